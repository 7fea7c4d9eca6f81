package net.telnoza.desktop

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.IntOffset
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
import kotlinx.coroutines.launch
import net.telnoza.shared.Bar
import net.telnoza.shared.Candle
import net.telnoza.shared.ChartType
import net.telnoza.shared.DrawKind
import net.telnoza.shared.Drawing
import net.telnoza.shared.IndKind
import net.telnoza.shared.Interval
import net.telnoza.shared.Money
import net.telnoza.shared.Older
import net.telnoza.shared.PriceScale
import net.telnoza.shared.Tick
import net.telnoza.shared.Viewport

/** Test tags: the plot (the gesture target), the interval pills (suffix Interval.name) and the
 *  editor of a text drawing. */
const val CHART_PLOT_TAG = "chart-plot"
const val CHART_INTERVAL_TAG = "chart-iv-"
const val CHART_TEXT_TAG = "chart-text"

// Slot per candle and per tick of the live line; the time axis height; one indicator pane.
private val CANDLE_SLOT = 8.dp
private val TICK_SLOT = 3.dp
private val TIME_H = 20.dp
private val SUB_H = 72.dp

/** Indicator line colours, by indicator then by line. */
private val IND_COLORS = listOf(Color(0xFFE0A100), Color(0xFF2F80ED), Color(0xFF9B51E0), Color(0xFF27AE60), Color(0xFFEB5757))

/** Drawing-tool state of one symbol, loaded from and saved to DeskPrefs. The pointer gesture works on
 *  it; the tool rail, the keys and the text editor run the undoable edits below. */
internal class Marks(private val symbolId: Int) {
    val tool = mutableStateOf<DrawKind?>(null)
    val magnet = mutableStateOf(false)
    val pend = mutableStateOf<Drawing?>(null)
    val undo = ArrayDeque<List<Drawing>>()
    val redo = ArrayDeque<List<Drawing>>()
    val nextId = { UUID.randomUUID().toString() }
    val items = mutableStateOf(DeskPrefs.drawings(symbolId, nextId))
    val sel = mutableStateOf<String?>(null)
    val editing = mutableStateOf<Pair<String, Boolean>?>(null)
    val hidden = mutableStateOf(false)

    private fun save() = DeskPrefs.setDrawings(symbolId, items.value)
    fun undoOne() { items.value = (undo.removeLastOrNull() ?: return).also { redo.addLast(items.value) }; save() }
    fun redoOne() { items.value = (redo.removeLastOrNull() ?: return).also { undo.addLast(items.value) }; save() }

    /** Removes the drawing [id], or all of them. */
    fun remove(id: String? = null) {
        val left = if (id == null) emptyList() else items.value.filter { it.id != id }
        if (left.size == items.value.size) return
        push(undo, redo, items); items.value = left; sel.value = null; save()
    }

    /** Next tool in DrawKind order, then none. */
    fun cycleTool() { tool.value = DrawKind.entries.getOrNull((tool.value?.ordinal ?: -1) + 1); pend.value = null }

    /** Ends the text editor with [text] (null: cancelled). A new label left blank is dropped along
     *  with the undo step that placed it. */
    fun endEdit(text: String?) {
        val (id, new) = editing.value ?: return
        editing.value = null
        val s = text?.trim().orEmpty()
        if (s.isEmpty()) {
            if (new) { items.value = items.value.filter { it.id != id }; undo.removeLastOrNull(); save() }
            return
        }
        if (!new) push(undo, redo, items)
        items.value = items.value.map { if (it.id == id) it.copy(text = s) else it }
        save()
    }
}

/** Price chart of one symbol: candles from [bars] in the chosen chart type, or the live line from
 *  [ticks] when [interval] is Live or no bars are loaded yet; indicators over the candles or in panes
 *  below, the drawings, price axis (see [axisText]), time axis, the last price as a dashed line with
 *  its axis label; the tool bar above and the drawing tools beside. A drag pans back in history, and
 *  reaching the oldest bar loads the page before it. [code] names screenshots; [hotkey] brings the
 *  DrawTool and ClearMarks presses. */
