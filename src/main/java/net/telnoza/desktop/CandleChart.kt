package net.telnoza.desktop

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.roundToLong
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.live_6867
import net.telnoza.shared.Bar
import net.telnoza.shared.Candle
import net.telnoza.shared.DrawKind
import net.telnoza.shared.Drawing
import net.telnoza.shared.Interval
import net.telnoza.shared.Money
import net.telnoza.shared.PriceScale
import net.telnoza.shared.Tick
import net.telnoza.shared.Viewport
import org.jetbrains.compose.resources.stringResource

/** Test tags: the plot (the gesture target) and the interval pills (suffix Interval.name). */
const val CHART_PLOT_TAG = "chart-plot"
const val CHART_INTERVAL_TAG = "chart-iv-"

// Slot per candle and per tick of the live line; the time axis height.
private val CANDLE_SLOT = 8.dp
private val TICK_SLOT = 3.dp
private val TIME_H = 20.dp

/** Drawing-tool state the pointer gesture works on; the tool bar and the drawings layer use it too. */
private class Marks {
    val tool = mutableStateOf<DrawKind?>(null)
    val magnet = mutableStateOf(false)
    val pend = mutableStateOf<Drawing?>(null)
    val undo = ArrayDeque<List<Drawing>>()
    val redo = ArrayDeque<List<Drawing>>()
    val items = mutableStateOf<List<Drawing>>(emptyList())
    val sel = mutableStateOf<String?>(null)
    val editing = mutableStateOf<Pair<String, Boolean>?>(null)
    val hidden = mutableStateOf(false)
}

/** Price chart of one symbol: candles from [bars], or the live line from [ticks] when [interval]
 *  is Live or no bars are loaded yet; price axis (see [axisText]), time axis, the last price as a
 *  dashed line with its axis label, and the interval picker above. A drag pans back in history. */
