/*
 * Sends one reply on deskIo and folds the result into Compose state: it applies the returned
 * ticket and sets the typing text if there is any.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.ChatErrors
import net.telnoza.shared.ChatSession
import net.telnoza.shared.SupportBackend
import net.telnoza.shared.TicketDetail
import net.telnoza.shared.userText

internal suspend fun sendMessage(
    backend: SupportBackend,
    session: ChatSession,
    text: String,
    applyTicket: (TicketDetail) -> Unit,
    typing: MutableState<String>,
    generic: String,
    ended: MutableState<Boolean>,
    error: MutableState<String>,
) {
    runCatching { withContext(deskIo) { sendReply(backend, session, text) } }
        .onSuccess { r ->
            applyTicket(r.ticket)
            // An empty typing string keeps the previous indicator text instead of clearing it.
            if (r.typing.isNotEmpty()) typing.value = r.typing
        }
        .onFailure { t ->
            if (t !is CancellationException) {
                // The CHAT_ENDED code only marks the chat ended and shows no error. Other
                // non-cancellation failures show userText with the generic fallback.
                if (ChatErrors.isCode(t, "CHAT_ENDED")) ended.value = true else error.value = t.userText(generic)
            }
        }
}
