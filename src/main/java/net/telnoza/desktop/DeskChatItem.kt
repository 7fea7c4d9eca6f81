package net.telnoza.desktop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import kotlinx.coroutines.CoroutineScope

import net.telnoza.shared.ChatSession
import net.telnoza.shared.SupportBackend
import net.telnoza.shared.TicketMsg

// Body of one chat list item: renders the message as a DeskChatBubble.
@Composable
internal fun DeskChatItem(items: List<TicketMsg>, index: Int, onTarget: (Any?) -> Unit, handoff: () -> Unit, scope: CoroutineScope, backend: SupportBackend, session: ChatSession, generic: String, applyTicket: (Any?) -> Unit, typing: MutableState<String>, ended: MutableState<Boolean>, error: MutableState<String>) {
    // onSend is rebuilt only when scope, backend, session or generic change; new applyTicket,
    // typing, ended or error alone keep the old handler.
    val msg = items[index]; val onSend = remember(scope, backend, session, generic) { sendMessageHandler(scope, backend, session, applyTicket, typing, generic, ended, error) }; val loadFile = remember(backend) { fileLoader(backend) }
    // loadFile changes only with backend.
    DeskChatBubble(msg, onTarget, handoff, onSend, loadFile)
}
