package net.telnoza.desktop

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

import net.telnoza.shared.ChatReplied
import net.telnoza.shared.Idem

/**
 * Sends [body] with the picked attachment [ids] under the idempotency [key] on the desk IO
 * context. On success the composer is cleared and [onSent] is called; on a real failure
 * (not a cancellation) the key is dropped unless [Idem.keepAfter] keeps it, and [onFailed]
 * is called. [sending] is always reset at the end.
 */
suspend fun CoroutineScope.sendDeskChat(
    send: suspend (String, List<String>, String) -> ChatReplied,
    body: String,
    key: String,
    ids: MutableState<List<String>>,
    onSent: (ChatReplied) -> Unit,
    text: MutableState<String>,
    pickerKey: MutableIntState,
    lastSig: MutableState<String>,
    lastKey: MutableState<String>,
    onFailed: (Throwable) -> Unit,
    sending: MutableState<Boolean>,
) {
    runCatching { withContext(deskIo) { send(body, ids.value, key) } }
        .onSuccess {
            // Clears the composer and the last signature and key, and bumps pickerKey.
            text.value = ""; ids.value = emptyList(); pickerKey.value++
            lastSig.value = ""; lastKey.value = ""; onSent(it)
        }
        .onFailure {
            // A cancelled send is caught here but skips this branch, so the key and composer stay
            // as they were and nothing is reported.
            if (it !is CancellationException) {
                // Keep the key when Idem says so; else rotate.
                if (!Idem.keepAfter(it)) lastKey.value = ""
                onFailed(it)
            }
        }
    // Reached after success, failure and cancellation alike, because runCatching catches every
    // throwable from the send.
    sending.value = false
}
