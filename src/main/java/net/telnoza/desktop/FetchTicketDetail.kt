package net.telnoza.desktop

import kotlinx.coroutines.withContext
import net.telnoza.shared.TicketDetail

// Loads one ticket's detail on [deskIo], off the UI thread.
internal suspend fun fetchTicketDetail(
    loadDetail: suspend (String) -> TicketDetail,
    id: String,
): TicketDetail = withContext(deskIo) { loadDetail(id) }
