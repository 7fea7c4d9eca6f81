/*
 * Alternatives: the chat, a ticket by id, or an optional help article.
 */
package net.telnoza.desktop

sealed interface SupMid {
    data object Chat : SupMid
    data class Ticket(val id: String) : SupMid
    data class Help(val article: String?) : SupMid
}
