package net.telnoza.desktop

import androidx.compose.runtime.MutableState

/** Sends the trimmed reply text and the attached file ids for ticket `id`. */
internal suspend fun sendSupportReply(
    reply: suspend (String, String, List<String>) -> Unit,
    id: String,
    replyText: MutableState<String>,
    fileIds: MutableState<List<String>>,
) = reply(id, replyText.value.trim(), fileIds.value)
