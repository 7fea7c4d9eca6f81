package net.telnoza.desktop

import net.telnoza.shared.ChatHandoff
import net.telnoza.shared.SupportBackend

/**
 * Suspends until the backend answers for ticketId; failures reach the caller.
 */
suspend fun deskHandoffCall(backend: SupportBackend, ticketId: String): ChatHandoff { return backend.handoff(ticketId) }
