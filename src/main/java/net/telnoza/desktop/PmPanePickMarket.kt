package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.PmMarket

/** Marks [m] as the picked market. */
internal class PmPanePickMarket(private val m: PmMarket, private val picked: MutableState<Long?>) :
    () -> Unit {
    /**
     * Only the id is stored, not the market captured at construction.
     */
    override fun invoke() {
        picked.value = m.id
    }
}
