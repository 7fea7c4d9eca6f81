/*
 * Fetches positions for one market through Api, passing the demo flag through unchanged.
 */
package net.telnoza.desktop

import net.telnoza.shared.Api

private suspend fun pmTicketPositions(marketId: Long, demo: Boolean) =
    Api.pmPositions("0", marketId, demo = demo)
