package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.userText

/** Asks the server to send a password reset e-mail (on [deskIo]) and reports the
 * outcome to the UI: [okSent] goes into [sent] on success, the user text of a
 * failure goes into [error]. A [CancellationException] is not a failure and shows
 * no error. [busy] is cleared in every case.
 */
internal suspend fun resetPasswordAndReport(
    email: MutableState<String>,
    okSent: String,
    sent: MutableState<String>,
    generic: String,
    error: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    // runCatching also catches cancellation, so it must be filtered out below.
    val outcome = runCatching { withContext(deskIo) { sendForgotPassword(email) } }
    outcome.onSuccess { sent.value = okSent }
    val failure = outcome.exceptionOrNull()
    // Cancellation is excluded so it shows no error.
    if (failure != null && failure !is CancellationException) {
        error.value = userText(failure, generic)
    }
    // Reached after success, failure and cancellation alike, so busy never stays set.
    busy.value = false
}
