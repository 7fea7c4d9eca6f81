package net.telnoza.desktop

import net.telnoza.shared.Api

// first "hot" post for this market
private suspend fun pmTicketPosts(marketId: Long) = Api.pmPosts(marketId, "hot", 0, false, 1)
