package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.userText

/** Loads the TOTP secret and URI on [deskIo]; a cancellation is not reported as a failure. */
internal suspend fun totpLoad(
    secret: MutableState<String>,
    uri: MutableState<String>,
    generic: String,
    failure: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    // A cancellation is caught here too, so it is neither reported nor rethrown and the busy flag
    // below still clears.
    runCatching { withContext(deskIo) { totpStartRequest() } }
        .onSuccess { secret.value = it.first; uri.value = it.second }
        .onFailure { if (it !is CancellationException) failure.value = it.userText(generic) }
    // Runs after success, failure and cancellation alike, so the busy indicator always drops.
    busy.value = false
}
