package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.userText

// Closes one ticket on [deskIo], then bumps [reload] so the detail view re-fetches and calls [onChanged],
// or shows an error. A cancellation is not reported as an error.
internal suspend fun closeTicketAndReload(
    closeTicket: suspend (String) -> Unit,
    id: String,
    onChanged: () -> Unit,
    reload: MutableState<Int>,
    generic: String,
    error: MutableState<String?>,
) {
    // Run the close request off the UI thread.
    val result = runCatching { withContext(deskIo) { closeTicket(id) } }
    result.onSuccess {
        // Reload is bumped before onChanged is called; a failed or cancelled close changes
        // neither.
        reload.value = reload.value + 1
        onChanged()
    }
    // On cancellation, error keeps whatever value it already held.
    result.onFailure { e -> if (e !is CancellationException) error.value = e.userText(generic) }
}
