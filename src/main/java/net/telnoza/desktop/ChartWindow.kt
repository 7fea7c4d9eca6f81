package net.telnoza.desktop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.rememberWindowState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.loading
import net.telnoza.desktop.generated.the_price_chart_is_not_connected_yet
import net.telnoza.shared.Bar
import net.telnoza.shared.Health
import net.telnoza.shared.Interval
import net.telnoza.shared.Tick

import org.jetbrains.compose.resources.stringResource

/**
 * Test tags for the two placeholder states: the delayed spinner and the not-connected message.
 */
const val CHART_WAIT_TAG = "chart-wait"
const val CHART_EMPTY_TAG = "chart-empty"

/** Opens a window titled "PT · <code>" showing the chart of one symbol.
 *  Until ticks arrive it shows a placeholder: a delayed spinner while
 *  loading, or a "not connected yet" message otherwise. */
@Composable
fun ChartWindow(symbolId: Int, code: String, onClose: () -> Unit) = Window(
    onCloseRequest = onClose,
    title = "PT · $code",
    icon = AppIcon.painter,
    state = rememberWindowState(width = 760.dp, height = 480.dp),
) {
    PTWindowTheme { ChartWindowContent(symbolId, code) }
}

@Composable
fun ChartWindowContent(symbolId: Int, code: String) {
    var ticks by remember(symbolId) { mutableStateOf<List<Tick>>(emptyList()) }
    // Keyed on symbolId, so switching symbol drops the old scale until loadSymbols answers.
    var scale by remember(symbolId) {
        mutableStateOf<Int?>(null)
    }
    var chartInterval by remember { mutableStateOf(Interval.Live) }
    var bars by remember { mutableStateOf<List<Bar>>(emptyList()) }
    LaunchedEffect(symbolId, chartInterval) {
        // Cleared first so bars of the previous symbol or interval are never drawn under the new
        // one.
        bars = emptyList()
        // Interval.Live has no wire form, so no bars are fetched and the list stays empty until
        // the interval changes.
        val wire = chartInterval.wire ?: return@LaunchedEffect
        while (true) {
            // A failed fetch keeps the last bars and is retried on the next poll.
            runCatching { withContext(deskIo) { loadCandles(symbolId, wire) } }
                .onSuccess { bars = it }
            // Finer intervals are polled more often.
            val pollMs = when (chartInterval) {
                Interval.S1 -> 2_000L
                Interval.M1 -> 6_000L
                else -> 30_000L
            }
            delay(Health.delayMs(pollMs))
        }
    }
    LaunchedEffect(symbolId) {
        runCatching { withContext(deskIo) { loadSymbols() } }
            .onSuccess { all -> scale = all.find { it.id == symbolId }?.scale }
        // Unknown id => scale is null and no chart is drawn.
    }
    var ticksLoading by remember(symbolId) { mutableStateOf(true) }
    LaunchedEffect(symbolId) {
        // True until the first successful fetch.
        var first = true
        while (true) {
            // runCatching also catches the effect's own cancellation, but the loop still ends
            // because delay throws once the effect is cancelled.
            val result = runCatching {
                // `first` stays true after failures, so every retry is still requested as a first
                // fetch.
                withContext(deskIo) { loadTicks(first, symbolId) }
            }
            result.onSuccess { first = false }
            result.onSuccess { ticks = it; ticksLoading = false }
            // A failed fetch also ends loading, so the placeholder shows its message.
            result.exceptionOrNull()?.let { if (it !is CancellationException) ticksLoading = false }
            delay(Health.delayMs(1_000))
        }
    }
    Column(Modifier.fillMaxSize()) {
        Text(
            code,
            modifier = Modifier.padding(10.dp),
            style = MaterialTheme.typography.titleSmall,
        )
        Box(Modifier.fillMaxSize()) {
            if (ticks.isEmpty()) {
                ChartPlaceholder(loading = ticksLoading, key = symbolId, modifier = Modifier.fillMaxSize())
            } else {
                // With ticks but no scale yet, the box stays blank rather than showing the
                // placeholder.
                scale?.let { s ->
                    CandleChart(
                        ticks, symbolId, s, Modifier.fillMaxSize(),
                        bars = bars, interval = chartInterval, onIntervalChange = { chartInterval = it }, code = code,
                    )
                }
            }
        }
    }
}

@Composable
fun ChartPlaceholder(loading: Boolean, key: Any, modifier: Modifier = Modifier) {
    // The spinner appears only once loading has lasted 600 ms, so a fast
    // load never flashes it. Keyed on `loading` too so a later flip back to
    // loading re-arms the delay. The empty (non-loading) message is shown
    // immediately.
    var slow by remember(key) { mutableStateOf(false) }
    LaunchedEffect(key, loading) {
        if (loading) { delay(600); slow = true }
    }
    Box(modifier, contentAlignment = Alignment.Center) {
        if (loading) {
            if (slow) {
                Row(Modifier.testTag(CHART_WAIT_TAG), verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(Res.string.loading), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
            }
        } else {
            Text(
                stringResource(Res.string.the_price_chart_is_not_connected_yet),
                Modifier.testTag(CHART_EMPTY_TAG),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
