package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.SessionRow
import net.telnoza.shared.userText

/** Revokes one of the account's sessions off the UI thread and reports the outcome: on success it
 * sets the confirmation text and bumps the reload counter, on a non-cancellation failure it sets
 * the failure text. The busy marker is always cleared. */
suspend fun revokeSessionAndReport(
    revoke: suspend (String) -> Unit,
    row: SessionRow,
    signedOutThatDevice: String,
    done: MutableState<String?>,
    reload: MutableState<Int>,
    generic: String,
    failure: MutableState<String?>,
    busyId: MutableState<String?>,
) {
    // runCatching also catches cancellation, so execution always reaches the busy reset below
    // instead of leaving the row marked busy.
    val result = runCatching { withContext(deskIo) { revokeSession(revoke, row) } }
    if (result.isSuccess) {
        done.value = signedOutThatDevice
        reload.value++
    }
    // Only non-cancellation errors produce failure text, so a cancelled revoke shows no error.
    result.exceptionOrNull()?.let { if (it !is CancellationException) failure.value = it.userText(generic) }
    // Cleared on success, failure and cancellation alike.
    busyId.value = null
}
