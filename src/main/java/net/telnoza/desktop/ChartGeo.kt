/*
 * Converts between chart data coordinates and canvas pixels for the drawing layer. x comes from a
 * fractional bar index, and y comes from a price passed through PriceScale.fwd and placed within
 * the lo..hi window. project maps a drawing's anchors to pixels, anchorAt maps a pointer back to
 * an anchor, and hit passes both projections to Drawings.hit.
 */
package net.telnoza.desktop

import androidx.compose.ui.geometry.Offset
import kotlin.math.round
import net.telnoza.shared.Anchor
import net.telnoza.shared.Candle
import net.telnoza.shared.DrawHit
import net.telnoza.shared.Drawing
import net.telnoza.shared.Drawings
import net.telnoza.shared.PriceScale
import net.telnoza.shared.Px

/**
 * Maps between chart data coordinates (fractional bar index, price) and canvas
 * pixels for a given viewport and series.
 */
internal class ChartGeo(
    val rows: List<Pair<Long, Candle>>,
    val times: List<Long>,
    val stepMs: Long,
    private val lo: Double,
    private val hi: Double,
    private val base: Long,
    private val scaleMode: Int,
    val total: Int,
) {
    /**
     * The floor keeps the division in y and anchorAt finite when lo equals hi.
     */
    private val span = (hi - lo).coerceAtLeast(1e-9)
    /**
     * Divides by at least 1, so an empty series still gives a finite bar width.
     */
    private fun bar(w: Float) = w / rows.size.coerceAtLeast(1)

    fun indexAt(t: Long): Double? = Drawings.indexAt(times, t, stepMs)
    /**
     * Centers the point in its bar slot: with w 100 and 10 rows, index 2 gives 25.
     */
    fun x(l: Double, w: Float): Float = (l * bar(w) + bar(w) / 2).toFloat()
    fun y(p: Double, h: Float): Float = (h * (1.0 - (PriceScale.fwd(scaleMode, base, p) - lo) / span)).toFloat()

    /**
     * The return inside map exits project, so one anchor time without an index drops the whole
     * drawing.
     */
    fun project(d: Drawing, w: Float, h: Float): List<Offset>? =
        d.pts.map { a -> Offset(x(indexAt(a.t) ?: return null, w), y(a.p.toDouble(), h)) }

    fun anchorAt(o: Offset, w: Float, h: Float, magnet: Boolean): Anchor? {
        if (rows.isEmpty() || h <= 0f) return null
        val x = o.x
        val y = o.y
        val bw = bar(w)
        // Inverse of x, so the pixel center of bar 2 maps back to exactly 2.0.
        var li = (x - bw / 2).toDouble() / bw
        // Flips y back, since pixel 0 is the top of the window (hi).
        var p = PriceScale.inv(scaleMode, base, lo + span * (1.0 - y / h))
        if (magnet) {
            // Snap to the nearest bar and let the candle pick a price level near the pointer.
            val si = round(li).toInt()
            // Price and index change only when snap returns a level; otherwise the raw pointer
            // values stay.
            Drawings.snap(rows.getOrNull(si)?.second, { pp -> y(pp.toDouble(), h).toDouble() }, y)
                ?.let { p = it.toDouble(); li = si.toDouble() }
        }
        // The price is truncated to Long, and there is no anchor when the index cannot be turned
        // into a time.
        return Anchor(Drawings.timeAt(times, li, stepMs) ?: return null, p.toLong())
    }

    fun hit(items: List<Drawing>, sel: String?, o: Offset, w: Float, h: Float): DrawHit? =
        Drawings.hit(
            items,
            sel,
            o.x.toDouble(),
            o.y,
            w,
            h,
            { d -> project(d, w, h)?.map { p -> Px(p.x.toDouble(), p.y) } },
            { p -> y(p, h).toDouble() },
        )
}
