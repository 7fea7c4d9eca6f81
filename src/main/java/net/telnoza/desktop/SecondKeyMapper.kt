package net.telnoza.desktop

class SecondKeyMapper(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, else IndexOutOfBoundsException.
     */
    override fun invoke(it: Int): Any? = key(items[it])
}
