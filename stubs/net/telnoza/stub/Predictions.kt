// The server stand-in for the program's server: prediction markets (LMSR prices that move with orders, settlement
// after the close with a payout, one recurring series of rounds) and their discussion boards.
package net.telnoza.stub

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import javax.imageio.ImageIO
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.random.Random
import kotlinx.serialization.json.JsonObject
import net.telnoza.shared.CategoryList
import net.telnoza.shared.HistPoint
import net.telnoza.shared.Market
import net.telnoza.shared.MarketsPage
import net.telnoza.shared.Page
import net.telnoza.shared.PmLike
import net.telnoza.shared.PmMarket
import net.telnoza.shared.PmMarketPage
import net.telnoza.shared.PmPost
import net.telnoza.shared.PmPostPage
import net.telnoza.shared.PmPosition
import net.telnoza.shared.PmQuote
import net.telnoza.shared.PmSeries
import net.telnoza.shared.PmSeriesList
import net.telnoza.shared.PmSettlement
import net.telnoza.shared.SellResult

/** A market priced by LMSR with liquidity [b] (USD); [resolve] names the winning outcome once closed. */
class PmMkt(
    val id: Long, val title: String, val category: String, val outcomes: List<String>, val openSec: Long, val closeSec: Long,
    val pricing: Int, val b: Double, val fromSource: Boolean, odds: List<Double>, var volume: Long, val resolve: () -> Int,
) {
    val q = DoubleArray(outcomes.size) { b * ln(odds[it]) }  // shares outstanding per outcome
    var proposed = -1
    var winner = -1

    fun prices(): List<Double> {
        val m = q.max(); val e = q.map { exp((it - m) / b) }; val s = e.sum()
        return e.map { it / s }
    }

    /** The first outcome's price in bp. */
    fun bp0() = (prices()[0] * 10000).roundToInt()

    /** (second, bp0) at the open and after each order or sale. */
    val hist = arrayListOf(openSec to bp0())
}

/** A holding: [amount] micro paid for [shares] shares (each pays 1 USD if its outcome wins), plus the
 *  account tier's [bonus] (micro) on a win. */
class PmHold(val id: Long, val userId: Long, val demo: Boolean, val m: PmMkt, val outcome: Int, val amount: Long,
    val priceBp: Int, val shares: Double, val bonus: Long) {
    var soldFor = -1L
    var paid = false
    val openedAt: String = Instant.now().toString()
}

class PmPostRow(val id: Long, val marketId: Long, val parentId: Long, val body: String, val userId: Long, val author: String,
    val atSec: Long, var underReview: Boolean, val baseLikes: Int = 0) {
    val likes = HashSet<Long>()
    val reports = HashSet<Long>()
}

class Predictions(val stub: Stub) {
    private val t0 = System.currentTimeMillis() / 1000
    val markets = LinkedHashMap<Long, PmMkt>()  // the seeded ones
    private val rounds = HashMap<Long, PmMkt>()  // the series' rounds, made when asked for
    private val holds = ArrayList<PmHold>()
    private val orderKeys = HashMap<Pair<Long, String>, PmHold>()
    private val posts = LinkedHashMap<Long, PmPostRow>()
    private var nextId = 1L
    private val firstRound = t0 / ROUND - 288  // three days of past rounds
    private var skew = 0L  // seconds the clock was moved on by /stub/pmClock

