/*
 * Fetches one market by id from the API on the desk IO dispatcher.
 */
package net.telnoza.desktop

import kotlinx.coroutines.withContext
import net.telnoza.shared.Api
import net.telnoza.shared.PmMarket

internal suspend fun loadMarket(marketId: Long): PmMarket =
    withContext(deskIo) {
        Api.pmMarket(marketId)
    }
