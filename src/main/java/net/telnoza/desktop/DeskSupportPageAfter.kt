/*
 * Requests the ticket page after an existing list, passing the list's served value where the first
 * page passes 0.
 */
package net.telnoza.desktop

import net.telnoza.shared.SupportBackend
import net.telnoza.shared.TicketList
import net.telnoza.shared.TicketPage

internal suspend fun deskSupportPageAfter(backend: SupportBackend, have: TicketList): TicketPage =
    backend.ticketPage(have.served)
