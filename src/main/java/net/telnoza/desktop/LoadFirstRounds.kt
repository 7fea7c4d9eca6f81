package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.PmMarketPage

/**
 * Loads one series' FIRST page of rounds.
 */
suspend fun loadFirstRounds(slug: String): PmMarketPage = Api.pmSeriesRounds(slug)
