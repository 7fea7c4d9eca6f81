package net.telnoza.desktop

import net.telnoza.shared.TicketPage

/** The first page, from offset 0. */
private suspend fun loadFirstTicketPage(
    loadTickets: suspend (Int) -> TicketPage,
) = loadTickets(0)
