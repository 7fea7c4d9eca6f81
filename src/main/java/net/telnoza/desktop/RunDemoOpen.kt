package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.DemoStatus
import net.telnoza.shared.userText

/**
 * Opens a demo session and hands the grant to [onOpened]; an unavailable demo
 * closes the desk's demo state instead.
 */
internal suspend fun runDemoOpen(
    open: suspend () -> DemoStatus,
    onOpened: (DemoStatus) -> Unit,
    generic: String,
    err: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    // runCatching also traps cancellation, hence the type check; err is left unchanged on success.
    runCatching { withContext(deskIo) { open() } }
        .onSuccess { s ->
            if (!s.available) DeskDemo.closed() else onOpened(s)
        }.onFailure { e ->
            // Cancellation is ignored; other errors not handled by DeskDemo are shown.
            if (e !is CancellationException && !DeskDemo.report(e)) err.value = e.userText(generic)
        }
    // Cleared after success, an unavailable demo, or any failure, cancellation included.
    busy.value = false
}
