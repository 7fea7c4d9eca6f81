package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.userText

/** Confirms TOTP enrolment on deskIo. On success the enrolment fields are
 *  cleared and [reload] is bumped; on a failure other than cancellation the
 *  user-facing message is shown and the entered code is cleared. [busy] is
 *  reset in every case. */
internal suspend fun totpConfirmFlow(
    code: MutableState<String>,
    secret: MutableState<String>,
    uri: MutableState<String>,
    reload: MutableState<Int>,
    generic: String,
    failure: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    // runCatching also catches cancellation; the check below keeps a cancelled confirm from
    // showing an error or clearing the code.
    runCatching {
            withContext(deskIo) { totpConfirmRequest(code) }
        }
        .onSuccess {
            // Clear the enrolment fields and reload the status.
            secret.value = ""
            uri.value = ""
            code.value = ""
            reload.value = reload.value + 1
        }
        .onFailure { e ->
            if (e !is CancellationException) {
                failure.value = e.userText(generic)
                code.value = ""
            }
        }
    // Reached after success, failure and cancellation alike, since runCatching does not rethrow.
    busy.value = false
}
