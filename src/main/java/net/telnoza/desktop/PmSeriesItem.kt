package net.telnoza.desktop

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import net.telnoza.shared.PmMarket

/**
 * One row of the series list: draws the market at [index], marks it when its id
 * is the picked one, and picks it on select.
 */
internal class PmSeriesItem(
    private val items: List<PmMarket>,
    private val nowMs: Long,
    private val picked: MutableState<Long?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val m = items[index]
        // A null picked id never matches; `== true` turns the null result into false.
        val selected = picked.value?.let { m.id == it } == true
        // Keyed on m, so the row keeps the same select callback until its market changes.
        val onSelect = remember(m) { { picked.value = m.id } }
        SRoundRow(m, nowMs, selected, onSelect)
    }
}
