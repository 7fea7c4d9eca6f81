package net.telnoza.desktop

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.Api
import net.telnoza.shared.userText

/** Mark the feed read on [deskIo], then bump [reload]; a failure other than cancellation is surfaced
 *  in [failure]. */
internal suspend fun activityReload(demo: Boolean, reload: MutableIntState, generic: String, failure: MutableState<String?>) {
    // The reload counter is bumped only when marking read succeeds; after a failure nothing is
    // reloaded from here.
    runCatching { withContext(deskIo) { Api.feedRead(demo) } }
        .onSuccess { reload.intValue++ }
        .onFailure { e -> if (e !is CancellationException) failure.value = userText(e, generic) }
}