    init {
        val f = stub.feed
        val btc = f.symbols[0]
        val thr = (f.price(btc, t0) / 10.0.pow(btc.scale) / 1000).roundToInt() * 1000L
        fun feedAbove(s: FeedSymbol, close: Long, above: Double) = { if (f.price(s, close) > above * 10.0.pow(s.scale)) 0 else 1 }
        fun platform(id: Long) = {
            val p = markets.getValue(id).prices(); var r = Random(id).nextDouble()
            p.indices.firstOrNull { r -= p[it]; r < 0 } ?: (p.size - 1)
        }
        val yn = listOf("Yes", "No")
        val c1 = t0 + 2 * 86400
        add(PmMkt(1, "Will BTC close above $${"%,d".format(thr)} in two days?", "Crypto", yn, t0, c1, 0, 800.0, true,
            listOf(0.55, 0.45), 48_200_000_000, feedAbove(btc, c1, thr.toDouble())))
        val c2 = t0 + 86400
        val three = f.symbols.take(3)
        add(PmMkt(2, "Which gains most by this time tomorrow?", "Crypto", three.map { it.code.substringBefore('/') }, t0, c2, 0,
            600.0, true, listOf(0.4, 0.35, 0.25), 21_750_000_000) {
            three.indices.maxBy { f.price(three[it], c2).toDouble() / f.price(three[it], t0) }
        })
        val c3 = t0 + 7 * 86400
        val eur = f.symbols[3]
        val eurNow = f.price(eur, t0) / 10.0.pow(eur.scale)
        add(PmMkt(3, "EUR/USD higher in a week?", "Forex", yn, t0, c3, 2, 500.0, true, listOf(0.5, 0.5), 9_400_000_000,
            feedAbove(eur, c3, eurNow)))
        add(PmMkt(4, "Will the next major wallet release ship this month?", "Tech", yn, t0, t0 + 12 * 86400, 0, 400.0, false,
            listOf(0.3, 0.7), 3_100_000_000, platform(4)))
        add(PmMkt(5, "Will the community vote pass before the deadline?", "Tech", yn, t0, t0 + 180, 0, 300.0, false,
            listOf(0.62, 0.38), 1_250_000_000, platform(5)))
        add(PmMkt(6, "Gold above its weekly open at the close?", "Commodities", yn, t0 - 86400, t0 - 3600, 0, 500.0, true,
            listOf(0.5, 0.5), 6_600_000_000) { if (f.price(f.symbols[2], t0 - 3600) > f.price(f.symbols[2], t0 - 86400)) 0 else 1 })
        // Seeded discussion.
        val p1 = seedPost(1, 0, "Funding is flat and the weekly close held. Leaning yes.", "mika", 5400, 7)
        seedPost(1, p1, "Held, but volume was thin. I'd wait for the daily.", "orbit77", 4200, 2)
        seedPost(1, 0, "Anyone else hedging this with the short-term rounds?", "lena_k", 1800, 3)
        seedPost(2, 0, "ETH has the better setup this week.", "dt", 2600, 1)
    }

    private fun add(m: PmMkt) { markets[m.id] = m }

    private fun seedPost(market: Long, parent: Long, body: String, author: String, agoSec: Long, likes: Int): Long {
        val id = nextId++
        posts[id] = PmPostRow(id, market, parent, body, 0, author, t0 - agoSec, false, likes)
        return id
    }

    /** Moves money on the Trading area's balances; taking more than there is fails with INSUFFICIENT_BALANCE. */
    private fun credit(userId: Long, demo: Boolean, micro: Long) = stub.trading.move(userId, demo, micro)

