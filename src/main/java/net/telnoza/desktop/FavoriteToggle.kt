package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.userText

/**
 * Persist a favorite toggle on deskIo; on a genuine failure revert the id in
 * the local favorite set and show the user-facing error. A cancelled persist
 * isn't an error and doesn't roll back.
 */
internal suspend fun toggleFavorite(
    setFav: suspend (Long, Boolean) -> Unit,
    id: Long, on: Boolean, generic: String,
    favs: MutableState<Set<Long>>, failure: MutableState<String?>,
) {
    // runCatching also catches cancellation, which is why the check below filters it.
    val e = runCatching { withContext(deskIo) { setFav(id, on) } }.exceptionOrNull()
    if (e != null && e !is CancellationException) {
        // Reverts the local set: a failed "on" removes the id again, and a failed "off" adds it
        // back.
        favs.value = if (on) favs.value - id else favs.value + id
        failure.value = userText(e, generic)
    }
}
