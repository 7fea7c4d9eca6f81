package net.telnoza.shared

import java.io.File
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.roundToInt
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

// Market data: symbols, quotes, candles, ticks, the markets list, coin icons, the candle cache.
// Prices are raw integers with the symbol's `scale` decimals; money is micro-USD.

/** A tradable symbol, e.g. code "BTC/USDC". [changeBp] is the 24h change of [lastPrice]. */
@Serializable
data class Symbol(
    val id: Int = 0,
    val code: String = "",
    val scale: Int = 2,
    val lastPrice: Long = 0,
    val changeBp: Int = 0,
    val changeAvailable: Boolean = false,
)

/** Long/short split; [basis] "payout" means by potential payout, else by current stakes. */
@Serializable
data class Sentiment(val upPct: Int = 0, val downPct: Int = 0, val basis: String = "")

/** Payouts for one symbol/seconds/play. Play 1 up/down, 2 range, 3 touch; side 1 up, 2 down,
 *  3 range. [lo]/[hi] are the range or touch bounds, 0 when the play has none. */
@Serializable
data class Quote(
    val symbol: Int = 0,
    val seconds: Int = 0,
    val play: Int = 0,
    val upBp: Int = 0,
    val downBp: Int = 0,
    val rangeBp: Int = 0,
    val price: Long = 0,
    val lo: Long = 0,
    val hi: Long = 0,
    val sentiment: Sentiment? = null,
)

object Quotes {
    /** Shares that can be drawn: both in 0..100 and adding up to 100. */
    fun sentimentOk(s: Sentiment): Boolean =
        s.upPct in 0..100 && s.downPct in 0..100 && s.upPct + s.downPct == 100

    /** The new payout (bp) when an order was refused because the quote moved:
     *  ApiError code "QUOTE_MOVED" with details["payout_bp"]. */
    fun staleBp(e: Throwable): Int? = (e as? ApiError)?.takeIf { it.code == "QUOTE_MOVED" }
        ?.details?.get("payout_bp")?.toIntOrNull()

    /** [q] with [side]'s payout set to [nowBp] when it is the quote of that order and still shows
     *  the payout the order expected (a newer poll is kept). Fixed-expiry quotes carry seconds 0. */
    fun withStale(q: Quote?, symbol: Int, play: Int, seconds: Int, side: Int, nowBp: Int, expect: Int?): Quote? {
        if (q == null || q.symbol != symbol || q.play != play || (q.seconds != 0 && q.seconds != seconds)) return q
        val cur = when (side) { 1 -> q.upBp; 2 -> q.downBp; 3 -> q.rangeBp; else -> return q }
        if (expect != null && cur != expect) return q
        return when (side) { 1 -> q.copy(upBp = nowBp); 2 -> q.copy(downBp = nowBp); else -> q.copy(rangeBp = nowBp) }
    }
}

/** One candle; [tMs] is its open time. */
@Serializable
data class Bar(
    val tMs: Long = 0,
    val open: Long = 0,
    val high: Long = 0,
    val low: Long = 0,
    val close: Long = 0,
    val volume: Double = 0.0,
)

/** One trade price. */
@Serializable
data class Tick(val tMs: Long = 0, val price: Long = 0)

/** Header figures over the last 24 hours. */
object Range24h {
    private const val HOUR = 3_600_000L
    private const val DAY = 24 * HOUR

    /** (high, low) of the 1h bars that overlap the last 24h; null without any. */
    fun of(bars: List<Bar>, nowMs: Long): Pair<Long, Long>? {
        val in24 = bars.filter { it.tMs + HOUR > nowMs - DAY && it.tMs <= nowMs }
        if (in24.isEmpty()) return null
        return in24.maxOf { it.high } to in24.minOf { it.low }
    }

    /** The range widened by the live price; stays null until a range is known. */
    fun withLive(range: Pair<Long, Long>?, live: Long?): Pair<Long, Long>? {
        if (range == null || live == null) return range
        return maxOf(range.first, live) to minOf(range.second, live)
    }

    /** 24h change of [live] against the open implied by [lastPrice] and [changeBp]. */
    fun liveChangeBp(lastPrice: Long, changeBp: Int, live: Long?): Int {
        if (live == null || lastPrice <= 0 || 10_000 + changeBp <= 0) return changeBp
        val open = lastPrice * 10_000.0 / (10_000 + changeBp)
        return ((live - open) * 10_000.0 / open).roundToInt()
    }
}

/** One filled path of a coin glyph in a 32×32 viewport. */
class CoinLayer(val d: String, val evenOdd: Boolean, val argb: Long)

/** Coin glyphs (plain geometric marks) and the letter-dot fallback. */
object CoinIcons {
    private const val DISC = "M0 16a16 16 0 1 0 32 0a16 16 0 1 0 -32 0z"
    private const val WHITE = 0xFFFFFFFFL

    private fun icon(bg: Long, glyph: String, evenOdd: Boolean = false) =
        listOf(CoinLayer(DISC, false, bg), CoinLayer(glyph, evenOdd, WHITE))

