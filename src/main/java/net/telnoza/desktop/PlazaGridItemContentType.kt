package net.telnoza.desktop

import net.telnoza.shared.Trader

// Plaza-grid item content type by index: applies the content type to `items[index]`.
internal class PlazaGridItemContentType(private val contentType: (Trader) -> Any?, private val items: List<Trader>) {
    /**
     * Index must be below items.size, else items[index] throws.
     */
    operator fun invoke(index: Int): Any? = contentType(items[index])
}
