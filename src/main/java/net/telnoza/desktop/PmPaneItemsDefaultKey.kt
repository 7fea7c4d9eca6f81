package net.telnoza.desktop

/** Default per-item lambda for lazy list items: yields null for every item. */
internal object PmPaneItemsDefaultKey : (Any?) -> Any? {
    /**
     * Ignores its argument and returns null for every item, whatever the item is.
     */
    override fun invoke(item: Any?): Any? = null
}
