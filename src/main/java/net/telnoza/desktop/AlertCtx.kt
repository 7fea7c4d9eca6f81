/*
 * Immutable value holder in which only crypto must be passed; every other field has a default.
 */
package net.telnoza.desktop

/**
 * Being a data class, equality compares all seven fields and copy() can replace any of them.
 */
data class AlertCtx(
    val crypto: Boolean,
    val code: String = "",
    val scale: Int = 6,
    val cur: Long? = null,
    val marketId: Long = 0L,
    val names: List<String> = emptyList(),
    val midBp: Int? = null,
)
