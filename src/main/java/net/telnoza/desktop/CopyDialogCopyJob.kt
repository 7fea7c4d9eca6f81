/*
 * Runs the follow-and-copy request on deskIo, then reports the outcome through the given Compose
 * states.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun copyDialogCopyJob(
    traderId: Long,
    bp: Long?,
    amt: Long,
    quotaKey: MutableState<String>,
    onDone: () -> Unit,
    insufficientTitle: String,
    generic: String,
    failedTitle: String,
    notice: MutableState<Notice>,
    busy: MutableState<Boolean>,
) {
    // runCatching turns any thrown error, cancellation included, into a result, so every step
    // below still runs.
    val result = runCatching { withContext(deskIo) { followAndCopyQuota(traderId, bp, amt, quotaKey) } }
    if (result.isSuccess) {
        // The key is cleared only after success, so a failed attempt keeps it for a retry.
        quotaKey.value = ""
        onDone()
    }
    val e = result.exceptionOrNull()
    if (e != null && e !is CancellationException) {
        copyDialogFail(insufficientTitle, generic, failedTitle, notice, e)
    }
    // Reset on success, failure and cancellation alike, so the busy flag cannot stay set.
    busy.value = false
}
