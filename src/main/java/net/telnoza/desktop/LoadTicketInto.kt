/*
 * Runs closeTicket off the UI thread on deskIo and writes the result into Compose state. On
 * success it applies the returned ticket and marks the chat ended; otherwise it stores a
 * user-facing error.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.ChatSession
import net.telnoza.shared.ChatState
import net.telnoza.shared.SupportBackend
import net.telnoza.shared.TicketDetail
import net.telnoza.shared.userText

internal suspend fun loadTicketInto(
    backend: SupportBackend,
    session: ChatSession,
    applyTicket: (TicketDetail) -> Unit,
    ended: MutableState<Boolean>,
    state: MutableState<ChatState>,
    generic: String,
    error: MutableState<String>,
) {
    // A cancelled call changes no state, and any other failure falls back to the generic text
    // through userText.
    runCatching { withContext(deskIo) { closeTicket(backend, session) } }
        .onSuccess {
            applyTicket(it)
            ended.value = true
            state.value = ChatState.Ended
        }
        .onFailure { if (it !is CancellationException) error.value = it.userText(generic) }
}
