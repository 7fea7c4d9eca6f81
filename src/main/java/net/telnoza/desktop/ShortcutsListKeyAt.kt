/*
 * Turns a list index into the key of that list entry.
 */
package net.telnoza.desktop

class ShortcutsListKeyAt(
    private val key: (Chord?) -> Any,
    private val items: List<Chord?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
