package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.PmMarket

/**
 * Picks a market — the tile's own onClick.
 */
fun PmMarket.pick(picked: MutableState<Long?>) {
    // Only the id is stored; series tiles compare their live market ids against it.
    picked.value = id
}
