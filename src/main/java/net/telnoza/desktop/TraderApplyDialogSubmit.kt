/*
 * Submits a trimmed trader-application name on the deskIo context, hands a result to onState or a
 * user message to err, then clears busy.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import net.telnoza.shared.TraderApply
import net.telnoza.shared.userText

/** Submit the application on [deskIo]; cancellation is not reported as an error. */
internal suspend fun CoroutineScope.traderApplyDialogSubmit(
    api: TraderApplyApi,
    name: MutableState<String>,
    onState: (TraderApply?) -> Unit,
    generic: String,
    err: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    // runCatching also catches CancellationException, so the filter below keeps a cancelled submit
    // from writing an error.
    runCatching { withContext(deskIo) { api.submit(name.value.trim()) } }
        .onSuccess { onState(it) }
        .onFailure { if (it !is CancellationException) err.value = userText(it, generic) }
    // Runs after success, failure or cancellation alike, since runCatching catches every
    // throwable.
    busy.value = false
}
