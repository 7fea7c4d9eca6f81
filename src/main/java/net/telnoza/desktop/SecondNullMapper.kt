package net.telnoza.desktop

// Default content type for the second list's items: none.
object SecondNullMapper : (Any?) -> Any? { override fun invoke(any: Any?): Any? = null }
