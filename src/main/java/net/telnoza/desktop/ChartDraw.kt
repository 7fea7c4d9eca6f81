package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.dp
import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import net.telnoza.shared.Anchor
import net.telnoza.shared.ChartType
import net.telnoza.shared.DrawKind
import net.telnoza.shared.Drawing
import net.telnoza.shared.Money
import net.telnoza.shared.PriceScale

// Chart helpers: price-axis text, the drawing undo stack and placement, tool-bar glyphs, save dialog.

/** Oldest undo snapshots beyond this are dropped. */
private const val UNDO_MAX = 100

/** Price-axis label for the raw price [micros]: "+1.25%" from [base] in percent mode (2), else the
 *  price at [scale] decimals (linear and log axes both label prices). */
fun axisText(base: Long, scale: Int, scaleMode: MutableState<Int>, micros: Long): String =
    if (scaleMode.value == 2 && base > 0)
        String.format(Locale.ROOT, "%+.2f%%", PriceScale.fwd(2, base, micros.toDouble()))
    else Money.price(micros, scale)

/** Snapshot the drawings before a change; a new change ends the redo history. */
fun push(undo: ArrayDeque<List<Drawing>>, redo: ArrayDeque<List<Drawing>>, items: MutableState<List<Drawing>>) {
    undo.addLast(items.value)
    if (undo.size > UNDO_MAX) undo.removeFirst()
    redo.clear()
}

/** One anchor click of tool [k]: a one-point tool, or the second point of the pending drawing,
 *  completes a drawing (saved, selected, tool released); otherwise a pending drawing starts at [a].
 *  A new text label opens its editor, `true` marking it new so a cancelled edit can drop it. */
fun placeAt(
    nextId: () -> String,
    pend: MutableState<Drawing?>,
    undo: ArrayDeque<List<Drawing>>, redo: ArrayDeque<List<Drawing>>,
    items: MutableState<List<Drawing>>,
    symbolId: Int,
    sel: MutableState<String?>,
    tool: MutableState<DrawKind?>,
    editing: MutableState<Pair<String, Boolean>?>,
    k: DrawKind, a: Anchor,
) {
    val p = pend.value
    val done = when {
        p != null -> p.copy(pts = listOf(p.pts.first(), a))
        k.points == 1 -> Drawing(nextId(), k, listOf(a))
        else -> { pend.value = Drawing(nextId(), k, listOf(a)); return }
    }
    push(undo, redo, items)
    items.value = items.value + done
    pend.value = null
    sel.value = done.id
    tool.value = null
    DeskPrefs.setDrawings(symbolId, items.value)
    if (done.kind == DrawKind.Text) editing.value = done.id to true
}

// ── Drawings and indicator lines on the plot ───────────────────────────────────

private val FIB = listOf(0.0, 0.236, 0.382, 0.5, 0.618, 0.786, 1.0)

/** The drawings in [color], the selected one ([sel]) thicker with its handles. A ray runs past its
 *  second point to the edge; Fib levels go from the second point's price (0) to the first's (1). */
