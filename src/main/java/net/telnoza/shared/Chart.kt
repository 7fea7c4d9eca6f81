package net.telnoza.shared

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.roundToLong
import kotlin.math.sqrt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

// Chart side of the market data: intervals, chart types, indicators, drawings, scroll-back, scales.

/** Chart interval. [wire] is the candle interval sent to the server; Live has no candles. */
enum class Interval(val wire: String?, val label: String) {
    Live(null, "Live"),
    S1("1s", "1s"),
    M1("1m", "1m"),
    M5("5m", "5m"),
    M15("15m", "15m"),
    M30("30m", "30m"),
    H1("1h", "1H"),
    H4("4h", "4H"),
    D1("1d", "1D"),
    W1("1w", "1W"),
}

/** Persisted by name. */
enum class ChartType { Candle, Hollow, Bar, HeikinAshi, Line, Area }

/** Persisted by name. Parameter keys: n length, f/s/g MACD, k BOLL multiplier, m1/m2 KDJ,
 *  rn/sn/sk/sd StochRSI, step/max SAR. */
enum class IndKind { MA, EMA, WMA, BOLL, SAR, RSI, MACD, KDJ, STOCHRSI, ATR }

/** One indicator on the chart; [params] start from the kind's standard settings. */
data class IndSpec(val kind: IndKind, val params: Map<String, Double> = indDefaults(kind))

private fun indDefaults(k: IndKind): Map<String, Double> = when (k) {
    IndKind.MA, IndKind.EMA, IndKind.WMA -> mapOf("n" to 20.0)
    IndKind.BOLL -> mapOf("n" to 20.0, "k" to 2.0)
    IndKind.SAR -> mapOf("step" to 0.02, "max" to 0.2)
    IndKind.RSI, IndKind.ATR -> mapOf("n" to 14.0)
    IndKind.MACD -> mapOf("f" to 12.0, "s" to 26.0, "g" to 9.0)
    IndKind.KDJ -> mapOf("n" to 9.0, "m1" to 3.0, "m2" to 3.0)
    IndKind.STOCHRSI -> mapOf("rn" to 14.0, "sn" to 14.0, "sk" to 3.0, "sd" to 3.0)
}

private val chartJson = Json { ignoreUnknownKeys = true }

/** Indicator list as stored in the prefs: `[{"kind":"MA","params":{"n":7.0}},…]`. */
object Ind {
    val DEFAULT_MAIN: List<IndSpec> = listOf(7.0, 25.0, 99.0).map { IndSpec(IndKind.MA, mapOf("n" to it)) }

    /** Null when [raw] is not an indicator list (blank included); unknown kinds are dropped,
     *  missing parameters take the kind's defaults. */
    fun decode(raw: String): List<IndSpec>? {
        val arr = runCatching { chartJson.parseToJsonElement(raw) as? JsonArray }.getOrNull() ?: return null
        return arr.mapNotNull { e ->
            val o = e as? JsonObject ?: return@mapNotNull null
            val name = (o["kind"] as? JsonPrimitive)?.content
            val kind = IndKind.entries.find { it.name == name } ?: return@mapNotNull null
            val stored = (o["params"] as? JsonObject).orEmpty()
                .mapNotNull { (k, v) -> (v as? JsonPrimitive)?.doubleOrNull?.let { k to it } }.toMap()
            IndSpec(kind, indDefaults(kind) + stored)
        }
    }

    fun encode(v: List<IndSpec>): String = buildJsonArray {
        v.forEach { s ->
            add(buildJsonObject {
                put("kind", s.kind.name)
                put("params", buildJsonObject { s.params.forEach { (k, x) -> put(k, x) } })
            })
        }
    }.toString()
}

/** A symbol tab: symbol id and the interval shown in it. */
data class SymTab(val id: Int, val interval: Interval = Interval.Live)

/** One chart row's prices (raw, at the symbol's scale), after the chart type's transform. */
data class Candle(val open: Long, val high: Long, val low: Long, val close: Long)

/** A drawing point: bar time and raw price. */
data class Anchor(val t: Long, val p: Long)

/** A point in canvas pixels. */
data class Px(val x: Double, val y: Float)

/** Drawing tools; [points] is how many anchors complete one. */
enum class DrawKind(val points: Int) { Trend(2), Ray(2), HLine(1), VLine(1), Rect(2), Fib(2), Text(1) }

/** [text] is the label of a Text drawing. */
data class Drawing(val id: String, val kind: DrawKind, val pts: List<Anchor>, val text: String = "")

/** [handle] indexes [Drawing.pts]; below 0 means the body. */
class DrawHit(val id: String, val handle: Int)

/** Legacy trend line, kept for migration. */
data class TrendLine(val t1: Long, val p1: Long, val t2: Long, val p2: Long)

