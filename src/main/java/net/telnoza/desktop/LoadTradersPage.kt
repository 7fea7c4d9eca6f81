/*
 * Loads a traders page for the period value read at call time.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.TradersPage

/**
 * The loader's second argument is always 0.
 */
internal suspend fun loadTradersPage(
    loadPage: suspend (Int, Int) -> TradersPage,
    period: MutableState<Int>,
): TradersPage = loadPage(period.value, 0)
