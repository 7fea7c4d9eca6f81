package net.telnoza.desktop

import net.telnoza.shared.ChatSession
import net.telnoza.shared.ChatState
import net.telnoza.shared.TicketMsg

/** A live chat session with its messages and state. */
data class LiveChat(
    val session: ChatSession,
    val msgs: List<TicketMsg>,
    val state: ChatState,
    val ended: Boolean,
)