    init {
        stub.on("categories") { CategoryList(markets.values.map { it.category }.distinct()) }
        stub.on("markets") {
            val cat = strOrNull("a").orEmpty().trim(); val text = strOrNull("b").orEmpty().trim()
            val rows = markets.values.filter {
                (cat.isEmpty() || it.category.equals(cat, true)) && (text.isEmpty() || it.title.contains(text, true))
            }.map(::row)
            MarketsPage(rows, rows.size)
        }
        stub.on("market") { MarketsPage(listOf(row(markets[long("id")] ?: noMarket())), 1) }
        stub.on("pmMarkets") { sweep(); markets.values.map { pm(it) } }
        stub.on("pmMarket") { val m = find(long("id")); sweep(); pm(m) }
        stub.on("pmSeries") {
            val now = now()
            val live = (now / ROUND downTo firstRound).asSequence().map(::round).takeWhile { now < it.closeSec + 2 * STEP }.toList()
            sweep()
            PmSeriesList(listOf(PmSeries(SLUG, live.filter { it.winner < 0 }.map { pm(it) })))
        }
        stub.on("pmSeriesRounds") {
            if (str("slug") != SLUG) fail(404, "NOT_FOUND", "No such series.")
            val last = now() / ROUND
            val from = (intOrNull("offset") ?: 0).coerceAtLeast(0)
            val ids = (last - from downTo maxOf(firstRound, last - from - PAGE + 1))
            val rows = ids.map(::round)
            sweep()
            PmMarketPage(rows.map { pm(it) }, (last - firstRound + 1).toInt())
        }
        stub.on("pmPositions") {
            val u = uid(); val demo = bool("demo"); val market = long("marketId")
            sweep()
            val mine = holds.filter { it.userId == u && it.demo == demo && it.soldFor < 0 && !it.paid && (market == 0L || it.m.id == market) }
                .asReversed()
            val from = str("cursor").toIntOrNull()?.coerceAtLeast(0) ?: 0
            val items = mine.drop(from).take(PAGE)
            val more = from + items.size < mine.size
            Page(items.map { pos(it, false) }, if (more) "${from + items.size}" else "", more)
        }
        stub.on("pmOrder") {
            val u = uid(); val key = str("key").trim(); val demo = bool("demo")
            if (demo) stub.trading.opened(u)
            if (key.isEmpty()) fail(400, "BAD_REQUEST", "Missing key.")
            orderKeys[u to key]?.let { return@on pos(it, true) }
            sweep()
            val m = find(long("marketId")); val o = int("outcome"); val amount = long("amount"); val want = int("priceBp")
            if (now() >= m.closeSec) fail(409, "MARKET_CLOSED", "This market is closed.")
            if (o !in m.outcomes.indices) fail(400, "BAD_REQUEST", "Unknown outcome.")
            if (amount < 1_000_000 || amount > 10_000_000_000) fail(400, "BAD_AMOUNT", "Orders are from $1 to $10,000.")
            val p = m.prices()[o]
            val cur = (p * 10000).roundToInt()
            if (want > 0 && cur > want + SLIP) fail(409, "PRICE_MOVED", "The price moved.", mapOf("price_bp" to "$cur"))
            credit(u, demo, -amount)
            val a = amount / 1e6
            val shares = m.b * ln(1 + (exp(a / m.b) - 1) / p)
            m.q[o] += shares; m.volume += amount; m.hist += now() to m.bp0()
            // The tier (by live stake volume, as meTier counts it) boosts the profit of a win.
            val vol = stub.trading.contracts.filter { it.uid == u && !it.demo }.sumOf { it.amount }
            val bonus = ((shares * 1e6 - amount) * Settings.LEVELS.last { vol >= it.threshold }.bonusBp / 10000).toLong()
            val h = PmHold(nextId++, u, demo, m, o, amount, (a / shares * 10000).roundToInt(), shares, bonus)
            holds += h; orderKeys[u to key] = h
            pos(h, false)
        }
        stub.on("pmSell") {
            val u = uid(); val demo = bool("demo"); val want = int("priceBp")
            val h = holds.firstOrNull { it.id == long("positionId") && it.userId == u && it.demo == demo }
                ?: fail(404, "NOT_FOUND", "No such position.")
            if (h.soldFor >= 0) return@on SellResult(duplicate = true, payout = h.soldFor)
            sweep()
            val m = h.m
            if (h.paid || now() >= m.closeSec) fail(409, "MARKET_CLOSED", "This market is closed.")
            val p = m.prices()[h.outcome]
            val cur = (p * 10000).roundToInt()
            if (want > 0 && cur < want - SLIP) fail(409, "PRICE_MOVED", "The price moved.", mapOf("price_bp" to "$cur"))
            val got = (-m.b * ln(1 - p + p * exp(-h.shares / m.b)) * 1e6).toLong()
            m.q[h.outcome] -= h.shares; m.volume += got; m.hist += now() to m.bp0()
            h.soldFor = got
            credit(u, demo, got)
            SellResult(duplicate = false, payout = got)
        }
        stub.on("pmPosts") {
            val me = viewer(bool("signedIn"))
            val m = long("marketId")
            val rows = posts.values.filter { it.marketId == m && it.parentId == 0L && visible(it, me) }
            val sorted = if (str("sort") == "new") rows.sortedByDescending { it.atSec }
            else rows.sortedWith(compareByDescending<PmPostRow> { it.baseLikes + it.likes.size + 2 * replies(it) }.thenByDescending { it.atSec })
            PmPostPage(sorted.drop(int("offset").coerceAtLeast(0)).take(int("limit").coerceIn(1, 50)).map { post(it, me) })
        }
        stub.on("pmReplies") {
            val me = viewer(bool("signedIn"))
            val p = postOf(long("postId"), me)
            posts.values.filter { it.parentId == p.id && visible(it, me) }.map { post(it, me) }
        }
        stub.on("pmPostNew") {
            val u = with(stub.accounts) { user() }
            val m = talking(long("marketId")); val parent = long("parentId")
            val body = str("body").trim()
            if (body.isEmpty() || body.length > 2000) fail(400, "BAD_REQUEST", "Posts are 1 to 2000 characters.")
            if (parent != 0L && postOf(parent, u.id).let { it.marketId != m.id || it.parentId != 0L })
                fail(400, "BAD_REQUEST", "Reply to a post of this market.")
            val id = nextId++
            val r = PmPostRow(id, m.id, parent, body, u.id, u.email.substringBefore('@').take(3) + "***", now(), LINK.containsMatchIn(body))
            posts[id] = r
            post(r, u.id)
        }
        stub.on<Unit>("pmDeletePost") {
            val u = uid(); val p = postOf(long("id"), u)
            if (p.userId != u) fail(403, "FORBIDDEN", "You can only delete your own posts.")
            posts.values.removeIf { it.id == p.id || it.parentId == p.id }
        }
        stub.on("pmLike") {
            val u = uid(); val p = postOf(long("id"), u); talking(p.marketId)
            if (bool("like")) p.likes += u else p.likes -= u
            PmLike(u in p.likes, p.baseLikes + p.likes.size)
        }
        stub.on<Unit>("pmReport") {
            val u = uid(); val p = postOf(long("id"), u); talking(p.marketId)
            if (int("code") < 0) fail(400, "BAD_REQUEST", "Unknown reason.")
            p.reports += u
            if (p.reports.size >= 3) p.underReview = true  // held for review after three reports
        }
        stub.on("pmSourceShot") { Support.raw(ex, shot(str("path")), "image/png") }
        // Range "1d", "7d", else all.
        stub.on("pmHistory") {
            val m = find(long("marketId")); sweep()
            val end = minOf(now(), m.closeSec)
            val from = when (str("range")) { "1d" -> end - 86400; "7d" -> end - 7 * 86400; else -> m.openSec }
            val before = m.hist.lastOrNull { it.first <= from }?.let { from to it.second }
            val last = end to (if (m.winner >= 0) (if (m.winner == 0) 10000 else 0) else m.bp0())
            (listOfNotNull(before) + m.hist.filter { it.first in (from + 1) until end } + last).map { HistPoint(it.first * 1000, it.second) }
        }
        // Outcome alerts watch these prices.
        stub.alerts.pmPrice = { id, o -> (markets[id] ?: rounds[id])?.prices()?.getOrNull(o)?.let { (it * 10000).roundToInt() } }
        // For tests: moves this area's clock on by `add` seconds, so markets close and settle by their own rules.
        stub.pages["/stub/pmClock"] = { skew += query["add"]?.toLongOrNull() ?: 0; JsonObject(emptyMap()) }
    }

