package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.Api
import net.telnoza.shared.PmMarket
import net.telnoza.shared.PmRounds
import net.telnoza.shared.userText

/**
 * Loads the next stretch of OLDER rounds: fetches one more page from the stored offset and merges it
 * into the loaded rounds.
 */
suspend fun loadOlderRounds(
    slug: String,
    next: Int?,
    loaded: MutableState<List<PmMarket>>,
    older: MutableState<Int?>,
    failure: MutableState<String?>,
    generic: String,
    olderBusy: MutableState<Boolean>,
) {
    // Runs on deskIo; a cancellation is caught but never shown as a failure message.
    runCatching { withContext(deskIo) { Api.pmSeriesRounds(slug, next) } }.onSuccess { p ->
        loaded.value = PmRounds.merge(loaded.value, p.rows)
        // Next offset comes from this page's row count, its match count and a page size of 100.
        older.value = PmRounds.olderOffset(next, p.rows.size, p.matched, 100)
        failure.value = null
    }.onFailure { if (it !is CancellationException) failure.value = userText(it, generic) }
    // runCatching catches everything, so this always runs and re-enables loading.
    olderBusy.value = false
}
