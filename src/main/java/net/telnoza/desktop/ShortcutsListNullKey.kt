package net.telnoza.desktop

/** Returns null for every item. */
object ShortcutsListNullKey : (Any?) -> Nothing? {
    /**
     * The Nothing? return type means null is the only possible result.
     */
    override fun invoke(item: Any?): Nothing? = null
}
