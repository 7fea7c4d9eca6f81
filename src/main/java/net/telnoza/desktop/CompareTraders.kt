/*
 * Builds a compare screen where the user picks two to four traders and a period, then sees them
 * side by side. On entry, one effect fetches the trader list through deskIo and shows it as toggle
 * chips; the ids picked are kept in click order. A second effect is keyed on the picks and the
 * period, so each change cancels any running comparison and starts a new one. The result shows the
 * server's optional caption, then one row per item with ROI, max drawdown, settled count and a
 * sparkline. Both loads write failures to the single err slot and skip cancellations.
 */
package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.max_drawdown
import net.telnoza.desktop.generated.roi
import net.telnoza.desktop.generated.settled
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.shared.CompareItem
import net.telnoza.shared.Fmt
import net.telnoza.shared.Trader
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.stringResource

/**
 * Each chip's test tag is this prefix plus the trader id, so trader 42 gets "compare-pick-42" and
 * tests can click a chip by id.
 */
internal const val COMPARE_PICK_TAG = "compare-pick-" // + trader id

/** All trader cards for the compare picker. */
suspend fun loadCompareTraders(api: TraderPageApi): List<Trader> = api.traders()

/** Compare two to four picked traders over a period: the server's caption, then each one's figures and curve. */
@Composable
internal fun CompareView(api: TraderPageApi) {
    // This is read during composition because stringResource is composable and cannot be called
    // inside the coroutines below, which pass it to userText as the fallback text.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    var all by remember { mutableStateOf<List<Trader>>(emptyList()) }
    var picked by remember { mutableStateOf<List<Long>>(emptyList()) }
    var period by remember { mutableStateOf(30) }
    // Null means there is nothing to show. Otherwise the pair holds the items and the caption,
    // which may be null.
    var result by remember { mutableStateOf<Pair<List<CompareItem>, String?>?>(null) }
    var err by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        // If this load fails, all stays empty and no chips are drawn. Cancellation is filtered so
        // that leaving the screen shows no error.
        runCatching { withContext(deskIo) { loadCompareTraders(api) } }.onSuccess { all = it }
            .onFailure { if (it !is CancellationException) err = userText(it, generic) }
    }
    // Runs again on each pick or period, once two are picked.
    LaunchedEffect(picked, period) {
        // When the picks drop below two, the old result is cleared so stale rows vanish.
        if (picked.size < 2) { result = null; return@LaunchedEffect }
        // A success also clears err, including an error left by the trader-list load. Because the
        // effect restarts on each key change, a slow earlier request is cancelled and cannot
        // overwrite a newer result.
        runCatching { withContext(deskIo) { runCompare(api, picked, period) } }.onSuccess { result = it; err = null }
            .onFailure { if (it !is CancellationException) err = userText(it, generic) }
    }
    val cs = MaterialTheme.colorScheme
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Chips follow the server's list order. The picked list keeps click order, and
            // runCompare receives the ids in that order.
            all.forEach { t ->
                val on = t.id in picked
                // A fifth pick is ignored: the server compares up to four.
                Text(t.nickname.ifEmpty { "#${t.id}" },
                    Modifier.clip(RoundedCornerShape(50)).border(1.dp, if (on) cs.primary else cs.outline, RoundedCornerShape(50))
                        .background(if (on) cs.primary.copy(alpha = 0.10f) else Color.Transparent)
                        .clickable { picked = if (on) picked - t.id else if (picked.size < 4) picked + t.id else picked }
                        .padding(horizontal = 12.dp, vertical = 5.dp).testTag(COMPARE_PICK_TAG + t.id),
                    color = if (on) cs.primary else cs.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
            }
        }
        PlazaPeriods(period, PLAZA_PERIODS) { period = it }
        err?.let { Text(it, color = cs.error, style = MaterialTheme.typography.labelMedium) }
        // The pair is destructured, so the caption is drawn only when the server sent one.
        result?.let { (items, caption) ->
            caption?.let { Text(it, fontWeight = FontWeight.SemiBold) }
            items.forEach { c ->
                val st = c.stats
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TraderAvatar(c.traderId, c.nickname)
                    Text(c.nickname, Modifier.width(160.dp).padding(start = 8.dp), maxLines = 1)
                    // An item with no stats shows a dash for ROI and drawdown, and its settled
                    // count falls back to 0.
                    Col(stringResource(Res.string.roi), st?.let { Fmt.pct(it.returnBp) } ?: "—")
                    Col(stringResource(Res.string.max_drawdown), st?.let { Fmt.pct(it.maxDrawdownBp) } ?: "—")
                    Col(stringResource(Res.string.settled), "${st?.settled ?: 0}")
                    // Only each curve point's returnBp is plotted. An empty curve passes an empty
                    // list to SparkLine.
                    SparkLine(c.curve.map { it.returnBp }, Modifier.padding(start = 16.dp).width(200.dp).height(40.dp), stroke = 2f)
                }
            }
        }
    }
}
