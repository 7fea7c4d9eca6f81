package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.Market

/** Clears the picked market when this one is on, otherwise picks this one. */
private class MarketPickToggle(
    private val on: Boolean,
    private val m: Market,
    private val picked: MutableState<Long?>,
) : () -> Unit {
    /**
     * Tapping the picked market again clears the pick, so picks toggle.
     */
    override fun invoke() {
        picked.value = if (on) null else m.id
    }
}
