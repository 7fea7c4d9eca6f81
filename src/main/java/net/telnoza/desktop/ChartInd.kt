package net.telnoza.desktop

import kotlin.math.abs
import kotlin.math.roundToLong
import kotlin.math.sqrt
import net.telnoza.shared.Candle
import net.telnoza.shared.IndKind
import net.telnoza.shared.IndSpec

// Indicator lines and the Heikin-Ashi transform over chart rows. NaN marks a row where a line is not
// defined yet (too few rows before it).

/** Drawn over the candles; the other kinds get a pane of their own under the plot. */
internal val OVERLAY_INDS = setOf(IndKind.MA, IndKind.EMA, IndKind.WMA, IndKind.BOLL, IndKind.SAR)

/** Short legend name: kind and parameter values, "MA 7", "MACD 12,26,9". */
internal fun indName(s: IndSpec): String =
    s.kind.name + " " + s.params.values.joinToString(",") { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() }

/** The lines of [s] over [rows]: MA/EMA/WMA/RSI/ATR/SAR one, BOLL mid/upper/lower, MACD DIF/DEA/histogram,
 *  KDJ K/D/J, StochRSI K/D. */
internal fun indLines(s: IndSpec, rows: List<Candle>): List<DoubleArray> {
    val c = DoubleArray(rows.size) { rows[it].close.toDouble() }
    val h = DoubleArray(rows.size) { rows[it].high.toDouble() }
    val l = DoubleArray(rows.size) { rows[it].low.toDouble() }
    fun p(k: String) = s.params[k] ?: 0.0
    fun n(k: String) = p(k).toInt().coerceAtLeast(1)
    return when (s.kind) {
        IndKind.MA -> listOf(sma(c, n("n")))
        IndKind.EMA -> listOf(ema(c, 2.0 / (n("n") + 1)))
        IndKind.WMA -> listOf(window(c, n("n")) { v -> v.indices.sumOf { (it + 1) * v[it] } / (v.size * (v.size + 1) / 2.0) })
        IndKind.BOLL -> {
            val m = sma(c, n("n"))
            val sd = window(c, n("n")) { v -> val a = v.average(); sqrt(v.sumOf { (it - a) * (it - a) } / v.size) }
            listOf(m, DoubleArray(c.size) { m[it] + p("k") * sd[it] }, DoubleArray(c.size) { m[it] - p("k") * sd[it] })
        }
        IndKind.SAR -> listOf(sar(h, l, p("step"), p("max")))
        IndKind.RSI -> listOf(rsi(c, n("n")))
        IndKind.MACD -> {
            val f = ema(c, 2.0 / (n("f") + 1)); val sl = ema(c, 2.0 / (n("s") + 1))
            val dif = DoubleArray(c.size) { f[it] - sl[it] }
            val dea = ema(dif, 2.0 / (n("g") + 1))
            listOf(dif, dea, DoubleArray(c.size) { 2 * (dif[it] - dea[it]) })
        }
        IndKind.KDJ -> {
            val rsv = stoch(c, h, l, n("n"))
            val k = ema(rsv, 1.0 / n("m1"), 50.0)
            val d = ema(k, 1.0 / n("m2"), 50.0)
            listOf(k, d, DoubleArray(c.size) { 3 * k[it] - 2 * d[it] })
        }
        IndKind.STOCHRSI -> {
            val r = rsi(c, n("rn"))
            val k = sma(stoch(r, r, r, n("sn")), n("sk"))
            listOf(k, sma(k, n("sd")))
        }
        IndKind.ATR -> {
            val tr = DoubleArray(c.size) { i -> if (i == 0) h[0] - l[0] else maxOf(h[i] - l[i], abs(h[i] - c[i - 1]), abs(l[i] - c[i - 1])) }
            listOf(ema(tr, 1.0 / n("n")).also { for (i in 0 until minOf(n("n") - 1, it.size)) it[i] = Double.NaN })
        }
    }
}

