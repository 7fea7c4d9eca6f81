package net.telnoza.desktop

import net.telnoza.shared.ChatSession
import net.telnoza.shared.SupportBackend
import net.telnoza.shared.TicketDetail

/** Closes the ticket of session [s]. */
suspend fun closeTicket(backend: SupportBackend, s: ChatSession): TicketDetail = backend.close(s.ticket.id)
