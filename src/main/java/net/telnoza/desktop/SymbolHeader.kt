/*
 * Renders a market header showing the coin, current price, percent change and 24h high/low, using
 * one row on wide layouts and two rows on compact ones. SymbolHeader starts a coroutine, keyed on
 * the symbol id, that reloads candle bars once a minute and stores the derived range in remembered
 * state. On each recomposition it merges that range with the live price and formats the values.
 * Stat and Inline draw the label/value pairs for the wide and compact layouts. The tag constants
 * let tests find each value.
 */
package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.high
import net.telnoza.desktop.generated.low
import net.telnoza.shared.Api
import net.telnoza.shared.Bar
import net.telnoza.shared.Money
import net.telnoza.shared.Range24h
import net.telnoza.shared.Symbol
import org.jetbrains.compose.resources.stringResource

// Header row: coin + symbol, price (tag hdr-price), live % change (tag hdr-change) and
// the 24h High/Low with tags hdr-high / hdr-low. Wide layouts keep High/Low on the price row,
// compact ones move them to a second row.
const val HEADER_PRICE_TAG = "hdr-price"
const val HEADER_CHANGE_TAG = "hdr-change"
const val HEADER_HIGH_TAG = "hdr-high"
const val HEADER_LOW_TAG = "hdr-low"

/**
 * A null price falls back to sym.lastPrice. The default loader asks Api.candles for 25 bars at
 * "1h" for the symbol id.
 */
@Composable
fun SymbolHeader(
    sym: Symbol?,
    price: Long?,
    modifier: Modifier = Modifier,
    loadBars: suspend (Int) -> List<Bar> = { Api.candles(it, "1h", 25) },
) {
    // With no symbol, it returns before any state or effect is created, so neither the header nor
    // its bottom divider is drawn.
    if (sym == null) return
    // Keyed on sym.id, so switching symbols drops the old range back to null and the high/low show
    // dashes until the new symbol's first load succeeds.
    var range by remember(sym.id) { mutableStateOf<Pair<Long, Long>?>(null) }
    // Reloads the 24h range every minute; a failed load keeps the last range.
    LaunchedEffect(sym.id) {
        // The loop ends only when the effect is cancelled, when sym.id changes or the header
        // leaves composition; delay is where that cancellation lands.
        while (true) {
            // The load runs on deskIo and the state write happens back in the effect's own
            // context.
            runCatching { withContext(deskIo) { loadBars(sym.id) } }.onSuccess {
                // The pair's first value is shown as the high and the second as the low.
                range = Range24h.of(it, Api.now())
            }
            delay(60_000)
        }
    }
    val cs = MaterialTheme.colorScheme
    val num = MaterialTheme.typography.bodySmall
    val px = price ?: sym.lastPrice
    // The result is in hundredths of a percent, as the formatting below divides it by 100.
    val chg = Range24h.liveChangeBp(sym.lastPrice, sym.changeBp, price)
    // Stays null while no range has loaded, which turns both high and low into dashes below.
    val live = Range24h.withLive(range, price)
    // Without a change figure, the price and pill use the neutral text colour instead of an
    // up/down colour.
    val tint = if (!sym.changeAvailable) cs.onSurface else UpDown.of(chg)
    val hi = live?.let { Money.price(it.first, sym.scale) } ?: "\u2014"
    val lo = live?.let { Money.price(it.second, sym.scale) } ?: "\u2014"
    val hiL = "24h ${stringResource(Res.string.high)}"
    val loL = "24h ${stringResource(Res.string.low)}"

    BoxWithConstraints(modifier.fillMaxWidth().background(cs.surface)) {
        // At 560dp or more, high/low join the price row; below that, they move to a second row.
        val wide = maxWidth >= 560.dp
        Column(
            Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Symbol, price and change pill.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CoinBadge(sym.code, modifier = Modifier.padding(end = 8.dp))
                    Text(sym.code, fontWeight = FontWeight.SemiBold, softWrap = false, maxLines = 1,
                        style = MaterialTheme.typography.titleMedium)
                }
                Text(
                    Money.price(px, sym.scale),
                    modifier = Modifier.testTag(HEADER_PRICE_TAG),
                    color = tint,
                    fontWeight = FontWeight.SemiBold,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleLarge,
                )
                // The pill's background is the tint at 10% opacity, so it follows the same colour
                // as the price.
                Box(
                    Modifier.clip(RoundedCornerShape(6.dp)).background(tint.copy(alpha = 0.10f))
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                ) {
                    // For example, chg 125 gives 1.25 and "+1.25%", chg -40 gives "-0.40%", and
                    // zero gives "+0.00%".
                    val pct = if (!sym.changeAvailable) "\u2014" else (chg / 100.0).let {
                        (if (it >= 0) "+" else "") + "%.2f".format(it) + "%"
                    }
                    Text(
                        pct,
                        modifier = Modifier.testTag(HEADER_CHANGE_TAG),
                        color = tint,
                        fontWeight = FontWeight.SemiBold,
                        softWrap = false,
                        maxLines = 1,
                        style = num,
                    )
                }
                // Wide: 24h H/L on the price row, after a divider.
                if (wide) {
                    // A thin vertical rule separates the price group from the high/low stats.
                    Box(Modifier.width(1.dp).height(26.dp).background(cs.outline))
                    Stat(hiL, hi, HEADER_HIGH_TAG)
                    Stat(loL, lo, HEADER_LOW_TAG)
                }
            }
            // Compact: 24h H/L on a second row, no divider.
            if (!wide) {
                Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    Inline(hiL, hi, HEADER_HIGH_TAG)
                    Inline(loL, lo, HEADER_LOW_TAG)
                }
            }
        }
    }
    // Drawn outside BoxWithConstraints, so it spans the full width beneath the padded content in
    // both layouts.
    Box(Modifier.fillMaxWidth().height(1.dp).background(cs.outline))
}

/**
 * Puts the label and value side by side, 4dp apart, both in labelSmall, for the compact second
 * row.
 */
@Composable
private fun Inline(label: String, value: String, tag: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, softWrap = false, maxLines = 1,
            style = MaterialTheme.typography.labelSmall)
        Text(value, modifier = Modifier.testTag(tag), fontWeight = FontWeight.SemiBold, softWrap = false,
            maxLines = 1, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * Stacks the label above the value, with the value one size larger in bodySmall, for the wide
 * single row.
 */
@Composable
private fun Stat(label: String, value: String, tag: String) {
    Column {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, softWrap = false, maxLines = 1,
            style = MaterialTheme.typography.labelSmall)
        Text(value, modifier = Modifier.testTag(tag), fontWeight = FontWeight.SemiBold, softWrap = false,
            maxLines = 1, style = MaterialTheme.typography.bodySmall)
    }
}
