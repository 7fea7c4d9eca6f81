package net.telnoza.desktop

// Default content type for the series list's items: none.
object SeriesNullMapper : (Any?) -> Any? { override fun invoke(any: Any?): Any? = null }
