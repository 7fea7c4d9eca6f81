/*
 * Fetches one symbol's bars for the given wire string by calling Api.candles with 300 as its third
 * argument.
 */
package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.Bar

private class CandlesLoader(
    private val symbolId: Int,
    private val wire: String,
) {
    suspend fun load(): List<Bar> = Api.candles(symbolId, wire, 300)
}
