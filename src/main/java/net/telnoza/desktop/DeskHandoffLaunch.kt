package net.telnoza.desktop

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext

import net.telnoza.shared.ChatState
import net.telnoza.shared.SupportBackend
import net.telnoza.shared.userText

/**
 * A reply state of None shows as Queued; toTicket only ever sets ended true.
 */
internal suspend fun deskHandoffLaunch(backend: SupportBackend, ticketId: String, state: MutableState<ChatState>, wait: MutableIntState, queue: MutableState<Int>, ended: MutableState<Boolean>, generic: String, error: MutableState<String>) {
    // A cancelled call sets no error text; other failures put userText(ex, generic) in error.
    runCatching { withContext(deskIo) { deskHandoffCall(backend, ticketId) } }
        .onSuccess { h ->
            state.value = ChatState.of(h.state).takeIf { it != ChatState.None } ?: ChatState.Queued; wait.intValue = h.waitEstimateSec; queue.value = h.queuePosition; if (h.toTicket) ended.value = true
        }
        .onFailure { ex -> if (ex !is CancellationException) error.value = userText(ex, generic) }
}
