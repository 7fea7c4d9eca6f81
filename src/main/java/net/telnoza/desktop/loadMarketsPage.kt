/*
 * Fetches a page of markets from the shared Api, suspending until it returns.
 */
package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.MarketsPage

internal suspend fun loadMarketsPage(): MarketsPage = Api.markets("", "")
