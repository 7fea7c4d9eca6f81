package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.userText

/** Disables TOTP on deskIo. On success the server note is handed to [done]
 *  and [reload] is bumped; on a failure other than cancellation the
 *  user-facing message is shown and [done] gets null. [busy] is reset in
 *  every case. */
internal suspend fun totpDisableFlow(
    c: String,
    done: (String?) -> Unit,
    reload: MutableState<Int>,
    generic: String,
    failure: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    // Cancellation is caught here too. On cancel neither the message nor done runs, so done is
    // never called at all.
    runCatching {
            withContext(deskIo) { totpDisableRequest(c) }
        }
        .onSuccess { note ->
            done(note)
            reload.value = reload.value + 1
        }
        .onFailure { e ->
            if (e !is CancellationException) {
                failure.value = e.userText(generic)
                done(null)
            }
        }
    // Reset after every outcome, cancellation included.
    busy.value = false
}
