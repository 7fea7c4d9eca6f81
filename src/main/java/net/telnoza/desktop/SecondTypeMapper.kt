package net.telnoza.desktop

class SecondTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, else IndexOutOfBoundsException.
     */
    override fun invoke(it: Int): Any? = contentType(items[it])
}
