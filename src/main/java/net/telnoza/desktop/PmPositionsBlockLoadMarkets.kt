package net.telnoza.desktop

import net.telnoza.shared.PmMarket

/** Loads the markets of the given open position ids, keyed by market id. */
internal suspend fun loadPmPositionsMarkets(loadMarkets: suspend (List<Long>) -> Map<Long, PmMarket>,
    openIds: List<Long>): Map<Long, PmMarket> = loadMarkets(openIds)
