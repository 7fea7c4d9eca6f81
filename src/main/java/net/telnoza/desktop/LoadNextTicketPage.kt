package net.telnoza.desktop

import net.telnoza.shared.TicketList
import net.telnoza.shared.TicketPage

/** The next page, starting after the tickets already served. */
internal suspend fun loadNextTicketPage(
    loadTickets: suspend (Int) -> TicketPage,
    have: TicketList,
) = loadTickets(have.served)
