package net.telnoza.desktop

/** Per-index key for lazy list items: applies [itemKey] to the item at the given index. */
internal class PmPaneItemsKey(private val itemKey: (Any) -> Any?, private val items: List<Any>) :
    (Int) -> Any? {
    /**
     * The index must be within 0 until items.size, or lookup throws.
     */
    override fun invoke(index: Int) = itemKey(items[index])
}
