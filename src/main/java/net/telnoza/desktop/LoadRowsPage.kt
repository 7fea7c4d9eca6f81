/*
 * Loads the next page after the rows already shown, appends only posts with unseen ids, and
 * updates the more flag; failures other than cancellation go to onFail.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.PmPost
import net.telnoza.shared.PmPostPage

internal suspend fun loadRowsPage(
    loadPage: (String, Int) -> PmPostPage,
    sort: MutableState<String>,
    rows: MutableState<List<PmPost>>,
    more: MutableState<Boolean>,
    generic: String,
    closed: MutableState<Boolean>,
    failure: MutableState<String?>
) = run {
    val result = runCatching {
        withContext(deskIo) {
            // The number of rows already held is the offset for the current sort.
            loadPage(sort.value, rows.value.size)
        }
    }
    if (result.isSuccess) {
        val pg = result.getOrThrow()
        val current = rows.value
        // Rows whose id is already held are dropped, so overlapping pages add no duplicates.
        val fresh = pg.rows.filter { n -> current.none { it.id == n.id } }
        rows.value = current + fresh
        // A page of twenty or more rows means another page may exist.
        more.value = pg.rows.size >= 20
    }
    result.exceptionOrNull()?.takeIf { it !is CancellationException }?.let { onFail(generic, closed, failure, it) }
}
