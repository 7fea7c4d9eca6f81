package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.ticketSentText
import net.telnoza.shared.userText

/**
 * Subject, body and related text are trimmed before sending, while category and file ids pass
 * through unchanged.
 */
private suspend fun sendTicketDetail(
    create: suspend (String, String, String, String, List<String>) -> net.telnoza.shared.TicketDetail,
    category: MutableState<String>,
    subject: MutableState<String>,
    body: MutableState<String>,
    related: MutableState<String>,
    fileIds: MutableState<List<String>>,
): net.telnoza.shared.TicketDetail = create(
    category.value,
    subject.value.trim(),
    body.value.trim(),
    related.value.trim(),
    fileIds.value,
)

// Sends the ticket off the UI thread, then shows the sent text built from the returned ticket number,
// or the user-facing failure text. A cancellation is swallowed; busy is cleared either way.
private suspend fun sendTicket(
    create: suspend (String, String, String, String, List<String>) -> net.telnoza.shared.TicketDetail,
    category: MutableState<String>,
    subject: MutableState<String>,
    body: MutableState<String>,
    related: MutableState<String>,
    fileIds: MutableState<List<String>>,
    sentTemplate: String,
    sentPlain: String,
    onSent: (String) -> Unit,
    done: MutableState<String>,
    generic: String,
    error: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    // runCatching also catches CancellationException, so a cancelled send returns normally here
    // instead of propagating.
    val result = runCatching {
        withContext(deskIo) {
            sendTicketDetail(create, category, subject, body, related, fileIds)
        }
    }
    // The shown text is built from the ticket number, while onSent receives the ticket id.
    result.onSuccess { t ->
        done.value = ticketSentText(sentTemplate, sentPlain, t.no)
        onSent(t.id)
    }
    result.onFailure { e ->
        if (e !is CancellationException) error.value = userText(e, generic)
    }
    // Runs after success, failure or cancellation of the send, because runCatching catches every
    // throwable from it.
    busy.value = false
}

// Fetches a thumbnail's bytes.
private suspend fun ticketThumbBytes(
    load: suspend (String) -> ByteArray,
    fid: String,
): ByteArray = load(fid)