/** Legacy trend-line store: `t1,p1,t2,p2;…`. */
object Draw {
    fun parse(s: String): List<TrendLine> = s.split(';').mapNotNull { part ->
        val n = part.split(',').map { it.trim().toLongOrNull() }
        if (n.size != 4 || n.any { it == null }) null else TrendLine(n[0]!!, n[1]!!, n[2]!!, n[3]!!)
    }

    fun write(v: List<TrendLine>): String = v.joinToString(";") { "${it.t1},${it.p1},${it.t2},${it.p2}" }
}

private val FIB = listOf(0.0, 0.236, 0.382, 0.5, 0.618, 0.786, 1.0)

/** Drawing store and the geometry the gestures need. Times map to fractional bar indexes over
 *  the loaded bar times; outside them, [stepMs] extrapolates. */
object Drawings {
    fun fromTrends(v: List<TrendLine>, nextId: () -> String): List<Drawing> =
        v.map { Drawing(nextId(), DrawKind.Trend, listOf(Anchor(it.t1, it.p1), Anchor(it.t2, it.p2))) }

    /** `[{"id":..,"kind":"Trend","pts":[[t,p],…],"text":".."}]`; bad entries are dropped, missing
     *  or repeated ids replaced. */
    fun parse(s: String, nextId: () -> String): List<Drawing> {
        val arr = runCatching { chartJson.parseToJsonElement(s).jsonArray }.getOrNull() ?: return emptyList()
        val seen = HashSet<String>()
        return arr.mapNotNull { e ->
            val o = e as? JsonObject ?: return@mapNotNull null
            val kind = DrawKind.entries.find { it.name == (o["kind"] as? JsonPrimitive)?.content } ?: return@mapNotNull null
            val pts = (o["pts"] as? JsonArray)?.map { p ->
                val xy = p as? JsonArray ?: return@mapNotNull null
                val t = (xy.getOrNull(0) as? JsonPrimitive)?.longOrNull
                val v = (xy.getOrNull(1) as? JsonPrimitive)?.longOrNull
                if (t == null || v == null) return@mapNotNull null
                Anchor(t, v)
            } ?: return@mapNotNull null
            if (pts.size != kind.points) return@mapNotNull null
            var id = (o["id"] as? JsonPrimitive)?.content.orEmpty()
            if (id.isBlank() || id in seen) id = nextId()
            seen += id
            Drawing(id, kind, pts, (o["text"] as? JsonPrimitive)?.content.orEmpty())
        }
    }

    fun write(v: List<Drawing>): String = buildJsonArray {
        v.forEach { d ->
            add(buildJsonObject {
                put("id", d.id)
                put("kind", d.kind.name)
                put("pts", buildJsonArray { d.pts.forEach { a -> add(buildJsonArray { add(JsonPrimitive(a.t)); add(JsonPrimitive(a.p)) }) } })
                if (d.text.isNotEmpty()) put("text", d.text)
            })
        }
    }.toString()

    /** Fractional bar index of [t]; null without bars (or outside them without a step). */
    fun indexAt(times: List<Long>, t: Long, stepMs: Long): Double? {
        if (times.isEmpty()) return null
        val last = times.size - 1
        if (t < times[0]) return if (stepMs > 0) (t - times[0]).toDouble() / stepMs else null
        if (t > times[last]) return if (stepMs > 0) last + (t - times[last]).toDouble() / stepMs else null
        val i = times.binarySearch(t)
        if (i >= 0) return i.toDouble()
        val hi = -i - 1
        val lo = hi - 1
        return lo + (t - times[lo]).toDouble() / (times[hi] - times[lo])
    }

    /** Inverse of [indexAt]. */
    fun timeAt(times: List<Long>, l: Double, stepMs: Long): Long? {
        if (times.isEmpty() || l.isNaN()) return null
        val last = times.size - 1
        if (l < 0) return if (stepMs > 0) times[0] + (l * stepMs).roundToLong() else null
        if (l > last) return if (stepMs > 0) times[last] + ((l - last) * stepMs).roundToLong() else null
        val i = floor(l).toInt().coerceAtMost(last)
        if (i == last) return times[last]
        return times[i] + ((l - i) * (times[i + 1] - times[i])).roundToLong()
    }

    /** Shifts every point by [dl] bars and [dp] raw price; a point that can't be mapped stays. */
    fun moved(pts: List<Anchor>, dl: Double, dp: Long, times: List<Long>, stepMs: Long): List<Anchor> = pts.map { a ->
        val t = indexAt(times, a.t, stepMs)?.let { timeAt(times, it + dl, stepMs) } ?: a.t
        Anchor(t, a.p + dp)
    }

    /** The pending drawing with its last point following the pointer. */
    fun rubber(pending: Drawing, to: Anchor): Drawing =
        if (pending.pts.isEmpty()) pending.copy(pts = listOf(to))
        else pending.copy(pts = listOf(pending.pts.first(), to))

    /** Magnet: the candle's open/high/low/close level whose y is nearest [y]. */
    fun snap(c: Candle?, yOf: (Long) -> Double, y: Float): Long? =
        c?.let { listOf(it.open, it.high, it.low, it.close).minByOrNull { p -> abs(yOf(p) - y) } }

