/*
 * Maps a list index to a key via key on that item.
 */
package net.telnoza.desktop

class RoundKeyMapper(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
