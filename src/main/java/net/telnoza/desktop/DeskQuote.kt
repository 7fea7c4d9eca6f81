/*
 * Shows a live quote's up/down sentiment on the desktop screen. PollQuote runs a coroutine tied to
 * its composition that repeatedly fetches a quote and hands each result, or null, to the caller
 * through onQuote. The caller presumably holds that quote and passes it to SentimentRow, which
 * draws two percentage labels, a basis label and a proportional two-colour bar. Both composables
 * share SENTIMENT_TAG so tests can find the sentiment area.
 */
package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.by_current_stakes
import net.telnoza.desktop.generated.by_potential_payout
import net.telnoza.desktop.generated.down
import net.telnoza.desktop.generated.long_short_ratio_is_unavailable_right_no
import net.telnoza.desktop.generated.up
import net.telnoza.shared.Api
import net.telnoza.shared.Quote
import net.telnoza.shared.Quotes
import org.jetbrains.compose.resources.stringResource

/**
 * Test tag put on both the placeholder text and the full sentiment column, so one lookup finds
 * whichever form is shown.
 */
const val SENTIMENT_TAG = "bin-sentiment"

/** Polls a quote every [every] ms — `fetch` defaults to the shared [Api].
 *  Off the main thread via `deskIo`. */
@Composable
fun PollQuote(
    symbol: Int, seconds: Int, play: Int,
    onQuote: (Quote?) -> Unit,
    fetch: suspend (Int, Int, Int) -> Quote? = { s, secs, p -> withContext(deskIo) { Api.quote(s, secs, p) } },
    every: Long = 3000L,
    expiry: String? = null,
    active: Boolean = true,
    // Passed through to the fixed-expiry quote call.
    stepMinutes: Int? = null,
    // Used instead of [fetch] when an expiry is set.
    fetchFixed: suspend (Int, String?, Int, Int?) -> Quote? =
        { s, e, p, m -> withContext(deskIo) { Api.quote(s, 0, p, e, m) } },
) {
    // A change to any key cancels the running loop and starts a new one. Changing only every,
    // fetch, fetchFixed or onQuote does not restart it.
    LaunchedEffect(symbol, seconds, play, expiry, stepMinutes, active) {
        // Clears the old quote first, so a quote for the previous symbol or window is not shown
        // while the first fetch for the new keys is still running.
        onQuote(null)
        if (!active) return@LaunchedEffect      // inactive: clear the quote and poll nothing
        while (true) {
            if (expiry != null) {
                // runCatching turns a thrown fetch failure into null, and takeIf drops a reply
                // whose symbol or play differs from the current keys. Seconds are not compared
                // here, because the fixed-expiry call always passes 0.
                onQuote(runCatching { fetchFixed(symbol, expiry, play, stepMinutes) }.getOrNull()
                    ?.takeIf { it.symbol == symbol && it.play == play })
            } else {
                // Also requires seconds to match. For example, a reply with seconds 30 while
                // polling for 60 becomes null.
                onQuote(runCatching { fetch(symbol, seconds, play) }.getOrNull()?.takeIf {
                    it.symbol == symbol && it.seconds == seconds && it.play == play })
            }
            // The wait starts after the fetch returns, so each cycle takes the fetch time plus
            // every. Cancellation on a key change usually ends the loop here.
            delay(every)
        }
    }
}

/** Up/down share of the quote's sentiment. Shows a placeholder text when the
 *  quote has no sentiment, and nothing when there's no quote or the sentiment
 *  doesn't pass [Quotes.sentimentOk]. */
@Composable
fun SentimentRow(q: Quote?) {
    if (q == null) return
    val s = q.sentiment
    val dim = MaterialTheme.colorScheme.onSurfaceVariant
    if (s == null) {
        Text(
            stringResource(Res.string.long_short_ratio_is_unavailable_right_no),
            modifier = Modifier.testTag(SENTIMENT_TAG),
            color = dim,
            style = MaterialTheme.typography.labelSmall,
        )
        return
    }
    // A sentiment that is present but fails this check shows nothing at all, not even the
    // placeholder.
    if (!Quotes.sentimentOk(s)) return
    Column(
        modifier = Modifier.fillMaxWidth().testTag(SENTIMENT_TAG),
        verticalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        // The two equal-weight spacers centre the basis label between the up and down labels.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            Text(
                "${stringResource(Res.string.up)} ${s.upPct}%",
                color = UpDown.up(),
                style = MaterialTheme.typography.labelSmall,
            )
            Spacer(Modifier.weight(1f))
            Text(
                stringResource(
                    if (s.basis == "payout") Res.string.by_potential_payout
                    else Res.string.by_current_stakes,
                ),
                color = dim,
                style = MaterialTheme.typography.labelSmall,
            )
            Spacer(Modifier.weight(1f))
            Text(
                "${s.downPct}% ${stringResource(Res.string.down)}",
                color = UpDown.down(),
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // Range bar: up share followed by down share.
        Row(
            Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)),
            verticalAlignment = Alignment.Top,
        ) {
            // Each share's width is proportional to its percentage. With upPct 70 and downPct 30,
            // the bar splits 70:30. A zero share is skipped because Compose weights must be
            // positive, and the other share then fills the whole bar.
            if (s.upPct > 0) Box(Modifier.weight(s.upPct.toFloat()).fillMaxHeight().background(UpDown.up()))
            if (s.downPct > 0) Box(Modifier.weight(s.downPct.toFloat()).fillMaxHeight().background(UpDown.down()))
        }
    }
}
