package net.telnoza.desktop

/** Maps a LazyList index to the content type of the item at that index. */
class MarketsItemContentTypes(
    val contentType: (Any?) -> Any?,
    val items: List<Any?>,
) : (Any?) -> Any? {
    /**
     * The index is truncated by toInt, so 3.9 reads the item at 3.
     */
    override fun invoke(index: Any?) = contentType(items[(index as Number).toInt()])
}
