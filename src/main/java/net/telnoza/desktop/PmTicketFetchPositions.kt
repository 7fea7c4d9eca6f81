package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.Page
import net.telnoza.shared.PmPosition

/** Fetches the first page of positions for a market. */
@Suppress("unused")
internal fun fetchPmTicketPositions(marketId: Long, demo: Boolean): Page<PmPosition> =
    Api.pmPositions("0", marketId, demo = demo)
