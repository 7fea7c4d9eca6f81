package net.telnoza.desktop

import net.telnoza.shared.ChatContext
import net.telnoza.shared.ChatSession
import net.telnoza.shared.SupportBackend

/** Opens a chat session for [ctx] under [openKey] through [backend]. */
suspend fun openChatSession(backend: SupportBackend, ctx: ChatContext, openKey: String, demo: Boolean): ChatSession =
    backend.open(ctx, openKey, demo)
