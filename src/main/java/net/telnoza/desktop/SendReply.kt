/*
 * Posts the text to the session's ticket with an empty list and a random UUID string that is newly
 * made on every call.
 */
package net.telnoza.desktop

import java.util.UUID
import net.telnoza.shared.ChatReplied
import net.telnoza.shared.ChatSession
import net.telnoza.shared.SupportBackend

internal suspend fun sendReply(
    backend: SupportBackend,
    session: ChatSession,
    text: String,
): ChatReplied = backend.reply(session.ticket.id, text, emptyList(), UUID.randomUUID().toString())