    /** Topmost drawing under (x, y): a handle of the selected one first, then any body. */
    fun hit(
        items: List<Drawing>, sel: String?, x: Double, y: Float, w: Float, h: Float,
        project: (Drawing) -> List<Px>?, yOf: (Double) -> Double,
    ): DrawHit? {
        val yy = y.toDouble()
        items.firstOrNull { it.id == sel }?.let { d ->
            project(d)?.forEachIndexed { i, p -> if (dist(x, yy, p.x, p.y.toDouble()) <= HANDLE) return DrawHit(d.id, i) }
        }
        for (d in items.asReversed()) {
            val ps = project(d) ?: continue
            if (ps.isEmpty()) continue
            if (near(d, ps, x, yy, w, h, yOf)) return DrawHit(d.id, -1)
        }
        return null
    }

    private const val TOL = 5.0
    private const val HANDLE = 8.0

    private fun near(d: Drawing, ps: List<Px>, x: Double, y: Double, w: Float, h: Float, yOf: (Double) -> Double): Boolean {
        val a = ps[0]
        val b = ps.getOrNull(1) ?: a
        val ax = a.x; val ay = a.y.toDouble(); val bx = b.x; val by = b.y.toDouble()
        return when (d.kind) {
            DrawKind.Trend -> segDist(x, y, ax, ay, bx, by, false) <= TOL
            DrawKind.Ray -> segDist(x, y, ax, ay, bx, by, true) <= TOL
            DrawKind.HLine -> abs(y - ay) <= TOL && x in -TOL..w + TOL
            DrawKind.VLine -> abs(x - ax) <= TOL && y in -TOL..h + TOL
            DrawKind.Rect -> x in minOf(ax, bx) - TOL..maxOf(ax, bx) + TOL && y in minOf(ay, by) - TOL..maxOf(ay, by) + TOL
            DrawKind.Fib -> {
                val p0 = d.pts[0].p.toDouble(); val p1 = d.pts.getOrElse(1) { d.pts[0] }.p.toDouble()
                x in minOf(ax, bx) - TOL..maxOf(ax, bx) + TOL &&
                    FIB.any { r -> abs(yOf(p1 + (p0 - p1) * r) - y) <= TOL }
            }
            // The label's top-left sits on its anchor; about 7px per character, one line high.
            DrawKind.Text -> x in ax - TOL..ax + maxOf(24.0, 7.0 * d.text.length) + TOL && y in ay - TOL..ay + 18 + TOL
        }
    }

    private fun dist(x: Double, y: Double, px: Double, py: Double) = sqrt((x - px) * (x - px) + (y - py) * (y - py))

    /** Distance to segment a–b; a ray continues past b. */
    private fun segDist(x: Double, y: Double, ax: Double, ay: Double, bx: Double, by: Double, ray: Boolean): Double {
        val dx = bx - ax; val dy = by - ay
        val len2 = dx * dx + dy * dy
        if (len2 == 0.0) return dist(x, y, ax, ay)
        var t = ((x - ax) * dx + (y - ay) * dy) / len2
        t = if (ray) t.coerceAtLeast(0.0) else t.coerceIn(0.0, 1.0)
        return dist(x, y, ax + t * dx, ay + t * dy)
    }
}

/** Horizontal pan; the offset counts bars scrolled back from the newest. */
object Viewport {
    /** Whole bars in [accPx] of drag; the remainder stays with the caller. */
    fun panBars(accPx: Float, barW: Float): Int = if (barW <= 0f) 0 else (accPx / barW).toInt()

    fun clamp(total: Int, nBars: Int, offset: Int): Int = offset.coerceIn(0, (total - nBars).coerceAtLeast(0))
}

/** Price axis modes: 0 linear, 1 logarithmic, 2 percent from [base]. Prices are raw. */
object PriceScale {
    fun fwd(mode: Int, base: Long, p: Double): Double = when {
        mode == 1 -> ln(p.coerceAtLeast(1e-9))
        mode == 2 && base > 0 -> (p - base) / base * 100.0
        else -> p
    }

    fun inv(mode: Int, base: Long, v: Double): Double = when {
        mode == 1 -> exp(v)
        mode == 2 && base > 0 -> base * (1.0 + v / 100.0)
        else -> v
    }
}

/** Scroll-back pages of older bars. */
object Older {
    /** The page's bars older than [firstTMs], oldest first, one per time. */
    fun keep(page: List<Bar>, firstTMs: Long): List<Bar> =
        page.filter { it.tMs < firstTMs }.distinctBy { it.tMs }.sortedBy { it.tMs }

    /** Nothing older came back: history is exhausted. */
    fun exhausted(fresh: List<Bar>): Boolean = fresh.isEmpty()

    fun prepend(fresh: List<Bar>, bars: List<Bar>): List<Bar> = (fresh + bars).distinctBy { it.tMs }.sortedBy { it.tMs }
}
