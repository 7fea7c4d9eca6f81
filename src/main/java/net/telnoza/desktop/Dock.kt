package net.telnoza.desktop

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset

import kotlinx.coroutines.delay

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.current
import net.telnoza.desktop.generated.down
import net.telnoza.desktop.generated.payout_pct
import net.telnoza.desktop.generated.pnl
import net.telnoza.desktop.generated.price
import net.telnoza.desktop.generated.range
import net.telnoza.desktop.generated.settled
import net.telnoza.desktop.generated.settlement
import net.telnoza.desktop.generated.stake_90af
import net.telnoza.desktop.generated.time_left_ce5f
import net.telnoza.desktop.generated.touch
import net.telnoza.desktop.generated.up
import net.telnoza.shared.ActTime
import net.telnoza.shared.DateFmt
import net.telnoza.shared.Fmt
import net.telnoza.shared.Money
import net.telnoza.shared.Position
import net.telnoza.shared.settled

import org.jetbrains.compose.resources.stringResource

// Rows of the contracts dock (ContractsPanel): the open table and the wider settled table.

/** Below this width the settled table scrolls sideways instead of squeezing its columns. */
private val DOCK_WIDE_MIN_W = 640.dp

/** Column heads of the open-contracts table; the symbol column has no head. */
@Composable
internal fun DockHead() {
    // The rows below sit in a scroller that keeps 10dp free for its bar; the heads leave the same.
    HeadRow(Modifier.padding(end = 10.dp)) {
        HeadText("", 1.6f)
        HeadText(stringResource(Res.string.stake_90af), 1f)
        HeadText(payoutHead(), 0.8f)
        HeadText(stringResource(Res.string.price), 1.2f)
        HeadText(stringResource(Res.string.current), 1.2f)
        HeadText(stringResource(Res.string.time_left_ce5f), 1f)
    }
}

/**
 * One open contract: symbol and side, stake, payout, open price (with the band of a range or
 * touch contract under it), the last price and the time left, which ticks every second by [clock].
 */
