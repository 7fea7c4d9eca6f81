// The server stand-in for the program's server: fixed-return contracts (quotes from the feed's volatility,
// orders, settlement at expiry against the feed), real and demo balances, positions and the demo account.
// The demo is opened (desktop: `Api.demoOpen()`) before demo orders or balances, and reset with "demoReset".
package net.telnoza.stub

import java.time.Instant
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.math.sqrt
import net.telnoza.shared.Balance
import net.telnoza.shared.DemoStatus
import net.telnoza.shared.Money
import net.telnoza.shared.OrderResult
import net.telnoza.shared.Page
import net.telnoza.shared.Position
import net.telnoza.shared.Quote
import net.telnoza.shared.Sentiment

fun iso(sec: Long): String = Instant.ofEpochSecond(sec).toString()

/** Time to expiry: [left] seconds from now, [nominal] the length the payout is priced for, [seconds] as quoted (0 = fixed slot). */
class Span(val left: Long, val nominal: Long, val seconds: Int)

/** One contract; a touch contract is checked against its bound up to second [scanned]. */
class Contract(
    val id: Long, val uid: Long, val demo: Boolean, val sym: FeedSymbol, val play: Int, val side: Int, val amount: Long,
    val payoutBp: Int, val openPrice: Long, val lo: Long, val hi: Long, val openSec: Long, val expireSec: Long,
) {
    var status = 0; var closePrice = 0L; var payout = 0L; var settledSec = 0L; var scanned = openSec
    fun position() = Position(id = id, symbol = sym.code, side = side, play = play, amount = amount, payoutBp = payoutBp,
        openPrice = openPrice, closePrice = closePrice, lo = lo, hi = hi, status = status, payout = payout,
        openedAt = iso(openSec), expireAt = iso(expireSec), settledAt = if (status == 0) "" else iso(settledSec))
}

class Trading(val stub: Stub) {
    val contracts = ArrayList<Contract>()
    private val balances = HashMap<Pair<Long, Boolean>, Long>()  // (user, demo) -> micro-USD
    private val keys = HashMap<Pair<Long, String>, Contract>()  // (user, idempotency key)
    val readAt = HashMap<Pair<Long, Boolean>, Long>()  // activity feed read up to (epoch s)
    private val demoResets = HashMap<Long, Int>()  // user -> resets left, once the demo is opened
    /** Told of every new contract (copy trading follows the leader's). */
    val placed = ArrayList<(Contract) -> Unit>()
    private var nextId = 1L

