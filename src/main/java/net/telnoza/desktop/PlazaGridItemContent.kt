package net.telnoza.desktop

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import net.telnoza.shared.Trader

// Plaza-grid item content: renders a PlazaCard for `items[index]`, with its favourite and
// following flags and callbacks bound to that trader's id.
internal class PlazaGridItemContent(
    private val items: List<Trader>, private val period: Int, private val favs: Set<Long>,
    private val followingIds: Set<Long>, private val onOpen: (Long) -> Unit, private val onCopy: (Long) -> Unit,
    private val onFav: (Long, Boolean) -> Unit, private val onSim: (Long) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val t = items[index]
        // Each callback captures this trader's id, and onFav forwards the card's boolean
        // unchanged. Both flags are recomputed from favs and followingIds on every call.
        PlazaCard(
            t, period, t.traderId in favs, t.traderId in followingIds,
            { onOpen(t.traderId) }, { onCopy(t.traderId) }, { onFav(t.traderId, it) }, { onSim(t.traderId) },
        )
    }
}