@Composable
internal fun DockRow(p: Position, lastPrice: Long?, scale: Int, clock: () -> Long) {
    var now by remember { mutableStateOf(clock()) }
    // Keyed on the contract, so a row reused for another contract restarts its ticker.
    LaunchedEffect(p.id, p.expireAt) {
        while (true) {
            now = clock()
            delay(1000)
        }
    }
    val cs = MaterialTheme.colorScheme
    val band = band(p, scale)
    Row(
        Modifier.fillMaxWidth().height(rowHeight(band))
            .rowRule(cs.outline.copy(alpha = 0.5f)).testTag("dock-row-${p.id}"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SymbolCell(p, 1.6f)
        Cell(Money.usd(p.amount), 1f)
        Cell(Fmt.pct(p.payoutBp), 0.8f)
        OpenCell(p, scale, band, 1.2f)
        // The last price is tinted by its move from the open price; a dash until a price arrives.
        Cell(
            lastPrice?.let { Money.price(it, scale) } ?: "—", 1.2f,
            color = lastPrice?.let { UpDown.of(it - p.openPrice) },
        )
        Cell(timeLeft(p.expireAt, now), 1f, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * The settled table: rows keep the pane's width, or [DOCK_WIDE_MIN_W] when the pane is narrower,
 * and then scroll sideways.
 */
@Composable
internal fun WideTable(content: @Composable () -> Unit) {
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        val w = maxOf(maxWidth, DOCK_WIDE_MIN_W)
        Column(Modifier.horizontalScroll(rememberScrollState()).width(w)) { content() }
    }
}

/** Column heads of the settled table. */
@Composable
internal fun SettledHeadForDock() {
    HeadRow(Modifier) {
        HeadText("", 1.6f)
        HeadText(stringResource(Res.string.stake_90af), 1f)
        HeadText(stringResource(Res.string.price), 1.2f)
        HeadText(stringResource(Res.string.settlement), 1.2f)
        HeadText(stringResource(Res.string.pnl), 1f)
        HeadText(stringResource(Res.string.settled), 1.4f)
    }
}

/**
 * One settled or voided contract: symbol and side, stake, open and close price, the result
 * (payout minus stake) and when it settled. A voided contract was refunded and shows no result.
 */
@Composable
internal fun ResultRow(p: Position, scale: Int) {
    val cs = MaterialTheme.colorScheme
    val band = band(p, scale)
    val pnl = p.payout - p.amount
    Row(
        Modifier.fillMaxWidth().height(rowHeight(band))
            .rowRule(cs.outline.copy(alpha = 0.5f)).testTag("dock-result-${p.id}"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SymbolCell(p, 1.6f)
        Cell(Money.usd(p.amount), 1f)
        OpenCell(p, scale, band, 1.2f)
        Cell(if (p.settled) Money.price(p.closePrice, scale) else "—", 1.2f)
        // Won and lost take the up/down colours; a tie (stake back) stays neutral.
        Cell(
            if (!p.settled) "—" else (if (pnl > 0) "+" else if (pnl < 0) "−" else "") + Money.usd(kotlin.math.abs(pnl)),
            1f,
            color = if (p.settled && pnl != 0L) UpDown.of(pnl) else null,
            fontWeight = FontWeight.SemiBold,
        )
        val at = p.settledAt.ifBlank { p.expireAt }
        Cell(listOf(DateFmt.shortDate(at), ActTime.clock(at)).filter { it.isNotEmpty() }.joinToString(" "), 1.4f)
    }
}

@Composable
private fun HeadRow(modifier: Modifier, content: @Composable RowScope.() -> Unit) {
    Row(modifier.fillMaxWidth().height(DOCK_HEAD_H), verticalAlignment = Alignment.CenterVertically, content = content)
}

@Composable
private fun RowScope.HeadText(text: String, weight: Float) {
    // Heads align with their figures: the symbol column starts left, the others end right.
    Text(
        text, Modifier.weight(weight),
        color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis,
        textAlign = if (text.isEmpty()) TextAlign.Start else TextAlign.End,
        style = MaterialTheme.typography.labelSmall,
    )
}

@Composable
private fun RowScope.Cell(text: String, weight: Float, color: Color? = null, fontWeight: FontWeight = FontWeight.Normal) {
    Text(
        text, Modifier.weight(weight),
        color = color ?: Color.Unspecified, fontWeight = fontWeight, maxLines = 1, overflow = TextOverflow.Ellipsis,
        textAlign = TextAlign.End, style = MaterialTheme.typography.bodySmall,
    )
}

/** Symbol over the side word ("Touch Up" for a touch contract), the side in its up/down colour. */
@Composable
private fun RowScope.SymbolCell(p: Position, weight: Float) {
    val side = when (p.side) {
        1 -> stringResource(Res.string.up)
        2 -> stringResource(Res.string.down)
        3 -> stringResource(Res.string.range)
        else -> ""
    }
    val word = if (p.play == 3) (stringResource(Res.string.touch) + " " + side).trim() else side
    Column(Modifier.weight(weight)) {
        Text(p.symbol, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodySmall)
        if (word.isNotEmpty()) {
            Text(
                word, maxLines = 1,
                color = when (p.side) { 1 -> UpDown.up(); 2 -> UpDown.down(); else -> MaterialTheme.colorScheme.onSurfaceVariant },
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/** Open price, with the contract's band under it when it has one. */
@Composable
private fun RowScope.OpenCell(p: Position, scale: Int, band: String?, weight: Float) {
    Column(Modifier.weight(weight), horizontalAlignment = Alignment.End) {
        Text(Money.price(p.openPrice, scale), maxLines = 1, style = MaterialTheme.typography.bodySmall)
        band?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, style = MaterialTheme.typography.labelSmall) }
    }
}

/** A row's height: DOCK_ROW_H, or DOCK_RANGE_ROW_H with a [band], hold the standard 6dp above and below; the
 *  density's [DeskPrefs.rowPadding] takes its place. */
private fun rowHeight(band: String?) = (if (band != null) DOCK_RANGE_ROW_H else DOCK_ROW_H) + ((DeskPrefs.rowPadding - 6) * 2).dp

/** A 1dp rule along the row's bottom edge, drawn inside its height so rows keep their [rowHeight]. */
private fun Modifier.rowRule(color: Color): Modifier = drawBehind {
    val y = size.height - 0.5.dp.toPx()
    drawLine(color, Offset(0f, y), Offset(size.width, y), strokeWidth = 1.dp.toPx())
}

/** "Payout" alone: the payout_pct text without its figure. */
@Composable
private fun payoutHead(): String = stringResource(Res.string.payout_pct).replace("{pct}", "").trim()

/** The low–high band of a range or touch contract, or the one barrier it has; null when none. */
private fun band(p: Position, scale: Int): String? = when {
    p.lo > 0 && p.hi > 0 -> Money.price(p.lo, scale) + " – " + Money.price(p.hi, scale)
    p.hi > 0 -> Money.price(p.hi, scale)
    p.lo > 0 -> Money.price(p.lo, scale)
    else -> null
}

/** "4:05" or "1:02:03" until [expireAt]; "0:00" once it has passed, "—" when it is not a time. */
private fun timeLeft(expireAt: String, nowMs: Long): String {
    val s = expireAt.trim()
    val end = runCatching { OffsetDateTime.parse(s).toInstant().toEpochMilli() }
        .recoverCatching { LocalDateTime.parse(s).toInstant(ZoneOffset.UTC).toEpochMilli() }
        .getOrNull() ?: return "—"
    val left = ((end - nowMs) / 1000).coerceAtLeast(0)
    val h = left / 3600
    val m = left / 60 % 60
    val sec = left % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, sec) else "%d:%02d".format(m, sec)
}
