/*
 * Runs the unfollow request on deskIo and reports its outcome through the given states.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun copyDialogUnfollowJob(
    traderId: Long,
    onDone: () -> Unit,
    insufficientTitle: String,
    generic: String,
    failedTitle: String,
    notice: MutableState<Notice>,
    busy: MutableState<Boolean>,
) {
    val result = runCatching { withContext(deskIo) { unfollowAction(traderId) } }
    if (result.isSuccess) onDone()
    val e = result.exceptionOrNull()
    // A cancellation is not shown as a failure; any other error goes to copyDialogFail.
    if (e != null && e !is CancellationException) {
        copyDialogFail(insufficientTitle, generic, failedTitle, notice, e)
    }
    // Cleared on every outcome, so the dialog never stays busy.
    busy.value = false
}
