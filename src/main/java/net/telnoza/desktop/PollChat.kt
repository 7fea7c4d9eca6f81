package net.telnoza.desktop

import net.telnoza.shared.ChatPollResult
import net.telnoza.shared.ChatPoller
import net.telnoza.shared.SupportBackend

/** One poll of ticket [tid] for what came after the poller's position. */
suspend fun pollChat(backend: SupportBackend, tid: String, poller: ChatPoller): ChatPollResult =
    backend.poll(tid, poller.after)
