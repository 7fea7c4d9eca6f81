/*
 * Sends a score and comment for the session's ticket and returns the backend's updated ticket
 * detail.
 */
package net.telnoza.desktop

import net.telnoza.shared.ChatSession
import net.telnoza.shared.SupportBackend
import net.telnoza.shared.TicketDetail

internal suspend fun rateTicket(
    backend: SupportBackend,
    session: ChatSession,
    score: Int,
    comment: String,
): TicketDetail = backend.rate(session.ticket.id, score, comment)
