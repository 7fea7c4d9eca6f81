package net.telnoza.desktop

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import net.telnoza.shared.Trader

// Plaza-grid item span by index: applies the item span to `items[index]`.
internal class PlazaGridItemSpan(
    private val span: (LazyGridItemSpanScope, Trader) -> GridItemSpan,
    private val items: List<Trader>,
) {
    /**
     * The scope is handed to span unchanged; index must be below items.size, else it throws.
     */
    operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
