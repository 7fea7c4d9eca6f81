package net.telnoza.desktop

// Default content type for the rounds list's items: none.
object RoundNullMapper : (Any?) -> Any? { override fun invoke(any: Any?): Any? = null }
