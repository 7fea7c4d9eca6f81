package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.MyTraderProfile
import net.telnoza.shared.userText

// Saves the trader's own bio and tags on deskIo, then applies the returned profile and
// sets the saved flag; any failure other than cancellation shows as the localized
// message (falling back to generic) in err.
internal suspend fun saveTraderSelf(
    save: suspend (String, List<String>) -> MyTraderProfile,
    bio: MutableState<String>,
    tags: MutableState<List<String>>,
    me: MutableState<MyTraderProfile?>,
    saved: MutableState<Boolean>,
    generic: String,
    err: MutableState<String?>,
) {
    // Bio and tags are read once, as the call starts, so later edits are not sent. Cancellation is
    // skipped, so leaving mid-save never sets err.
    runCatching { withContext(deskIo) { save(bio.value, tags.value) } }
        .onSuccess { me.value = it; saved.value = true }
        .onFailure { if (it !is CancellationException) err.value = it.userText(generic) }
}