    init {
        stub.on<Quote?>("quote") {
            settle()
            val now = stub.feed.nowSec()
            quote(stub.feed.sym(int("symbol")), int("play"), span(now), now)
        }
        stub.on("place") {
            val uid = uid(); settle()
            val demo = bool("demo"); val key = strOrNull("key").orEmpty()
            if (demo) opened(uid)
            keys[uid to key]?.let { return@on OrderResult(it.id, true, it.amount, it.payoutBp) }
            val s = stub.feed.sym(int("symbol")); val play = int("play"); val side = int("side"); val amount = long("amount")
            if (side !in (if (play == 2) 3..3 else 1..2)) fail(400, "BAD_REQUEST", "That side doesn't fit the play.")
            if (amount < MIN_STAKE) fail(400, "AMOUNT_TOO_SMALL", "The smallest stake is ${Money.usd(MIN_STAKE)}.")
            if (amount > MAX_STAKE) fail(400, "AMOUNT_TOO_LARGE", "The largest stake is ${Money.usd(MAX_STAKE)}.")
            val now = stub.feed.nowSec(); val sp = span(now); val q = quote(s, play, sp, now)
            val bp = when (side) { 1 -> q.upBp; 2 -> q.downBp; else -> q.rangeBp }
            intOrNull("expect")?.let {
                if (it != bp) fail(409, "QUOTE_MOVED", "The payout is now ${Money.payExact(bp)}%.", mapOf("payout_bp" to "$bp"))
            }
            if (balance(uid, demo) < amount) fail(400, "INSUFFICIENT_BALANCE", "Your balance is too low for this stake.")
            move(uid, demo, -amount)
            val c = Contract(nextId++, uid, demo, s, play, side, amount, bp, q.price, q.lo, q.hi, now, now + sp.left)
            contracts += c
            if (key.isNotEmpty()) keys[uid to key] = c
            placed.forEach { it(c) }
            OrderResult(c.id, false, amount, bp)
        }
        stub.on("balance") { val uid = uid(); settle(); val demo = bool("demo"); if (demo) opened(uid); Balance(balance(uid, demo)) }
        stub.on("openPositions") {
            val uid = uid(); settle(); val demo = bool("demo")
            contracts.filter { it.uid == uid && it.demo == demo && it.status == 0 }.asReversed().map { it.position() }
        }
        stub.on("positions") {
            val uid = uid(); settle(); val demo = bool("demo")
            val off = str("cursor").toIntOrNull()?.takeIf { it >= 0 } ?: fail(400, "BAD_REQUEST", "Bad cursor.")
            val all = contracts.filter { it.uid == uid && it.demo == demo }.asReversed()
            val more = off + PAGE < all.size
            Page(all.drop(off).take(PAGE).map { it.position() }, if (more) "${off + PAGE}" else "", more)
        }
        stub.on<Unit>("feedRead") { readAt[uid() to bool("demo")] = stub.feed.nowSec() }
        stub.on("demoStatus") { val uid = uid(); settle(); demoStatus(uid) }
        stub.on("demoOpen") { val uid = uid(); demoResets.putIfAbsent(uid, DEMO_RESETS); demoStatus(uid) }
        stub.on("demoReset") {
            val uid = uid(); opened(uid); settle()
            val left = demoResets.getValue(uid)
            if (left <= 0) fail(400, "LIMIT_REACHED", "No demo resets left.")
            demoResets[uid] = left - 1; balances[uid to true] = DEMO_START
            demoStatus(uid)
        }
    }

    private fun Call.uid() = with(stub.accounts) { user() }.id

    private fun demoStatus(uid: Long) = DemoStatus(available = true, opened = uid in demoResets,
        balance = if (uid in demoResets) balance(uid, true) else 0, resetsLeft = demoResets[uid] ?: 0)

    fun opened(uid: Long) { if (uid !in demoResets) fail(403, "DEMO_NOT_OPENED", "Open the demo account first.") }

    fun balance(uid: Long, demo: Boolean) = balances.getOrPut(uid to demo) { if (demo) DEMO_START else 0L }

    /** Adds [micro] (negative takes) to a balance; refuses to go below zero. */
    fun move(uid: Long, demo: Boolean, micro: Long) {
        val b = balance(uid, demo) + micro
        if (b < 0) fail(400, "INSUFFICIENT_BALANCE", "Your balance is too low.")
        balances[uid to demo] = b
    }

    /** Real money in, e.g. a credited deposit. */
    fun credit(userId: Long, micro: Long) = move(userId, false, micro)

    /** Rolling "seconds", or a fixed slot "expiry" (ISO instant on the "stepMinutes" grid, default 1). */
    private fun Call.span(now: Long): Span {
        val exp = strOrNull("expiry")
        if (exp == null) {
            val sec = int("seconds")
            if (sec !in 5..86400) fail(400, "BAD_REQUEST", "Expiry must be between 5 seconds and 1 day.")
            return Span(sec.toLong(), sec.toLong(), sec)
        }
        val at = runCatching { Instant.parse(exp) }.getOrElse { fail(400, "BAD_REQUEST", "Bad expiry $exp.") }
        val step = intOrNull("stepMinutes") ?: 1
        if (step !in STEPS || at.nano != 0 || at.epochSecond % (step * 60L) != 0L)
            fail(409, "MODE_MISMATCH", "This expiry slot has changed. Pick it again.")
        val left = at.epochSecond - now
        if (left < CUTOFF) fail(409, "SLOT_CLOSED", "This expiry slot has closed.")
        if (left > 86400) fail(400, "BAD_REQUEST", "That expiry is too far ahead.")
        return Span(left, step * 60L, 0)
    }

