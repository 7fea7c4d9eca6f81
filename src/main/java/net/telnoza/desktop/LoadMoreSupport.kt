/*
 * Fetches the page after an existing ticket list on deskIo, stores that list extended by the page,
 * turns failures into user text with a fallback, then clears the loading flag.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.SupportBackend
import net.telnoza.shared.TicketList
import net.telnoza.shared.userText

internal suspend fun loadMoreSupport(
    backend: SupportBackend,
    have: TicketList,
    list: MutableState<TicketList>,
    generic: String,
    failure: MutableState<String?>,
    loadingMore: MutableState<Boolean>
) {
    // runCatching also catches cancellation, which is filtered below so it never sets a failure
    // message.
    runCatching {
        withContext(deskIo) { deskSupportPageAfter(backend, have) }
    }.onSuccess { pg ->
        list.value = have + pg
    }.onFailure { e ->
        if (e !is CancellationException) failure.value = userText(e, generic)
    }
    // Runs after both success and failure, so the loading flag is reset either way.
    loadingMore.value = false
}
