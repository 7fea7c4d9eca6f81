/*
 * Requests the first ticket page by asking the backend for page 0.
 */
package net.telnoza.desktop

import net.telnoza.shared.SupportBackend
import net.telnoza.shared.TicketPage

internal suspend fun deskSupportFirstPage(backend: SupportBackend): TicketPage = backend.ticketPage(0)
