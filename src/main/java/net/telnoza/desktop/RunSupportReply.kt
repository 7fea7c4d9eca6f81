package net.telnoza.desktop

import androidx.compose.runtime.MutableState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext

import net.telnoza.shared.userText

/** On success clears the reply and its files, bumps `reload` and calls `onChanged`; `busy` is cleared either way. */
private suspend fun runSupportReply(
    reply: suspend (String, String, List<String>) -> Unit,
    id: String,
    replyText: MutableState<String>,
    fileIds: MutableState<List<String>>,
    onChanged: () -> Unit,
    reload: MutableState<Int>,
    generic: String,
    error: MutableState<String>,
    busy: MutableState<Boolean>,
) = runCatching {
    // The reply and files stay in place until the send on deskIo succeeds, so a failed send keeps
    // them.
    withContext(deskIo) { sendSupportReply(reply, id, replyText, fileIds) }
}.onSuccess {
    replyText.value = ""
    fileIds.value = emptyList<String>()
    reload.value += 1
    onChanged()
}.onFailure {
    // Cancellation leaves error unchanged; other failures show userText, falling back to generic.
    if (it !is CancellationException) error.value = userText(it, generic)
}.also { busy.value = false }
