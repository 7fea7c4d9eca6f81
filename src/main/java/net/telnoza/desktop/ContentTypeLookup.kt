package net.telnoza.desktop

// Maps an item index to the content type of the item at that index.
private class ContentTypeLookup(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? { override fun invoke(i: Int): Any? = contentType(items[i]) }
