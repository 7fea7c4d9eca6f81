package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.Bar

/** One page of up to 300 bars older than `first`. */
suspend fun loadOlderBars(forSym: Int, wire: String, first: Bar): List<Bar> =
    Api.olderCandles(forSym, wire, 300, first.tMs)
