/*
 * Maps a list index to a content type via contentType on that item.
 */
package net.telnoza.desktop

class RoundTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
