package net.telnoza.desktop

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext

import net.telnoza.shared.ChatState
import net.telnoza.shared.SupportBackend
import net.telnoza.shared.userText

/**
 * A reply state of None shows as Queued; toTicket only ever sets cv true.
 */
internal suspend fun deskHandoffLaunch(b: SupportBackend, t: String, st: MutableState<ChatState>, w: MutableIntState, q: MutableState<Int>, cv: MutableState<Boolean>, g: String, e: MutableState<String>) {
    // A cancelled call sets no error text; other failures put userText(ex, g) in e.
    runCatching { withContext(deskIo) { deskHandoffCall(b, t) } }
        .onSuccess { h ->
            st.value = ChatState.of(h.state).takeIf { it != ChatState.None } ?: ChatState.Queued; w.intValue = h.waitEstimateSec; q.value = h.queuePosition; if (h.toTicket) cv.value = true
        }
        .onFailure { ex -> if (ex !is CancellationException) e.value = userText(ex, g) }
}
