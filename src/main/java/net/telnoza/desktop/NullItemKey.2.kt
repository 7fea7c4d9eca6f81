package net.telnoza.desktop

/**
 * Yields null for every item, whatever value is passed.
 */
private object NullItemKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
