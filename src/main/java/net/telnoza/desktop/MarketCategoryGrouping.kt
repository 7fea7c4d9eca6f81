/*
 * Groups markets by their category string for Kotlin's grouping operations, such as eachCount or
 * fold.
 */
package net.telnoza.desktop

import kotlin.collections.Grouping

import net.telnoza.shared.PmMarket

class MarketCategoryGrouping(
    private val source: Iterable<PmMarket>,
) : Grouping<PmMarket, String> {
    override fun sourceIterator(): kotlin.collections.Iterator<PmMarket> = source.iterator()

    override fun keyOf(element: PmMarket): String = element.category
}
