package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.userText

/** Revokes all of the account's other sessions off the UI thread and reports the count through the
 * {n} template plus a reload bump; a non-cancellation failure sets the failure text. The busy flag
 * is always cleared. */
suspend fun revokeOthersAndReport(
    revokeOthers: suspend () -> Int,
    signedOutNTemplate: String,
    done: MutableState<String?>,
    reload: MutableState<Int>,
    generic: String,
    failure: MutableState<String?>,
    busyOthers: MutableState<Boolean>,
) {
    val result = runCatching { withContext(deskIo) { countRevokedOthers(revokeOthers) } }
    if (result.isSuccess) {
        val n = result.getOrThrow()
        // Every "{n}" is replaced, e.g. "Signed out {n} devices" with n = 3 becomes "Signed out 3
        // devices".
        done.value = signedOutNTemplate.replace("{n}", n.toString())
        // Success text is set before the reload bump.
        reload.value++
    }
    result.exceptionOrNull()?.let { if (it !is CancellationException) failure.value = it.userText(generic) }
    // Runs after both outcomes, including cancellation, so the flag never stays set.
    busyOthers.value = false
}
