package net.telnoza.desktop

import net.telnoza.shared.PmMarketPage

/** Loads the market page through [load]. */
internal suspend fun loadPmPaneMarket(load: suspend () -> PmMarketPage): PmMarketPage = load()
