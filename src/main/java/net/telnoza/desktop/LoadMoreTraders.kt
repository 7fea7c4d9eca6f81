package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.Trader
import net.telnoza.shared.TradersPage
import net.telnoza.shared.userText

/**
 * Fetches the next page of traders, starting at the number of traders already served. The read
 * runs on [deskIo]; the result is committed back on the caller, and only if neither the period
 * nor the served count has moved on in the meantime. New rows are spliced in by trader id so
 * duplicates are dropped.
 */
internal suspend fun loadMoreTraders(
    served: MutableState<Int>,
    loadPage: suspend (period: Int, from: Int) -> TradersPage,
    forPeriod: Int,
    period: MutableState<Int>,
    rows: MutableState<List<Trader>>,
    matched: MutableState<Int>,
    exhausted: MutableState<Boolean>,
    generic: String,
    failure: MutableState<String?>,
    loadingMore: MutableState<Boolean>,
) {
    val from = served.value      // offset of the next page
    // runCatching also catches cancellation, so onFailure filters it out instead of reporting it.
    val fetched = runCatching { withContext(deskIo) { loadPage(forPeriod, from) } }
    // Commit on the caller, outside runCatching: snapshot state is never written from the pool.
    fetched.onSuccess { pg ->
        if (forPeriod == period.value && from == served.value) {
            val have = rows.value.mapTo(mutableSetOf()) { it.traderId }
            rows.value = rows.value + pg.items.filter { it.traderId !in have }
            matched.value = pg.matched
            // Advances by the full page size, counting dropped duplicates, so the offset follows
            // the server. With 50 rows, 50 served, and a 20-item page holding 3 known ids, rows
            // become 67 and served 70.
            served.value = served.value + pg.items.size
            if (pg.items.isEmpty()) exhausted.value = true   // a fetch that found nothing more ends it
        }
    }.onFailure { if (it !is CancellationException) failure.value = it.userText(generic) }
    // Clears the loading flag on success, on a stale page and on failure alike.
    loadingMore.value = false
}
