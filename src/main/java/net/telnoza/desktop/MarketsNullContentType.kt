package net.telnoza.desktop

/** Default LazyList content type: always null. */
object MarketsNullContentType : (Any?) -> Any? {
    /**
     * Returns null for any item, so all items share one content type.
     */
    override fun invoke(item: Any?) = null
}