@Composable
fun CandleChart(
    ticks: List<Tick>,
    symbolId: Int,
    scale: Int,
    modifier: Modifier = Modifier,
    bars: List<Bar> = emptyList(),
    interval: Interval = Interval.Live,
    onIntervalChange: (Interval) -> Unit = {},
) {
    val cs = MaterialTheme.colorScheme
    val live = interval == Interval.Live || bars.isEmpty()
    val all = remember(live, bars, ticks) { series(live, bars, ticks) }
    val stepMs = remember(all) { stepOf(all.map { it.first }) }
    // The last price follows the newest tick; its colour compares it with the previous tick, or
    // with the open of the last candle.
    val last = ticks.lastOrNull()?.price ?: bars.lastOrNull()?.close
    val ref = if (live) ticks.getOrNull(ticks.size - 2)?.price else all.lastOrNull()?.second?.open
    val lastColor = UpDown.of((last ?: 0L) - (ref ?: last ?: 0L))
    val up = UpDown.up()
    val down = UpDown.down()
    val scaleMode = remember { mutableStateOf(DeskPrefs.scaleMode) }
    // Bars scrolled back from the newest; starts over on a new symbol, interval or series kind.
    val offset = remember(symbolId, interval, live) { mutableStateOf(0) }
    val marks = remember(symbolId) { Marks() }
    val focus = remember { FocusRequester() }
    val measurer = rememberTextMeasurer()
    val label = MaterialTheme.typography.labelSmall.copy(color = cs.onSurfaceVariant)
    val fmt = remember(live, interval) {
        DateTimeFormatter.ofPattern(timePattern(live, interval), Locale.getDefault()).withZone(ZoneId.systemDefault())
    }

    // The price axis fits the widest price with the last-price label's padding.
    val density = LocalDensity.current
    val widest = all.maxOfOrNull { it.second.high } ?: last ?: 0L
    val axisW = with(density) { (measurer.measure(Money.price(widest, scale), label).size.width + 20.dp.toPx()).toDp() }
        .coerceAtLeast(56.dp)

    Column(modifier.background(cs.surface)) {
        IntervalRow(interval, onIntervalChange)
        BoxWithConstraints(Modifier.fillMaxWidth().weight(1f)) {
            val fullW = if (constraints.hasBoundedWidth) constraints.maxWidth.toFloat() else 800f
            val plotW = (fullW - with(density) { axisW.toPx() }).coerceAtLeast(1f)
            val nBars = (plotW / with(density) { (if (live) TICK_SLOT else CANDLE_SLOT).toPx() }).toInt().coerceAtLeast(10)

            // The visible window: nBars rows ending `offset` rows before the newest.
            val total = all.size
            val off = Viewport.clamp(total, nBars, offset.value)
            val rows = all.subList((total - off - nBars).coerceAtLeast(0), total - off)
            val mode = scaleMode.value
            // Percent mode measures from the first visible close.
            val base = rows.firstOrNull()?.second?.close ?: 0L
            var lo = rows.minOfOrNull { PriceScale.fwd(mode, base, it.second.low.toDouble()) } ?: 0.0
            var hi = rows.maxOfOrNull { PriceScale.fwd(mode, base, it.second.high.toDouble()) } ?: 1.0
            // 8% headroom; a flat series gets a small band around its price.
            val pad = when {
                hi > lo -> (hi - lo) * 0.08
                mode == 1 -> 0.001
                else -> maxOf(abs(hi) * 0.001, 1.0)
            }
            lo -= pad; hi += pad
            val geo = ChartGeo(rows, rows.map { it.first }, stepMs, lo, hi, base, mode, total)
            val geoNow = rememberUpdatedState<ChartGeo?>(geo)
            val handler = remember(symbolId, nBars, offset, marks) {
                CandleChartGestureHandler(
                    focus, geoNow, symbolId, nBars, marks.tool, marks.magnet, marks.pend, { UUID.randomUUID().toString() },
                    marks.undo, marks.redo, marks.items, marks.sel, marks.editing, marks.hidden, offset,
                )
            }

            val fullH = if (constraints.hasBoundedHeight) constraints.maxHeight.toFloat() else 400f
            val plotH = fullH - with(density) { TIME_H.toPx() }
            val prices = priceTicks(mode, base, lo, hi, (plotH / with(density) { 48.dp.toPx() }).toInt().coerceAtLeast(2))
            // Time labels at whole multiples of `every` rows (counted from the series start, so they
            // stay put while panning), far enough apart for one label each.
            val minGap = with(density) { (timePattern(live, interval).length * 7 + 24).dp.toPx() }
            val every = ceil(minGap / (plotW / rows.size.coerceAtLeast(1))).toInt().coerceAtLeast(1)
            val first = total - off - rows.size
            val times = rows.indices.filter { (first + it) % every == 0 }

            Row(Modifier.fillMaxSize()) {
                Column(Modifier.weight(1f).fillMaxHeight()) {
                    Canvas(
                        Modifier.weight(1f).fillMaxWidth().clipToBounds()
                            .focusRequester(focus).focusable()
                            .pointerInput(handler, handler)
                            .testTag(CHART_PLOT_TAG),
                    ) {
                        val w = size.width
                        val h = size.height
                        prices.forEach { p ->
                            val y = geo.y(p.toDouble(), h)
                            drawLine(cs.outlineVariant, Offset(0f, y), Offset(w, y), 1f)
                        }
                        times.forEach { i ->
                            val x = geo.x(i.toDouble(), w)
                            drawLine(cs.outlineVariant, Offset(x, 0f), Offset(x, h), 1f)
                        }
                        if (live) {
                            val line = Path()
                            rows.forEachIndexed { i, (_, c) ->
                                val x = geo.x(i.toDouble(), w)
                                val y = geo.y(c.close.toDouble(), h)
                                if (i == 0) line.moveTo(x, y) else line.lineTo(x, y)
                            }
                            drawPath(line, cs.primary, style = Stroke(1.5.dp.toPx()))
                            rows.lastOrNull()?.let { (_, c) ->
                                drawCircle(cs.primary, 2.5.dp.toPx(), Offset(geo.x(rows.size - 1.0, w), geo.y(c.close.toDouble(), h)))
                            }
                        } else {
                            val bodyW = (w / rows.size.coerceAtLeast(1) * 0.7f).coerceIn(1f, 14.dp.toPx())
                            rows.forEachIndexed { i, (_, c) ->
                                val x = geo.x(i.toDouble(), w)
                                val col = if (c.close >= c.open) up else down
                                drawLine(col, Offset(x, geo.y(c.high.toDouble(), h)), Offset(x, geo.y(c.low.toDouble(), h)), 1f)
                                val yo = geo.y(c.open.toDouble(), h)
                                val yc = geo.y(c.close.toDouble(), h)
                                drawRect(col, Offset(x - bodyW / 2, minOf(yo, yc)), Size(bodyW, abs(yo - yc).coerceAtLeast(1f)))
                            }
                        }
                        last?.let { p ->
                            val y = geo.y(p.toDouble(), h)
                            drawLine(lastColor, Offset(0f, y), Offset(w, y), 1f,
                                pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 3.dp.toPx())))
                        }
                    }
                    // Time axis.
                    Canvas(Modifier.height(TIME_H).fillMaxWidth()) {
                        val w = size.width
                        times.forEach { i ->
                            val t = measurer.measure(fmt.format(Instant.ofEpochMilli(rows[i].first)), label)
                            val x = geo.x(i.toDouble(), w) - t.size.width / 2
                            if (x >= 0f && x + t.size.width <= w) drawText(t, topLeft = Offset(x, (size.height - t.size.height) / 2))
                        }
                    }
                }
                // Price axis, level with the plot.
                Column(Modifier.width(axisW).fillMaxHeight()) {
                    Canvas(Modifier.weight(1f).fillMaxWidth()) {
                        val h = size.height
                        val x0 = 6.dp.toPx()
                        prices.forEach { p ->
                            val t = measurer.measure(axisText(base, scale, scaleMode, p), label)
                            val y = geo.y(p.toDouble(), h) - t.size.height / 2
                            if (y >= 0f && y + t.size.height <= h) drawText(t, topLeft = Offset(x0, y))
                        }
                        last?.let { p ->
                            val y = geo.y(p.toDouble(), h)
                            if (y in 0f..h) {
                                val t = measurer.measure(axisText(base, scale, scaleMode, p), label.copy(color = UpDown.ink(), fontWeight = FontWeight.SemiBold))
                                val px = 4.dp.toPx()
                                val py = 2.dp.toPx()
                                val top = (y - t.size.height / 2 - py).coerceIn(0f, (h - t.size.height - 2 * py).coerceAtLeast(0f))
                                drawRoundRect(lastColor, Offset(2.dp.toPx(), top), Size(t.size.width + 2 * px, t.size.height + 2 * py), CornerRadius(3.dp.toPx()))
                                drawText(t, topLeft = Offset(2.dp.toPx() + px, top + py))
                            }
                        }
                    }
                    Spacer(Modifier.height(TIME_H))
                }
            }
        }
    }
}

