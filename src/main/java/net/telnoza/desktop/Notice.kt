package net.telnoza.desktop

/**
 * A notice with an optional body and an optional labelled action.
 */
data class Notice(
    val kind: NoticeKind,
    val title: String,
    val body: String = "",
    val actionLabel: String? = null,
    val action: (() -> Unit)? = null,
)
