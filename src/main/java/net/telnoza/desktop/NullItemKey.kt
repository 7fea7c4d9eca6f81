package net.telnoza.desktop

// Key function that gives no key to any item.
private object NullItemKey : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
