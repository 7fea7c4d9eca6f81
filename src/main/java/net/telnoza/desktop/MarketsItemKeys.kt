package net.telnoza.desktop

/** Maps a LazyList index to the key of the item at that index. */
class MarketsItemKeys(
    val key: (Any?) -> Any?,
    val items: List<Any?>,
) : (Any?) -> Any? {
    /**
     * A non-Number index throws ClassCastException; an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    override fun invoke(index: Any?) = key(items[(index as Number).toInt()])
}
