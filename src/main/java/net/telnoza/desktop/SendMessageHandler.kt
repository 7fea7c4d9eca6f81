/*
 * Builds the UI's send callback. Each call launches its own coroutine in scope to run sendMessage,
 * so sends are not queued, and they stop when the scope is cancelled.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.telnoza.shared.ChatSession
import net.telnoza.shared.SupportBackend
import net.telnoza.shared.TicketDetail

internal fun sendMessageHandler(
    scope: CoroutineScope,
    backend: SupportBackend,
    session: ChatSession,
    applyTicket: (TicketDetail) -> Unit,
    typing: MutableState<String>,
    generic: String,
    ended: MutableState<Boolean>,
    error: MutableState<String>,
): (String) -> Unit = { text ->
    scope.launch {
        sendMessage(backend, session, text, applyTicket, typing, generic, ended, error)
    }
}