    private fun Call.uid() = with(stub.accounts) { user() }.id
    private fun Call.viewer(signedIn: Boolean) = if (signedIn && header("Authorization") != null) uid() else null
    private fun Call.lang() = header("Accept-Language")?.substringBefore(',')?.substringBefore(';')?.trim()?.ifEmpty { null } ?: "en"

    private fun now() = System.currentTimeMillis() / 1000 + skew

    /** The market of a discussion that still takes posts, likes and reports: none once paid out. */
    private fun talking(id: Long): PmMkt {
        sweep()
        return find(id).also { if (it.winner >= 0) fail(409, "DISCUSSION_CLOSED", "This discussion is closed.") }
    }

    private fun noMarket(): Nothing = fail(404, "NOT_FOUND", "No such market.")
    private fun find(id: Long) = markets[id] ?: if (id in firstRound..now() / ROUND) round(id) else noMarket()

    /** Round [id] of the series: the 15 minutes from id * ROUND; Up wins when BTC closes above its open. */
    private fun round(id: Long): PmMkt = rounds.getOrPut(id) {
        val s = stub.feed.symbols[0]; val a = id * ROUND; val z = a + ROUND
        val hm = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC)
        PmMkt(id, "BTC up or down, ${hm.format(Instant.ofEpochSecond(a))}–${hm.format(Instant.ofEpochSecond(z))} UTC", "Crypto",
            listOf("Up", "Down"), a, z, 0, 200.0, true, listOf(0.5, 0.5), 0) {
            if (stub.feed.price(s, z) >= stub.feed.price(s, a)) 0 else 1
        }
    }

    /** Closed markets: the result is proposed a step after the close and paid out a step later. */
    private fun sweep() {
        val now = now()
        for (m in (markets.values + rounds.values).filter { it.winner < 0 && now >= it.closeSec + STEP }) {
            if (m.proposed < 0) m.proposed = m.resolve()
            if (now < m.closeSec + 2 * STEP) continue
            m.winner = m.proposed
            for (h in holds.filter { it.m === m && it.soldFor < 0 && !it.paid }) {
                h.paid = true
                if (h.outcome == m.winner) credit(h.userId, h.demo, (h.shares * 1e6).toLong() + h.bonus)
            }
        }
    }

    private fun settlement(m: PmMkt): PmSettlement? {
        val now = now()
        if (now < m.closeSec || m.winner >= 0) return null
        val proposed = m.proposed >= 0
        val stage = if (m.fromSource) (if (proposed) "source_proposed" else "source_pending")
        else if (proposed) "platform_review" else "platform_pending"
        return PmSettlement(
            stage = stage, fromSource = m.fromSource,
            sourceStatus = if (!proposed) "Awaiting result" else if (m.fromSource) "Result published" else "Result announced",
            proposedOutcome = if (proposed) m.outcomes[m.proposed] else "",
            url = if (m.fromSource) "https://example.com/markets/${m.id}/result" else "",
            shotPath = if (m.fromSource && proposed) "shots/${m.id}.png" else "",
            shotAt = if (m.fromSource && proposed) iso(m.closeSec + STEP) else "",
        )
    }

    private fun Call.pm(m: PmMkt): PmMarket {
        val open = now() < m.closeSec
        val bp = if (m.winner >= 0) m.outcomes.indices.map { if (it == m.winner) 10000 else 0 } else m.prices().map { (it * 10000).roundToInt() }
        return PmMarket(m.id, m.title, m.category, PmQuote(bp[0], open, bp), m.pricing, lang(), "en", false, m.outcomes,
            iso(m.closeSec), settlement(m))
    }

    private fun row(m: PmMkt) = Market(m.id, m.title, m.category, iso(m.closeSec),
        if (m.winner >= 0) (if (m.winner == 0) 1_000_000L else 0L) else (m.prices()[0] * 1_000_000).roundToInt().toLong(),
        m.volume / 1e6, m.b * ln(m.outcomes.size.toDouble()))

    private fun pos(h: PmHold, dup: Boolean) = PmPosition(h.id, h.m.id, h.outcome, h.amount, h.priceBp, h.bonus, dup, h.openedAt)

    private fun replies(p: PmPostRow) = posts.values.count { it.parentId == p.id && !it.underReview }
    private fun visible(p: PmPostRow, me: Long?) = !p.underReview || (me != null && p.userId == me)
    private fun postOf(id: Long, me: Long?) = posts[id]?.takeIf { visible(it, me) } ?: fail(404, "NOT_FOUND", "No such post.")
    private fun post(p: PmPostRow, me: Long?) = PmPost(p.id, p.parentId, p.body, p.author, iso(p.atSec), me != null && p.userId == me,
        p.underReview, me != null && me in p.likes, p.baseLikes + p.likes.size, replies(p))

    /** The source page capture of a market whose result was proposed: a small solid PNG; empty = none. */
    private fun shot(path: String): ByteArray {
        val id = Regex("/?shots/(\\d+)\\.png").matchEntire(path.trim())?.groupValues?.get(1)?.toLongOrNull() ?: return ByteArray(0)
        val m = (markets[id] ?: rounds[id])?.takeIf { it.fromSource && it.proposed >= 0 } ?: return ByteArray(0)
        val img = BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = java.awt.Color(Random(m.id).nextInt(0x1000000)); g.fillRect(0, 0, 320, 180); g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    companion object {
        const val SLUG = "btc-15m"
        const val ROUND = 900L  // seconds per round
        const val STEP = 60L  // seconds from close to proposal, and from proposal to payout
        const val PAGE = 100
        const val SLIP = 200  // bp a price may move against the order before it is refused
        val LINK = Regex("(?i)https?://|www\\.|\\b[a-z0-9-]+\\.(com|net|org|io|xyz|ru|cn)\\b")
    }
}
