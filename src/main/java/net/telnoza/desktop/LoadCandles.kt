package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.Bar

/** Up to 300 candles for the picked symbol at the given interval. */
suspend fun loadCandles(picked: Int, wire: String): List<Bar> =
    Api.candles(picked, wire, 300)
