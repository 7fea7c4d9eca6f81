package net.telnoza.desktop

// Key function that gives no key to any item.
private object NullItemKey : (Any?) -> Any? { override fun invoke(p1: Any?): Any? = null }