internal fun DrawScope.drawMarks(geo: ChartGeo, items: List<Drawing>, sel: String?, color: Color, tm: TextMeasurer, style: TextStyle) {
    val w = size.width; val h = size.height
    items.forEach { d ->
        val ps = geo.project(d, w, h) ?: return@forEach
        val a = ps[0]; val b = ps.getOrElse(1) { a }
        val sw = (if (d.id == sel) 2f else 1.2f).dp.toPx()
        when (d.kind) {
            DrawKind.Trend -> drawLine(color, a, b, sw)
            DrawKind.Ray -> (b - a).let { v -> drawLine(color, a, if (v.getDistance() > 0f) a + v * ((w + h) * 4 / v.getDistance()) else b, sw) }
            DrawKind.HLine -> drawLine(color, Offset(0f, a.y), Offset(w, a.y), sw)
            DrawKind.VLine -> drawLine(color, Offset(a.x, 0f), Offset(a.x, h), sw)
            DrawKind.Rect -> {
                val tl = Offset(minOf(a.x, b.x), minOf(a.y, b.y)); val sz = Size(abs(b.x - a.x), abs(b.y - a.y))
                drawRect(color.copy(alpha = 0.12f), tl, sz)
                drawRect(color, tl, sz, style = Stroke(sw))
            }
            DrawKind.Fib -> FIB.forEach { r ->
                val p0 = d.pts[0].p.toDouble(); val p1 = d.pts.getOrElse(1) { d.pts[0] }.p.toDouble()
                val y = geo.y(p1 + (p0 - p1) * r, h)
                drawLine(color, Offset(minOf(a.x, b.x), y), Offset(maxOf(a.x, b.x), y), sw)
                drawText(tm.measure(r.toString(), style.copy(color = color)), topLeft = Offset(minOf(a.x, b.x) + 2, y - 14.dp.toPx()))
            }
            // Measured unbounded: an anchor far off the plot must not size the text's box.
            DrawKind.Text -> drawText(tm.measure(d.text.ifEmpty { "…" }, style.copy(color = color)), topLeft = a)
        }
        if (d.id == sel) ps.forEach { drawCircle(color, 4.dp.toPx(), it, style = Stroke(1.5.dp.toPx())) }
    }
}

/** Indicator line [v] over the visible rows starting at row [from]: a polyline through defined
 *  values, or dots ([dots], SAR); [y] maps a value to the pane. */
internal fun DrawScope.drawSeries(geo: ChartGeo, v: DoubleArray, from: Int, n: Int, color: Color, dots: Boolean, y: (Double) -> Float) {
    val path = Path(); var pen = false
    for (i in 0 until n) {
        val x = v.getOrNull(from + i)?.takeIf { !it.isNaN() }
        if (x == null) { pen = false; continue }
        val o = Offset(geo.x(i.toDouble(), size.width), y(x))
        if (dots) drawCircle(color, 1.5.dp.toPx(), o)
        else if (pen) path.lineTo(o.x, o.y) else path.moveTo(o.x, o.y)
        pen = true
    }
    if (!dots) drawPath(path, color, style = Stroke(1.2.dp.toPx()))
}

// ── Tool-bar glyphs: drawn into the scope's largest centred square ─────────────

private fun DrawScope.square(): Pair<Offset, Float> {
    val s = size.minDimension
    return Offset((size.width - s) / 2, (size.height - s) / 2) to s
}

fun drawCamera(scope: DrawScope, color: Color) = with(scope) {
    val (o, s) = square()
    val line = Stroke(s * 0.08f)
    // Viewfinder hump, body, lens.
    drawRect(color, o + Offset(s * 0.34f, s * 0.18f), Size(s * 0.32f, s * 0.12f))
    drawRoundRect(color, o + Offset(s * 0.1f, s * 0.28f), Size(s * 0.8f, s * 0.56f), CornerRadius(s * 0.1f), style = line)
    drawCircle(color, s * 0.15f, o + Offset(s * 0.5f, s * 0.56f), style = line)
}

fun drawFx(scope: DrawScope, color: Color) = with(scope) {
    val (o, s) = square()
    val w = s * 0.08f
    // An italic f: hooked top, stem, cross-bar.
    val f = Path().apply {
        moveTo(o.x + s * 0.52f, o.y + s * 0.2f)
        quadraticTo(o.x + s * 0.38f, o.y + s * 0.1f, o.x + s * 0.35f, o.y + s * 0.32f)
        lineTo(o.x + s * 0.27f, o.y + s * 0.86f)
    }
    drawPath(f, color, style = Stroke(w, cap = StrokeCap.Round))
    drawLine(color, o + Offset(s * 0.18f, s * 0.42f), o + Offset(s * 0.48f, s * 0.42f), w, StrokeCap.Round)
    // x
    drawLine(color, o + Offset(s * 0.56f, s * 0.5f), o + Offset(s * 0.86f, s * 0.84f), w, StrokeCap.Round)
    drawLine(color, o + Offset(s * 0.86f, s * 0.5f), o + Offset(s * 0.56f, s * 0.84f), w, StrokeCap.Round)
}

