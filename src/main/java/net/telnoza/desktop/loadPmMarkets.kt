/*
 * Fetches a list of PmMarket entries from the shared Api, suspending until it returns.
 */
package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.PmMarket

internal suspend fun loadPmMarkets(): List<PmMarket> = Api.pmMarkets()
