package net.telnoza.desktop

/** Per-index content type for lazy list items: applies [ct] to the item at the given index. */
internal class PmPaneItemsContentType(private val ct: (Any) -> Any?, private val items: List<Any>) :
    (Int) -> Any? {
    /**
     * The content type comes from the item alone, so equal items share a type.
     */
    override fun invoke(index: Int) = ct(items[index])
}
