package net.telnoza.desktop

// Maps an item index to the key of the item at that index.
private class KeyedItemLookup(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? { override fun invoke(i: Int): Any? = key(items[i]) }
