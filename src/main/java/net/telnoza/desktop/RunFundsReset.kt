package net.telnoza.desktop

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.DemoStatus
import net.telnoza.shared.userText

/** Account panel — funds reset on [deskIo]; a successful reset is announced on the order bus. */
internal suspend fun runFundsReset(
    reset: suspend () -> DemoStatus,
    st: MutableState<DemoStatus?>,
    failure: MutableState<String?>,
    retry: MutableIntState,
    generic: String,
    busy: MutableState<Boolean>,
) {
    // runCatching also traps cancellation, hence the type check in onFailure; reset runs on
    // deskIo.
    runCatching { withContext(deskIo) { reset() } }
        .onSuccess {
            // A stale error message is cleared only after a successful reset.
            st.value = it
            DeskDemo.status = it
            failure.value = null
            // Bump the order counter and the retry key so dependent views reload.
            OrderBus.placed++
            retry.intValue = retry.intValue + 1
        }.onFailure { e ->
            // Cancellation is ignored; other errors not handled by DeskDemo are shown.
            if (e !is CancellationException && !DeskDemo.report(e)) failure.value = e.userText(generic)
        }
    // Cleared after every outcome of the reset call, cancellation included.
    busy.value = false
}
