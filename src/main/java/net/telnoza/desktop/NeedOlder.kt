package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.withContext
import net.telnoza.shared.Bar
import net.telnoza.shared.Interval
import net.telnoza.shared.Older

/** Scroll-back past loaded history: fetch the page BEFORE the oldest bar off the main thread and
 *  prepend it, if the symbol and interval it was asked for are still the ones showing.
 *  Older.keep strips overlap. A failed fetch is ignored; the loading flag is cleared either way. */
suspend fun needOlder(
  forSym: Int,
  wire: String,
  first: Bar,
  forInterval: Interval,
  picked: MutableState<Int>,
  chartInterval: MutableState<Interval>,
  noMoreOlder: MutableState<Boolean>,
  bars: MutableState<List<Bar>>,
  loadingOlder: MutableState<Boolean>,
) {
  // Failures, including coroutine cancellation, are caught here, so the bars stay unchanged.
  runCatching {
    withContext(deskIo) { loadOlderBars(forSym, wire, first) }
  }.onSuccess { page ->
    if (forSym == picked.value && forInterval == chartInterval.value) {
      // Filters against the bar the request was made from, not the current first bar.
      val fresh = Older.keep(page, first.tMs)
      if (Older.exhausted(fresh)) noMoreOlder.value = true
      else bars.value = Older.prepend(fresh, bars.value)
    }
  }
  // Reached after success, failure, cancellation or a page for a stale symbol or interval.
  loadingOlder.value = false
}