@Composable
internal fun CandleChart(
    ticks: List<Tick>,
    symbolId: Int,
    scale: Int,
    modifier: Modifier = Modifier,
    bars: List<Bar> = emptyList(),
    interval: Interval = Interval.Live,
    onIntervalChange: (Interval) -> Unit = {},
    code: String = "",
    hotkey: Hotkey? = null,
) {
    val cs = MaterialTheme.colorScheme
    val type = remember { mutableStateOf(DeskPrefs.chartType) }
    val inds = remember { mutableStateOf(DeskPrefs.inds) }
    val scaleMode = remember { mutableStateOf(DeskPrefs.scaleMode) }
    val live = interval == Interval.Live || bars.isEmpty()
    // Pages scrolled back into, under the polled bars; the polled ones win where both have a time.
    val hist = remember(symbolId, interval) { mutableStateOf<List<Bar>>(emptyList()) }
    val noMore = remember(symbolId, interval) { mutableStateOf(false) }
    val loadingOlder = remember(symbolId, interval) { mutableStateOf(false) }
    LaunchedEffect(bars) { if (hist.value.isNotEmpty()) hist.value = Older.prepend(hist.value, bars) }
    val merged = remember(hist.value, bars) { bars.firstOrNull()?.let { b -> hist.value.filter { it.tMs < b.tMs } + bars } ?: bars }
    val all = remember(live, merged, ticks, type.value) {
        series(live, merged, ticks).let { if (!live && type.value == ChartType.HeikinAshi) heikinAshi(it) else it }
    }
    val lines = remember(all, inds.value) { inds.value.map { it to indLines(it, all.map { r -> r.second }) } }
    val stepMs = remember(all) { stepOf(all.map { it.first }) }
    // The last price follows the newest tick; its colour compares it with the previous tick, or
    // with the open of the last candle.
    val last = ticks.lastOrNull()?.price ?: bars.lastOrNull()?.close
    val ref = if (live) ticks.getOrNull(ticks.size - 2)?.price else all.lastOrNull()?.second?.open
    val lastColor = UpDown.of((last ?: 0L) - (ref ?: last ?: 0L))
    val up = UpDown.up()
    val down = UpDown.down()
    // Bars scrolled back from the newest; starts over on a new symbol, interval or series kind.
    val offset = remember(symbolId, interval, live) { mutableStateOf(0) }
    val marks = remember(symbolId) { Marks(symbolId) }
    val seen = remember { intArrayOf(hotkey?.seq ?: 0) }
    LaunchedEffect(hotkey?.seq) {
        val h = hotkey?.takeIf { it.seq > seen[0] } ?: return@LaunchedEffect
        seen[0] = h.seq
        if (h.act == Act.DrawTool) marks.cycleTool() else if (h.act == Act.ClearMarks) marks.remove()
    }
    val layer = rememberGraphicsLayer()
    val shot = remember(symbolId) { mutableStateOf("") }
    val scope = rememberCoroutineScope()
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
        ChartBar(interval, onIntervalChange, type, inds, scaleMode, shot.value) {
            scope.launch { saveChartShot(layer, code, interval, shot) }
        }
        Row(Modifier.fillMaxWidth().weight(1f)) {
        DrawRail(marks)
        // Recorded into `layer`, which the screenshot saves.
        BoxWithConstraints(Modifier.weight(1f).fillMaxHeight().drawWithContent {
            layer.record { this@drawWithContent.drawContent() }
            drawLayer(layer)
        }) {
            val fullW = if (constraints.hasBoundedWidth) constraints.maxWidth.toFloat() else 800f
            val plotW = (fullW - with(density) { axisW.toPx() }).coerceAtLeast(1f)
            val nBars = (plotW / with(density) { (if (live) TICK_SLOT else CANDLE_SLOT).toPx() }).toInt().coerceAtLeast(10)

            // The visible window: nBars rows ending `offset` rows before the newest.
            val total = all.size
            val off = Viewport.clamp(total, nBars, offset.value)
            val from = (total - off - nBars).coerceAtLeast(0)
            val rows = all.subList(from, total - off)
            // At the oldest bar: fetch the page before it, until the server has none.
            val first = merged.firstOrNull()
            val atOldest = !live && from == 0 && first != null && !noMore.value
            LaunchedEffect(atOldest, first?.tMs) {
                val wire = interval.wire
                if (!atOldest || wire == null || loadingOlder.value) return@LaunchedEffect
                loadingOlder.value = true
                needOlder(symbolId, wire, first, interval, mutableStateOf(symbolId), mutableStateOf(interval), noMore, hist, loadingOlder)
            }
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
                    focus, geoNow, symbolId, nBars, marks.tool, marks.magnet, marks.pend, marks.nextId,
                    marks.undo, marks.redo, marks.items, marks.sel, marks.editing, marks.hidden, offset,
                )
            }
            val subs = lines.withIndex().filter { it.value.first.kind !in OVERLAY_INDS }

            val fullH = if (constraints.hasBoundedHeight) constraints.maxHeight.toFloat() else 400f
            val plotH = fullH - with(density) { (TIME_H + SUB_H * subs.size).toPx() }
            val prices = priceTicks(mode, base, lo, hi, (plotH / with(density) { 48.dp.toPx() }).toInt().coerceAtLeast(2))
            // Time labels at whole multiples of `every` rows (counted from the series start, so they
            // stay put while panning), far enough apart for one label each.
            val minGap = with(density) { (timePattern(live, interval).length * 7 + 24).dp.toPx() }
            val every = ceil(minGap / (plotW / rows.size.coerceAtLeast(1))).toInt().coerceAtLeast(1)
            val times = rows.indices.filter { (from + it) % every == 0 }
            val kind = if (!live) type.value else if (type.value == ChartType.Area) ChartType.Area else ChartType.Line

            Row(Modifier.fillMaxSize()) {
                Column(Modifier.weight(1f).fillMaxHeight()) {
                  Box(Modifier.weight(1f).fillMaxWidth()) {
                    Canvas(
                        Modifier.fillMaxSize().clipToBounds()
                            .focusRequester(focus).focusable()
                            .onKeyEvent { e -> e.type == KeyEventType.KeyDown && marksKey(marks, e) }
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
                        if (kind == ChartType.Line || kind == ChartType.Area) {
                            val line = Path()
                            rows.forEachIndexed { i, (_, c) ->
                                val x = geo.x(i.toDouble(), w)
                                val y = geo.y(c.close.toDouble(), h)
                                if (i == 0) line.moveTo(x, y) else line.lineTo(x, y)
                            }
                            if (kind == ChartType.Area && rows.isNotEmpty()) drawPath(Path().apply {
                                addPath(line); lineTo(geo.x(rows.size - 1.0, w), h); lineTo(geo.x(0.0, w), h); close()
                            }, cs.primary.copy(alpha = 0.12f))
                            drawPath(line, cs.primary, style = Stroke(1.5.dp.toPx()))
                            if (live) rows.lastOrNull()?.let { (_, c) ->
                                drawCircle(cs.primary, 2.5.dp.toPx(), Offset(geo.x(rows.size - 1.0, w), geo.y(c.close.toDouble(), h)))
                            }
                        } else {
                            val bodyW = (w / rows.size.coerceAtLeast(1) * 0.7f).coerceIn(1f, 14.dp.toPx())
                            rows.forEachIndexed { i, (_, c) ->
                                val x = geo.x(i.toDouble(), w)
                                val col = if (c.close >= c.open) up else down
                                val yo = geo.y(c.open.toDouble(), h)
                                val yc = geo.y(c.close.toDouble(), h)
                                drawLine(col, Offset(x, geo.y(c.high.toDouble(), h)), Offset(x, geo.y(c.low.toDouble(), h)), 1f)
                                if (kind == ChartType.Bar) {
                                    drawLine(col, Offset(x - bodyW / 2, yo), Offset(x, yo), 1f)
                                    drawLine(col, Offset(x, yc), Offset(x + bodyW / 2, yc), 1f)
                                } else drawRect(
                                    col, Offset(x - bodyW / 2, minOf(yo, yc)), Size(bodyW, abs(yo - yc).coerceAtLeast(1f)),
                                    style = if (kind == ChartType.Hollow && c.close >= c.open) Stroke(1f) else Fill,
                                )
                            }
                        }
                        // Overlay indicators, their legend top left.
                        var lx = 6.dp.toPx()
                        lines.forEachIndexed { k, (s, ls) ->
                            if (s.kind !in OVERLAY_INDS) return@forEachIndexed
                            ls.forEachIndexed { j, v ->
                                drawSeries(geo, v, from, rows.size, indColor(k, j), s.kind == IndKind.SAR) { geo.y(it, h) }
                            }
                            val t = measurer.measure(indName(s), label.copy(color = indColor(k, 0)))
                            drawText(t, topLeft = Offset(lx, 4.dp.toPx()))
                            lx += t.size.width + 8.dp.toPx()
                        }
                        if (!marks.hidden.value) drawMarks(geo, marks.items.value + listOfNotNull(marks.pend.value),
                            marks.sel.value, cs.primary, measurer, label)
                        last?.let { p ->
                            val y = geo.y(p.toDouble(), h)
                            drawLine(lastColor, Offset(0f, y), Offset(w, y), 1f,
                                pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 3.dp.toPx())))
                        }
                    }
                    // The editor of a text drawing, at its anchor.
                    marks.editing.value?.let { (id, _) ->
                        val d = marks.items.value.firstOrNull { it.id == id }
                        val at = d?.let { geo.project(it, plotW, plotH)?.firstOrNull() } ?: Offset.Zero
                        key(id) {
                            TextEdit(d?.text.orEmpty(), Modifier.offset { IntOffset(at.x.toInt(), at.y.toInt()) }, marks::endEdit)
                        }
                    }
                  }
                    // Panes of the other indicators, each scaled to its visible values.
                    subs.forEach { (k, sl) ->
                        val (s, ls) = sl
                        Canvas(Modifier.height(SUB_H).fillMaxWidth().clipToBounds()) {
                            drawLine(cs.outline, Offset.Zero, Offset(size.width, 0f), 1f)
                            val vis = ls.flatMap { v -> (from until from + rows.size).mapNotNull { v.getOrNull(it)?.takeIf { x -> !x.isNaN() } } }
                            val a = vis.minOrNull() ?: 0.0
                            val b = (vis.maxOrNull() ?: 1.0).let { if (it > a) it else a + 1.0 }
                            val y = { v: Double -> (size.height * (0.9 - 0.75 * (v - a) / (b - a))).toFloat() }
                            ls.forEachIndexed { j, v ->
                                // MACD's third line is its histogram.
                                if (s.kind == IndKind.MACD && j == 2) for (i in rows.indices) v.getOrNull(from + i)?.takeIf { !it.isNaN() }?.let {
                                    val x = geo.x(i.toDouble(), size.width)
                                    drawLine(if (it >= 0) up else down, Offset(x, y(0.0)), Offset(x, y(it)), 2f)
                                } else drawSeries(geo, v, from, rows.size, indColor(k, j), false, y)
                            }
                            drawText(measurer.measure(indName(s), label.copy(color = indColor(k, 0))), topLeft = Offset(6.dp.toPx(), 4.dp.toPx()))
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
                    Spacer(Modifier.height(TIME_H + SUB_H * subs.size))
                }
            }
        }
        }
    }
}

