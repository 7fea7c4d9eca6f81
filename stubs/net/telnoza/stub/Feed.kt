// The server stand-in for the program's server: the price feed (a seeded random walk per symbol) and the
// symbols, ticks and candles computed from it.
package net.telnoza.stub

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sqrt
import net.telnoza.shared.Bar
import net.telnoza.shared.Interval
import net.telnoza.shared.Symbol
import net.telnoza.shared.Tick

/** A traded symbol: [base] price, yearly volatility [vol] of the walk. */
class FeedSymbol(val id: Int, val code: String, val scale: Int, val base: Double, val vol: Double) {
    val sigma = vol / sqrt(365.0 * 86400)  // per sqrt(second)
    val tops = ArrayList<Double>()  // log-price at each TOP step from ORIGIN
}

class Feed(val stub: Stub) {
    val symbols = listOf(
        FeedSymbol(1, "BTC/USDC", 2, 65000.0, 0.60),
        FeedSymbol(2, "ETH/USDC", 2, 3200.0, 0.70),
        FeedSymbol(3, "XAU/USD", 2, 2350.0, 0.15),
        FeedSymbol(4, "EUR/USD", 5, 1.08, 0.07),
    )

    init {
        stub.on("symbols") {
            val now = nowSec()
            symbols.map { s ->
                val last = price(s, now); val day = price(s, now - 86400)
                Symbol(id = s.id, code = s.code, scale = s.scale, lastPrice = last,
                    changeBp = ((last - day) * 10000 / day).toInt(), changeAvailable = true)
            }
        }
        stub.on("ticks") {
            val s = sym(int("symbolId")); val now = nowSec()
            (now - int("limit").coerceIn(1, 5000) + 1..now).filter { it >= ORIGIN }.map { Tick(tMs = it * 1000, price = price(s, it)) }
        }
        stub.on("candles") { bars(sym(int("symbolId")), str("interval"), int("limit"), nowSec()) }
        stub.on("olderCandles") {
            bars(sym(int("symbolId")), str("interval"), int("limit"), Math.floorDiv(long("beforeMs"), 1000L) - 1)
        }
    }

    fun sym(id: Int) = symbols.firstOrNull { it.id == id } ?: fail(404, "NOT_FOUND", "Unknown symbol $id.")

    fun nowSec() = System.currentTimeMillis() / 1000

    /** Raw price (scaled integer) of [s] at second [t]. */
    fun price(s: FeedSymbol, t: Long): Long = (s.base * exp(walk(s, max(t, ORIGIN))) * 10.0.pow(s.scale)).roundToLong()

    /** Up to [limit] bars of [wire] interval, the last one holding second [last] (cut at now, still forming). */
    fun bars(s: FeedSymbol, wire: String, limit: Int, last: Long): List<Bar> {
        if (Interval.entries.none { it.wire == wire }) fail(400, "BAD_REQUEST", "Unknown interval $wire.")
        val (n, unit) = Regex("(\\d+)([smhdw])").matchEntire(wire)?.destructured ?: fail(400, "BAD_REQUEST", "Unknown interval $wire.")
        val iv = n.toLong() * mapOf("s" to 1L, "m" to 60L, "h" to 3600L, "d" to 86400L, "w" to 604800L).getValue(unit)
        val shift = if (unit == "w") 4 * 86400L else 0L  // weeks open on Monday
        val now = nowSec()
        val end = Math.floorDiv(min(last, now) - shift, iv) * iv + shift
        val step = max(1L, iv / 120)
        return (limit.coerceIn(1, 1000) - 1 downTo 0).map { end - it * iv }.filter { it >= ORIGIN }.map { t0 ->
            val close = price(s, min(t0 + iv - 1, now))
            val open = price(s, t0 - 1)  // the previous bar's close
            var hi = max(open, close); var lo = min(open, close)
            var t = t0
            while (t < t0 + iv && t <= now) { val p = price(s, t); hi = max(hi, p); lo = min(lo, p); t += step }
            Bar(tMs = t0 * 1000, open = open, high = hi, low = lo, close = close)
        }
    }

    /** Log-price: a mean-reverting walk over TOP steps, filled in between by Brownian-bridge midpoints. */
    private fun walk(s: FeedSymbol, t: Long): Double {
        val k = (t - ORIGIN) / TOP
        while (s.tops.size <= k + 1) {
            val i = s.tops.size.toLong()
            s.tops += if (i == 0L) 0.0 else 0.8 * s.tops.last() + gauss(s.id, -i) * s.sigma * sqrt(TOP.toDouble())
        }
        var lo = ORIGIN + k * TOP; var hi = lo + TOP
        var a = s.tops[k.toInt()]; var b = s.tops[k.toInt() + 1]
        while (true) {
            if (t == lo) return a
            if (t == hi) return b
            val mid = (lo + hi) / 2
            val m = (a + b) / 2 + gauss(s.id, mid) * s.sigma * sqrt((hi - lo).toDouble()) / 2
            if (t < mid) { hi = mid; b = m } else { lo = mid; a = m }
        }
    }

    /** A standard normal number fixed by (symbol, key): the walk's seed. */
    private fun gauss(id: Int, key: Long): Double {
        fun mix(x: Long): Long {
            var z = x + -0x61c8864680b583ebL
            z = (z xor (z ushr 30)) * -0x40a7b892e31b1a47L
            z = (z xor (z ushr 27)) * -0x6b2fb644ecceee15L
            return z xor (z ushr 31)
        }
        val h1 = mix(key * 31 + id * 0x9E3779B9L); val h2 = mix(h1)
        val u1 = ((h1 ushr 11) + 1).toDouble() / (1L shl 53); val u2 = (h2 ushr 11).toDouble() / (1L shl 53)
        return sqrt(-2 * ln(u1)) * cos(2 * PI * u2)
    }

    companion object {
        const val ORIGIN = 946684800L  // 2000-01-01: the feed's history starts here
        const val TOP = 1L shl 22  // seconds per top step (about 48 days)
    }
}