    /** Payouts at second [now]: fair odds less a margin (larger for short expiries); range and touch bounds
     *  sit at fixed multiples of the feed's volatility over the time left; up/down leans against open stakes. */
    fun quote(s: FeedSymbol, play: Int, sp: Span, now: Long): Quote {
        val p = stub.feed.price(s, now)
        val margin = 0.07 + 0.03 * 60 / (sp.nominal + 60.0)
        fun bp(prob: Double) = (((1 - margin) / prob - 1) * 1000).toInt() * 10
        val d = s.sigma * sqrt(sp.left.toDouble())
        fun lo(k: Double) = min((p * exp(-k * d)).roundToLong(), p - 1)
        fun hi(k: Double) = max((p * exp(k * d)).roundToLong(), p + 1)
        val open = contracts.filter { it.status == 0 && it.sym == s && it.side != 3 }
        val up = open.filter { it.side == 1 }.sumOf { it.amount }.toDouble(); val all = open.sumOf { it.amount }.toDouble()
        val sent = if (all > 0) (up * 100 / all).roundToInt().let { Sentiment(it, 100 - it, "stakes") } else null
        val tilt = if (all > 0) 0.05 * (2 * up - all) / all else 0.0
        return when (play) {
            1 -> Quote(s.id, sp.seconds, 1, upBp = bp(0.5 + tilt), downBp = bp(0.5 - tilt), price = p, sentiment = sent)
            2 -> Quote(s.id, sp.seconds, 2, rangeBp = bp(RANGE_P), price = p, lo = lo(RANGE_K), hi = hi(RANGE_K), sentiment = sent)
            3 -> Quote(s.id, sp.seconds, 3, upBp = bp(TOUCH_P), downBp = bp(TOUCH_P), price = p, lo = lo(1.0), hi = hi(1.0),
                sentiment = sent)
            else -> fail(400, "BAD_REQUEST", "Unknown play $play.")
        }
    }

    /** Settles what is due: at expiry against the feed; a touch contract as soon as its bound is touched. */
    fun settle() {
        val now = stub.feed.nowSec()
        for (c in contracts) {
            if (c.status != 0) continue
            if (c.play == 3) {
                val end = min(now, c.expireSec)
                while (c.scanned < end && c.status == 0) {
                    val t = ++c.scanned; val px = stub.feed.price(c.sym, t)
                    if (if (c.side == 1) px >= c.hi else px <= c.lo) close(c, 1, px, t)
                }
            }
            if (c.status != 0 || now < c.expireSec) continue
            val px = stub.feed.price(c.sym, c.expireSec)
            close(c, when (c.play) {
                1 -> if (px == c.openPrice) 3 else if ((px > c.openPrice) == (c.side == 1)) 1 else 2
                2 -> if (px > c.lo && px < c.hi) 1 else 2
                else -> 2
            }, px, c.expireSec)
        }
    }

    private fun close(c: Contract, status: Int, px: Long, t: Long) {
        c.status = status; c.closePrice = px; c.settledSec = t
        c.payout = when (status) { 1 -> c.amount + c.amount * c.payoutBp / 10000; 3 -> c.amount; else -> 0L }
        move(c.uid, c.demo, c.payout)
    }

    companion object {
        const val DEMO_START = 10_000_000_000L  // 10,000 USD
        const val DEMO_RESETS = 3
        const val MIN_STAKE = 1_000_000L
        const val MAX_STAKE = 10_000_000_000L
        const val PAGE = 50
        const val CUTOFF = 30L  // a fixed slot takes orders until this many seconds before it expires
        val STEPS = setOf(1, 5, 15, 30, 60)
        const val RANGE_K = 0.5; const val RANGE_P = 0.382925  // P(|Z| < 0.5)
        const val TOUCH_P = 0.317311  // P(the walk touches 1 sigma) = 2(1 - Phi(1))
    }
}