/** One pill per interval; the shown one highlighted. */
@Composable
private fun IntervalRow(interval: Interval, onIntervalChange: (Interval) -> Unit) {
    val cs = MaterialTheme.colorScheme
    val live = stringResource(Res.string.live_6867)
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Interval.entries.forEach { iv ->
            val on = iv == interval
            Box(
                Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(if (on) cs.primary.copy(alpha = 0.12f) else cs.surface)
                    .clickable(role = Role.Button) { if (!on) onIntervalChange(iv) }
                    .padding(horizontal = 8.dp, vertical = 3.dp)
                    .testTag(CHART_INTERVAL_TAG + iv.name),
            ) {
                Text(
                    if (iv == Interval.Live) live else iv.label,
                    style = MaterialTheme.typography.labelMedium,
                    color = if (on) cs.primary else cs.onSurfaceVariant,
                    fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal,
                )
            }
        }
    }
    Box(Modifier.fillMaxWidth().height(1.dp).background(cs.outline))
}

/** Chart rows: one flat row per tick for the live line, else the bars with the newest tick
 *  folded into the last bar while it falls inside that bar's period. */
private fun series(live: Boolean, bars: List<Bar>, ticks: List<Tick>): List<Pair<Long, Candle>> {
    if (live) return ticks.map { it.tMs to Candle(it.price, it.price, it.price, it.price) }
    val step = stepOf(bars.map { it.tMs })
    val b = bars.lastOrNull()
    val t = ticks.lastOrNull()
    val merged = if (b != null && t != null && t.tMs >= b.tMs && t.tMs < b.tMs + step)
        bars.dropLast(1) + b.copy(high = maxOf(b.high, t.price), low = minOf(b.low, t.price), close = t.price)
    else bars
    return merged.map { it.tMs to Candle(it.open, it.high, it.low, it.close) }
}

/** Median gap between consecutive times; 1 s without any. */
private fun stepOf(times: List<Long>): Long {
    val gaps = times.zipWithNext { a, b -> b - a }.filter { it > 0 }.sorted()
    return gaps.getOrNull(gaps.size / 2) ?: 1_000L
}

private fun timePattern(live: Boolean, interval: Interval): String = when {
    live || interval == Interval.S1 -> "HH:mm:ss"
    interval == Interval.D1 || interval == Interval.W1 -> "yyyy-MM-dd"
    interval == Interval.H1 || interval == Interval.H4 -> "MM-dd HH:mm"
    else -> "HH:mm"
}

/** Raw prices for about [n] axis levels between [lo] and [hi] (axis space): round percents in
 *  percent mode, else round prices, at least one raw unit apart. */
private fun priceTicks(mode: Int, base: Long, lo: Double, hi: Double, n: Int): List<Long> =
    if (mode == 2 && base > 0) niceSteps(lo, hi, n, 0.0).map { PriceScale.inv(2, base, it).roundToLong() }
    else niceSteps(PriceScale.inv(mode, base, lo), PriceScale.inv(mode, base, hi), n, 1.0).map { it.roundToLong() }.distinct()

/** Multiples of a 1-2-5 step within a..b. */
private fun niceSteps(a: Double, b: Double, n: Int, minStep: Double): List<Double> {
    if (!(b > a) || a.isInfinite() || b.isInfinite()) return emptyList()
    val raw = (b - a) / n
    val mag = 10.0.pow(floor(log10(raw)))
    val f = raw / mag
    val step = maxOf(mag * when { f <= 1 -> 1.0; f <= 2 -> 2.0; f <= 5 -> 5.0; else -> 10.0 }, minStep)
    val k0 = ceil(a / step)
    return (0 until 60).map { (k0 + it) * step }.takeWhile { it <= b }
}
