package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.withContext
import net.telnoza.shared.Me
import net.telnoza.shared.userText

/** Flip the "Show in Wins" switch optimistically, setting it back to `!v` on failure. */
internal suspend fun winsPrefSwitch(
    v: Boolean,
    onMe: (Me) -> Unit,
    on: MutableState<Boolean>,
    generic: String,
    failure: MutableState<String?>,
) {
    // On success the switch takes the server's showInWins, which may differ from v; any thrown
    // error reverts it.
    runCatching { withContext(deskIo) { net.telnoza.shared.winsPrefRequest(v) } }
        .onSuccess { me -> onMe(me); on.value = me.showInWins }
        .onFailure { e -> on.value = !v; failure.value = userText(e, generic) }
}
