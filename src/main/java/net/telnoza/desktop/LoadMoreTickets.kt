package net.telnoza.desktop

import androidx.compose.runtime.MutableState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext

import net.telnoza.shared.TicketList
import net.telnoza.shared.TicketPage
import net.telnoza.shared.userText

/** Loads the page after `have` and appends it; failures other than cancellation show in `failure`,
 * and `loadingMore` is cleared either way. */
private suspend fun loadMoreTickets(
    loadTickets: suspend (Int) -> TicketPage,
    have: TicketList,
    list: MutableState<TicketList?>,
    failure: MutableState<String?>,
    generic: String,
    loadingMore: MutableState<Boolean>,
) = runCatching {
    // The page starts at have.served, after the tickets already served.
    withContext(deskIo) { loadNextTicketPage(loadTickets, have) }
}.onSuccess {
    // Appends to the have snapshot, so changes to list made during the load are replaced.
    list.value = have + it
    // A success clears any earlier failure message.
    failure.value = null
}.onFailure {
    if (it !is CancellationException) failure.value = userText(it, generic)
}.also { loadingMore.value = false }
