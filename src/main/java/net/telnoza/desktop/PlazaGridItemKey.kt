package net.telnoza.desktop

import net.telnoza.shared.Trader

// Plaza-grid item key by index: applies the item key to `items[index]`.
internal class PlazaGridItemKey(private val key: (Trader) -> Any?, private val items: List<Trader>) {
    /**
     * Throws IndexOutOfBoundsException unless index is below items.size, so the grid count must
     * match items.
     */
    operator fun invoke(index: Int): Any? = key(items[index])
}