fun drawGear(scope: DrawScope, color: Color) = with(scope) {
    val (o, s) = square()
    val c = o + Offset(s / 2, s / 2)
    // Eight teeth around a ring with a hub hole.
    for (i in 0 until 8) {
        val t = i * PI / 4
        val d = Offset(cos(t).toFloat(), sin(t).toFloat())
        drawLine(color, c + d * (s * 0.26f), c + d * (s * 0.44f), s * 0.13f, StrokeCap.Butt)
    }
    drawCircle(color, s * 0.24f, c, style = Stroke(s * 0.12f))
}

fun drawChartTypeIcon(scope: DrawScope, mode: ChartType, color: Color) = with(scope) {
    val (o, s) = square()
    val w = s * 0.08f
    fun at(x: Float, y: Float) = o + Offset(s * x, s * y)
    // Two candles: (x, wick top, body top, body bottom, wick bottom).
    fun candles(filled: Boolean, v: List<FloatArray>) = v.forEach { (x, wt, bt, bb, wb) ->
        drawLine(color, at(x, wt), at(x, bt), w)
        drawLine(color, at(x, bb), at(x, wb), w)
        val tl = at(x - 0.11f, bt)
        val sz = Size(s * 0.22f, s * (bb - bt))
        if (filled) drawRect(color, tl, sz) else drawRect(color, tl, sz, style = Stroke(w))
    }
    val two = listOf(floatArrayOf(0.3f, 0.12f, 0.3f, 0.62f, 0.82f), floatArrayOf(0.7f, 0.22f, 0.4f, 0.76f, 0.9f))
    when (mode) {
        ChartType.Candle -> candles(true, two)
        ChartType.Hollow -> candles(false, two)
        // Three small candles stepping up, the smoothed look.
        ChartType.HeikinAshi -> candles(true, listOf(
            floatArrayOf(0.2f, 0.5f, 0.58f, 0.8f, 0.88f),
            floatArrayOf(0.5f, 0.3f, 0.38f, 0.6f, 0.7f),
            floatArrayOf(0.8f, 0.1f, 0.18f, 0.42f, 0.5f),
        ))
        // OHLC bars: stem, open tick left, close tick right.
        ChartType.Bar -> listOf(floatArrayOf(0.32f, 0.14f, 0.7f, 0.34f, 0.86f), floatArrayOf(0.68f, 0.24f, 0.4f, 0.78f, 0.9f))
            .forEach { (x, top, open, close, bottom) ->
                drawLine(color, at(x, top), at(x, bottom), w)
                drawLine(color, at(x - 0.14f, open), at(x, open), w)
                drawLine(color, at(x, close), at(x + 0.14f, close), w)
            }
        ChartType.Line, ChartType.Area -> {
            val pts = listOf(at(0.1f, 0.72f), at(0.36f, 0.44f), at(0.58f, 0.6f), at(0.9f, 0.22f))
            val line = Path().apply { moveTo(pts[0].x, pts[0].y); pts.drop(1).forEach { lineTo(it.x, it.y) } }
            if (mode == ChartType.Area) {
                val fill = Path().apply {
                    moveTo(pts[0].x, pts[0].y); pts.drop(1).forEach { lineTo(it.x, it.y) }
                    lineTo(pts.last().x, o.y + s * 0.9f); lineTo(pts[0].x, o.y + s * 0.9f); close()
                }
                drawPath(fill, color.copy(alpha = color.alpha * 0.3f))
            }
            drawPath(line, color, style = Stroke(w, cap = StrokeCap.Round))
        }
    }
}

/** Native save dialog titled [name], proposing [file] (its folder and name); null when cancelled.
 *  The SAVE counterpart of [pickImageFiles]. */
fun chooseSaveFile(name: String, file: File): File? {
    val dlg = FileDialog(null as Frame?, name, FileDialog.SAVE)
    file.parentFile?.let { dlg.directory = it.path }
    dlg.file = file.name
    // Modal: blocks until the user saves or cancels.
    dlg.isVisible = true
    val picked = dlg.file ?: return null
    return File(dlg.directory ?: file.parentFile?.path ?: ".", picked)
}