private fun indColor(k: Int, j: Int) = IND_COLORS[(k + j) % IND_COLORS.size]

/** Plot keys: Delete/Backspace removes the selected drawing, Ctrl/Cmd+Z undoes, with Shift redoes. */
private fun marksKey(m: Marks, e: KeyEvent): Boolean = when {
    (e.key == Key.Delete || e.key == Key.Backspace) && m.sel.value != null -> { m.remove(m.sel.value); true }
    e.key == Key.Z && (e.isCtrlPressed || e.isMetaPressed) -> { if (e.isShiftPressed) m.redoOne() else m.undoOne(); true }
    else -> false
}

/** One-line editor of a text drawing: Enter keeps [start] as edited, Esc cancels. */
@Composable
private fun TextEdit(start: String, modifier: Modifier, onDone: (String?) -> Unit) {
    var t by remember { mutableStateOf(start) }
    val focus = remember { FocusRequester() }
    BasicTextField(
        t, { t = it },
        modifier.width(180.dp).tile().padding(horizontal = 8.dp, vertical = 6.dp).focusRequester(focus).typingField()
            .onPreviewKeyEvent { e ->
                if (e.type != KeyEventType.KeyDown) false
                else when (e.key) { Key.Enter -> { onDone(t); true }; Key.Escape -> { onDone(null); true }; else -> false }
            }
            .testTag(CHART_TEXT_TAG),
        singleLine = true,
        textStyle = MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.onSurface),
        cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
    )
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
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