/** [f] over each full window of [n] rows ending at a row; NaN before that or over a NaN. */
private fun window(x: DoubleArray, n: Int, f: (DoubleArray) -> Double) = DoubleArray(x.size) { i ->
    if (i < n - 1) Double.NaN else x.copyOfRange(i - n + 1, i + 1).let { v -> if (v.any { it.isNaN() }) Double.NaN else f(v) }
}

private fun sma(x: DoubleArray, n: Int) = window(x, n) { it.average() }

/** Exponential smoothing by [a], starting from [seed] or from the first defined value. */
private fun ema(x: DoubleArray, a: Double, seed: Double = Double.NaN): DoubleArray {
    var prev = seed
    return DoubleArray(x.size) { i ->
        if (x[i].isNaN()) Double.NaN
        else (if (prev.isNaN()) x[i] else prev + a * (x[i] - prev)).also { prev = it }
    }
}

/** Wilder's RSI. */
private fun rsi(c: DoubleArray, n: Int): DoubleArray {
    val up = DoubleArray(c.size) { if (it == 0) Double.NaN else maxOf(c[it] - c[it - 1], 0.0) }
    val dn = DoubleArray(c.size) { if (it == 0) Double.NaN else maxOf(c[it - 1] - c[it], 0.0) }
    val u = ema(up, 1.0 / n); val d = ema(dn, 1.0 / n)
    return DoubleArray(c.size) { i -> if (i < n) Double.NaN else if (u[i] + d[i] == 0.0) 50.0 else 100 * u[i] / (u[i] + d[i]) }
}

/** Where [c] stands between the [n]-row low of [l] and high of [h], 0..100. */
private fun stoch(c: DoubleArray, h: DoubleArray, l: DoubleArray, n: Int): DoubleArray {
    val hi = window(h, n) { it.max() }; val lo = window(l, n) { it.min() }
    return DoubleArray(c.size) { i -> if (hi[i] - lo[i] > 0) 100 * (c[i] - lo[i]) / (hi[i] - lo[i]) else if (hi[i].isNaN()) Double.NaN else 50.0 }
}

/** Parabolic SAR: acceleration from [step] up to [max], flipping when the price crosses it. */
private fun sar(h: DoubleArray, l: DoubleArray, step: Double, max: Double): DoubleArray {
    val out = DoubleArray(h.size) { Double.NaN }
    if (h.size < 2) return out
    var up = h[1] >= h[0]
    var s = if (up) l[0] else h[0]
    var ep = if (up) h[1] else l[1]
    var af = step
    for (i in 1 until h.size) {
        s += af * (ep - s)
        s = if (up) minOf(s, l[i - 1], if (i > 1) l[i - 2] else l[i - 1]) else maxOf(s, h[i - 1], if (i > 1) h[i - 2] else h[i - 1])
        if (up && l[i] < s || !up && h[i] > s) {
            up = !up; s = ep; ep = if (up) h[i] else l[i]; af = step
        } else if (up && h[i] > ep || !up && l[i] < ep) {
            ep = if (up) h[i] else l[i]; af = minOf(af + step, max)
        }
        out[i] = s
    }
    return out
}

/** Heikin-Ashi rows: close the OHLC mean, open the midpoint of the previous row's open and close. */
internal fun heikinAshi(rows: List<Pair<Long, Candle>>): List<Pair<Long, Candle>> {
    var po = 0.0; var pc = 0.0
    return rows.mapIndexed { i, (t, c) ->
        val close = (c.open + c.high + c.low + c.close) / 4.0
        val open = if (i == 0) (c.open + c.close) / 2.0 else (po + pc) / 2
        po = open; pc = close
        val o = open.roundToLong(); val cl = close.roundToLong()
        t to Candle(o, maxOf(c.high, o, cl), minOf(c.low, o, cl), cl)
    }
}
