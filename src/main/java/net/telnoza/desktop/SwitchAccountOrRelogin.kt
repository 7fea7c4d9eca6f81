package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.Accounts
import net.telnoza.shared.Me

/**
 * Switch to a saved account. If the switch fails with [Accounts.Expired], the current session is
 * parked instead, and the account's e-mail is handed to [onRelogin] for prefilling. Any other
 * failure is logged and reported through [failureState].
 */
 suspend fun switchAccountOrRelogin(
    me: Me,
    a: Accounts.Saved,
    unreachableW: String,
    failureState: MutableState<String>,
    onSwitched: (Me) -> Unit,
    onRelogin: (String) -> Unit,
) {
    // Switch work runs on deskIo; the callbacks run back on the caller's context.
    runCatching { withContext(deskIo) { switchAccount(me, a) } }
        .onSuccess(onSwitched)
        .onFailure { e ->
            when (e) {
                // Cancellation is the caller's, not a failure: it goes on up.
                is CancellationException -> throw e
                is Accounts.Expired -> {
                    val banked = withContext(deskIo) { parkAccountForAdd(me) }
                    // If the park itself failed, log out and forget this account instead.
                    if (!banked) withContext(deskIo) { logoutAndForget(me) }
                    // A blank e-mail on the expiry error falls back to the saved entry's.
                    onRelogin(e.email.ifBlank { a.email })
                }
                else -> {
                    CrashLog.note("switch account", e)
                    // Any failure other than expiry shows the caller's unreachable message.
                    failureState.value = unreachableW
                }
            }
        }
}
