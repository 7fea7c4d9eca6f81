package net.telnoza.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.withContext
import net.telnoza.shared.Api
import net.telnoza.shared.QuickCard

/**
 * Quick card visibility: a per-session hide and an account-level hide, combined with the local
 * preference in [net.telnoza.shared.QuickCard.hidden].
 */
object QuickCardState {
    /**
     * Compose state, so anything reading hidden recomposes when session or account changes.
     */
    var session by mutableStateOf(false)
    var account by mutableStateOf<Boolean?>(null)

    val hidden: Boolean get() = QuickCard.hidden(session, account, DeskPrefs.hideQuickLocal)

    /** Remember-forever writes the account field — and when that save fails it stays local, so the
     *  choice still survives the next launch. */
    suspend fun setForever(hide: Boolean) {
        // A thrown error and a reply with a null hideQuickOrder both count as a failed save and
        // take the local branch.
        val stored = runCatching { withContext(deskIo) { Api.setPref("hide_quick_order", hide) } }
            .getOrNull()?.hideQuickOrder
        if (stored != null) {
            account = stored
        } else {
            // Null means no account-level value, so the saved local preference carries the choice.
            account = null
            DeskPrefs.hideQuickLocal = hide
            DeskPrefs.save()
        }
        if (!hide) session = false   // re-opening always clears an existing session hide
    }
}