    private val icons: Map<String, List<CoinLayer>> = mapOf(
        "BTC" to icon(0xFFF7931AL, "M11 8h7a4 4 0 0 1 0 8a4 4 0 0 1 0 8h-7z M14 11v3h4a1.5 1.5 0 0 0 0-3z M14 18v3h4a1.5 1.5 0 0 0 0-3z", true),
        "ETH" to icon(0xFF627EEAL, "M16 5L24 16.5L16 21L8 16.5z M16 22.5L24 18L16 27L8 18z"),
        "SOL" to icon(0xFF1B1B2FL, "M10 9h14l-3 3h-14z M7 14.5h14l3 3h-14z M10 20h14l-3 3h-14z"),
        "BNB" to icon(0xFFF3BA2FL, "M16 9l7 7l-7 7l-7-7z M16 13l3 3l-3 3l-3-3z", true),
        "XRP" to icon(0xFF23292FL, "M9 8h3.5l3.5 5l3.5-5h3.5l-5.25 8l5.25 8h-3.5l-3.5-5l-3.5 5h-3.5l5.25-8z"),
        "DOGE" to icon(0xFFC2A633L, "M10 8h6a8 8 0 0 1 0 16h-6z M13.5 11.5v9h2.5a4.5 4.5 0 0 0 0-9z", true),
        "USDT" to icon(0xFF26A17BL, "M8 8h16v4h-6v13h-4v-13h-6z"),
        "USDC" to icon(0xFF2775CAL, "M6 16a10 10 0 1 0 20 0a10 10 0 1 0 -20 0z M8.5 16a7.5 7.5 0 1 0 15 0a7.5 7.5 0 1 0 -15 0z M15 10h2v12h-2z", true),
    )

    private val dots = longArrayOf(0xFF5B8DEFL, 0xFFE0714FL, 0xFF3FA47BL, 0xFF9B6ADBL, 0xFFD4A22BL, 0xFF48A9C5L, 0xFFD45C8AL, 0xFF7A8699L)

    /** "BTC/USDC" and "BTCUSDC" both give "BTC". */
    private fun base(code: String): String {
        val c = code.trim().uppercase()
        if ('/' in c) return c.substringBefore('/')
        return listOf("USDC", "USDT", "USD").firstOrNull { c.length > it.length && c.endsWith(it) }
            ?.let { c.removeSuffix(it) } ?: c
    }

    fun of(code: String): List<CoinLayer>? = icons[base(code)]

    fun dotArgb(code: String): Long = dots[Math.floorMod(base(code).hashCode(), dots.size)]

    fun letter(code: String): String = base(code).firstOrNull()?.toString() ?: "?"
}

/** Prediction-market categories. */
@Serializable
data class CategoryList(val items: List<String> = emptyList())

/** One page of the markets list. */
@Serializable
data class MarketsPage(val items: List<Market> = emptyList(), val matched: Int = 0)

/** A market row: [yesPrice] is 10000 units per percent (650000 = 65%); USD figures are dollars. */
@Serializable
data class Market(
    val id: Long = 0,
    val title: String = "",
    val category: String = "",
    val endsAt: String = "",
    val yesPrice: Long = 0,
    val volumeUsd: Double = 0.0,
    val liquidityUsd: Double = 0.0,
)

/** Candles kept on disk between runs, AES-GCM encrypted with a key kept in [vault] (made on
 *  first use; if the vault can't keep it, the key lives for this run only). One file per
 *  symbol and interval; a file that can't be read counts as absent. */
class CandleCache(private val dir: File, private val vault: CookieVault) {
    private var key: SecretKeySpec? = null
    private val rnd = SecureRandom()
    private val json = Json { ignoreUnknownKeys = true }
    private val bars = ListSerializer(Bar.serializer())

    @Synchronized
    private fun key(): SecretKeySpec = key ?: run {
        val b = runCatching { vault.load()?.let { Base64.getDecoder().decode(it) } }.getOrNull()
            ?.takeIf { it.size == 32 }
            ?: ByteArray(32).also { rnd.nextBytes(it); runCatching { vault.save(Base64.getEncoder().encodeToString(it)) } }
        SecretKeySpec(b, "AES").also { key = it }
    }

    private fun file(symbolId: Int, interval: String) = File(dir, "$symbolId-${interval.filter { it.isLetterOrDigit() }}.bin")

    private fun aad(symbolId: Int, interval: String) = "$symbolId/$interval".toByteArray()

    /** The bars last stored for this symbol and interval (wire form), or null. */
    @Synchronized
    fun get(symbolId: Int, interval: String): List<Bar>? = runCatching {
        val f = file(symbolId, interval)
        if (!f.isFile) return null
        val raw = f.readBytes()
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        c.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, raw, 0, 12))
        c.updateAAD(aad(symbolId, interval))
        json.decodeFromString(bars, String(c.doFinal(raw, 12, raw.size - 12)))
    }.getOrNull()

    /** Replaces the stored bars; failures are ignored (it is only a cache). */
    @Synchronized
    fun put(symbolId: Int, interval: String, v: List<Bar>) {
        runCatching {
            val iv = ByteArray(12).also { rnd.nextBytes(it) }
            val c = Cipher.getInstance("AES/GCM/NoPadding")
            c.init(Cipher.ENCRYPT_MODE, key(), GCMParameterSpec(128, iv))
            c.updateAAD(aad(symbolId, interval))
            val out = iv + c.doFinal(json.encodeToString(bars, v).toByteArray())
            dir.mkdirs()
            val f = file(symbolId, interval)
            val tmp = File(dir, f.name + ".tmp")
            tmp.writeBytes(out)
            if (!tmp.renameTo(f)) { f.delete(); tmp.renameTo(f) }
        }
    }
}
