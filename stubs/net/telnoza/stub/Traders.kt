// The server stand-in for the program's server: copy trading. Simulated lead traders place contracts on a schedule
// (their side read from the feed with a per-trader hit rate); followers' copies go into the Trading area's contracts
// within their quota; paper copies (sims) replay a leader's contracts; lead-trader applications and their pages.
package net.telnoza.stub

import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import net.telnoza.shared.CompareItem
import net.telnoza.shared.CurvePoint
import net.telnoza.shared.Follow
import net.telnoza.shared.MyTraderProfile
import net.telnoza.shared.Page
import net.telnoza.shared.SimFollow
import net.telnoza.shared.SimSkip
import net.telnoza.shared.Trader
import net.telnoza.shared.TraderApply
import net.telnoza.shared.TraderProfile
import net.telnoza.shared.TraderStats
import net.telnoza.shared.TradersPage

/** A lead trader: simulated ([activity] of 10 schedule slots traded, [hitBp] of picks right), or a user ([userId]). */
class Leader(
    val id: Long, val nickname: String, var bio: String, var tags: List<String>, val shareBp: Int, val baseFollowers: Int,
    val hitBp: Int = 0, val seconds: Int = 0, val activity: Int = 0, val stakeUsd: Int = 0, val userId: Long = 0,
) {
    val orders = ArrayList<Contract>()
    var slot = 0L  // next schedule slot to look at
    var done = 0  // orders[0 until done] are settled
}

/** A follow: copies sized [multBp] of the leader's stake, within [quota]; leader orders after [since] are looked at. */
class Fol(val userId: Long, val leader: Leader, var multBp: Int, var since: Long) { var quota = 0L }

class Copy(val userId: Long, val leader: Leader, val c: Contract) { var feeDone = false }

class Sim(val userId: Long, val leader: Leader, var amountUsd: Int, var since: Long)

class App(val nickname: String, val atSec: Long) { var state = 0 }

class Traders(val stub: Stub) {
    private val t0 = now()
    private val sims = listOf(
        Leader(1, "NorthWind", "Trend follower on the majors. Short expiries, small stakes.", listOf("BTC", "Trend"), 1000, 1240, 5800, 300, 5, 20),
        Leader(2, "quietfox", "Fades spikes on ETH and gold.", listOf("ETH", "Mean reversion"), 1500, 860, 5600, 900, 4, 40),
        Leader(3, "Atlas Desk", "Macro view: FX and gold, 15-minute calls.", listOf("FX", "Gold"), 800, 2100, 5450, 900, 3, 60),
        Leader(4, "mr_kite", "High-activity scalper.", listOf("Scalping"), 2000, 430, 5200, 300, 8, 10),
        Leader(5, "Lumen", "Few trades, sized up.", listOf("Swing"), 1200, 310, 5650, 900, 2, 100),
        Leader(6, "coinflip", "Learning in public.", listOf("New"), 500, 95, 4900, 300, 6, 15),
    )
    private val users = ArrayList<Leader>()  // approved applicants
    private val follows = LinkedHashMap<Pair<Long, Long>, Fol>()  // (user, leader)
    private val copies = ArrayList<Copy>()
    private val quotaKeys = HashSet<Pair<Long, String>>()
    private val favs = HashSet<Pair<Long, Long>>()
    private val paper = LinkedHashMap<Pair<Long, Long>, Sim>()
    private val apps = HashMap<Long, App>()
    private var nextCopy = COPY0

    init {
        stub.trading.placed += { c -> onPlaced(c) }
        stub.on("traders") { catchUp(); leaders().map { card(it, 30) } }
        // The plaza's pages: cards with the period's figures, PAGE at a time from [from].
        stub.on("tradersPage") {
            catchUp(); val p = int("period"); val all = leaders()
            TradersPage(all.drop(int("from").coerceAtLeast(0)).take(PAGE).map { card(it, p) }, all.size)
        }
        stub.on("traderFavorites") { val u = uid(); favs.filter { it.first == u }.map { it.second } }
        stub.on("follows") {
            val u = uid(); catchUp()
            follows.values.filter { it.userId == u }.map { Follow(it.leader.id, it.leader.nickname, it.multBp, it.quota, used(it)) }
        }
        stub.on("traderSelf") { val l = mine(uid()); MyTraderProfile(l.id, l.nickname, l.bio, l.tags) }
        stub.on("saveTraderSelf") {
            val l = mine(uid()); val bio = str("bio").trim()
            val tags = (body["tags"] as? JsonArray)?.map { it.jsonPrimitive.content.trim() }?.filter { it.isNotEmpty() }?.distinct()
                ?: fail(400, "BAD_REQUEST", "Missing tags.")
            if (bio.length > 280) fail(400, "BAD_REQUEST", "Keep the bio to 280 characters.")
            if (tags.size > 5 || tags.any { it.length > 20 }) fail(400, "BAD_REQUEST", "Up to 5 tags of 20 characters each.")
            l.bio = bio; l.tags = tags
            MyTraderProfile(l.id, l.nickname, l.bio, l.tags)
        }
        stub.on("trader") {
            catchUp()
            val l = leader(long("id")); val me = viewer()
            TraderProfile(l.id, l.nickname, l.bio, l.tags, l.shareBp, followers(l), me != null && (me to l.id) in favs,
                stats(settled(l, from(30))))
        }
        stub.on("traderCurve") { catchUp(); curve(leader(long("id")), int("period"), 60) }
        stub.on("compareTraders") {
            catchUp()
            val ids = (body["ids"] as? JsonArray)?.map { it.jsonPrimitive.long }?.distinct() ?: fail(400, "BAD_REQUEST", "Missing ids.")
            if (ids.size !in 2..4) fail(400, "BAD_REQUEST", "Compare two to four traders.")
            val p = int("period")
            val items = ids.map(::leader).map { CompareItem(it.id, it.nickname, stats(settled(it, from(p))), curve(it, p, 60)) }
            val best = items.maxBy { it.stats?.returnBp ?: Int.MIN_VALUE }
            items to "${best.nickname} has the best return " + (if (p <= 0) "since the start" else "over $p days") + "."
        }
        stub.on<Unit>("favoriteTrader") {
            val k = uid() to leader(long("id")).id
            if (bool("on")) favs += k else favs -= k
        }
        stub.on<Unit>("follow") {
            val u = uid(); val l = leader(long("traderId")); val m = int("shareBp")
            catchUp()
            if (l.userId == u) fail(400, "BAD_REQUEST", "You can't copy yourself.")
            if (m !in 1000..100_000) fail(400, "BAD_REQUEST", "The multiplier is from 0.1× to 10×.")
            follows.getOrPut(u to l.id) { Fol(u, l, m, now()) }.multBp = m
        }
        stub.on<Unit>("unfollow") { catchUp(); follows.remove(uid() to long("traderId")) }
        stub.on<Unit>("copyQuota") {
            val u = uid(); val amount = long("amount"); val key = str("key").trim()
            catchUp()
            val f = follows[u to long("traderId")] ?: fail(409, "NOT_FOLLOWING", "Copy this trader first.")
            if (amount <= 0) fail(400, "BAD_REQUEST", "Enter an amount.")
            if (key.isEmpty()) fail(400, "BAD_REQUEST", "Missing key.")
            if (!quotaKeys.add(u to key)) return@on
            val held = follows.values.filter { it.userId == u }.sumOf { max(0L, it.quota - used(it)) }
            if (held + amount > stub.trading.balance(u, false)) {
                quotaKeys -= u to key
                fail(400, "INSUFFICIENT_BALANCE", "Your balance is too low for this quota.")
            }
            f.quota += amount
        }
        stub.on("simFollow") {
            val u = uid(); val l = leader(long("traderId")); val m = int("m")
            catchUp()
            if (m !in 1..10_000) fail(400, "BAD_REQUEST", "Copy $1 to $10,000 per bet.")
            val s = paper.getOrPut(u to l.id) { Sim(u, l, m, now()) }
            s.amountUsd = m
            sim(s)
        }
        stub.on<Unit>("simUnfollow") { paper.remove(uid() to long("traderId")) }
        stub.on("simReset") {
            val s = paper[uid() to long("traderId")] ?: fail(404, "NOT_FOUND", "You are not simulating this trader.")
            catchUp(); s.since = now()
            sim(s)
        }
        stub.on("simFollows") {
            val u = uid(); catchUp()
            paper.values.filter { it.userId == u }.map(::sim) to
                "Paper copies: ${SIM_FUNDS / 1_000_000} USD of simulated funds, up to $MAX_OPEN open at once. No money moves."
        }
        stub.on("simPositions") {
            val s = paper[uid() to long("traderId")]; val open = bool("open")
            catchUp()
            Page(s?.let { replay(it).first.filter { c -> (c.status == 0) == open }.asReversed().map { c -> c.position() } }.orEmpty())
        }
        stub.on("simSkips") {
            val s = paper[uid() to long("traderId")]
            catchUp()
            s?.let { replay(it).second.asReversed() }.orEmpty()
        }
        stub.on("traderApply") { val u = uid(); catchUp(); apply(u) }
        stub.on("applyTrader") {
            val u = uid(); val name = str("nickname").trim()
            catchUp()
            when (apps[u]?.state) {
                0 -> fail(409, "ALREADY_APPLIED", "Your application is under review.")
                1 -> fail(409, "ALREADY_APPROVED", "You are already a lead trader.")
            }
            if (name.length !in 2..24 || !Regex("[\\p{L}\\p{N}_ .-]+").matches(name))
                fail(400, "BAD_NICKNAME", "Use 2 to 24 letters, digits, spaces, dots, dashes or underscores.")
            if (leaders().any { it.nickname.equals(name, true) } || apps.any { it.key != u && it.value.nickname.equals(name, true) })
                fail(409, "NICKNAME_TAKEN", "That nickname is taken.")
            apps[u] = App(name, now())
            apply(u)
        }
        stub.on("myProfitShareBp") { val u = uid(); catchUp(); users.firstOrNull { it.userId == u }?.shareBp ?: 0 }
    }

    private fun Call.uid() = with(stub.accounts) { user() }.id
    private fun Call.viewer() = if (header("Authorization") != null) uid() else null
    private fun now() = System.currentTimeMillis() / 1000
    private fun from(days: Int) = if (days <= 0) 0L else now() - days * 86400L

    private fun leaders() = sims + users
    private fun leader(id: Long) = leaders().firstOrNull { it.id == id } ?: fail(404, "NOT_FOUND", "No such trader.")
    /** The caller's own trader page, once their application is approved. */
    private fun mine(u: Long): Leader {
        catchUp()
        return users.firstOrNull { it.userId == u } ?: fail(409, "NOT_A_LEAD_TRADER", "Only lead traders have a trader page.")
    }
    private fun followers(l: Leader) = l.baseFollowers + follows.values.count { it.leader === l }

    /** The leader's contracts up to now, the due ones settled: a user's own, or the simulated schedule. */
    private fun orders(l: Leader): List<Contract> {
        val now = now()
        if (l.userId != 0L) return stub.trading.contracts.filter { it.uid == l.userId && !it.demo && it.id < COPY0 }
        val f = stub.feed
        if (l.slot == 0L) l.slot = (t0 - HISTORY) / SLOT
        while (l.slot * SLOT + l.id * 97 <= now) {
            val k = l.slot++; val t = k * SLOT + l.id * 97; val h = mix(l.id * 1_000_003 + k)
            if ((h ushr 1) % 10 >= l.activity) continue
            val s = f.symbols[((h ushr 8) % f.symbols.size).toInt()]
            val open = f.price(s, t); val up = f.price(s, t + l.seconds) > open
            val right = (h ushr 16) % 10000 < l.hitBp
            val side = if (up == right) 1 else 2
            val stake = l.stakeUsd * 1_000_000L * (2 + (h ushr 24) % 5) / 4
            l.orders += Contract(l.id * 10_000_000_000L + k, 0, false, s, 1, side, stake, PAYOUT_BP, open, 0, 0, t, t + l.seconds)
        }
        while (l.done < l.orders.size && l.orders[l.done].expireSec <= now) {
            val c = l.orders[l.done++]; val px = f.price(c.sym, c.expireSec)
            c.closePrice = px; c.settledSec = c.expireSec
            c.status = if (px == c.openPrice) 3 else if ((px > c.openPrice) == (c.side == 1)) 1 else 2
            c.payout = when (c.status) { 1 -> c.amount + c.amount * c.payoutBp / 10000; 3 -> c.amount; else -> 0 }
        }
        return l.orders
    }

    private fun settled(l: Leader, from: Long) = orders(l).filter { it.status in 1..3 && it.openSec >= from }.sortedBy { it.settledSec }

    /** Figures of [os] (by settle time) against a stake of CAPITAL; Sharpe from daily returns, yearly. */
    private fun stats(os: List<Contract>): TraderStats {
        var eq = CAPITAL.toDouble(); var peak = eq; var dd = 0.0; var pnl = 0L
        for (o in os) { pnl += o.payout - o.amount; eq += o.payout - o.amount; peak = max(peak, eq); dd = max(dd, (peak - eq) / peak) }
        val days = os.groupBy { it.settledSec / 86400 }.values.map { d -> d.sumOf { it.payout - it.amount } / CAPITAL.toDouble() }
        val mean = days.average(); val sd = sqrt(days.sumOf { (it - mean).pow(2) } / max(1, days.size - 1))
        val sharpe = if (days.size < 2 || sd == 0.0) null else (mean / sd * sqrt(365.0) * 100).roundToInt() / 100.0
        return TraderStats((pnl * 10000 / CAPITAL).toInt(), pnl, (dd * 10000).roundToInt(), sharpe, os.size, os.count { it.status == 1 })
    }

    /** Cumulative return over the period ([days] <= 0: the whole history) in [n] steps. */
    private fun curve(l: Leader, days: Int, n: Int): List<CurvePoint> {
        val now = now(); val from = max(from(days), t0 - HISTORY)
        val os = settled(l, from); val step = max(60L, (now - from) / n)
        var i = 0; var pnl = 0L
        return (0..n).map { k ->
            val t = if (k == n) now else from + k * step
            while (i < os.size && os[i].settledSec <= t) { pnl += os[i].payout - os[i].amount; i++ }
            CurvePoint(t * 1000, (pnl * 10000 / CAPITAL).toInt())
        }
    }

    /** A plaza card: [days]' figures and curve, beside the 30-day ones. */
    private fun card(l: Leader, days: Int): Trader {
        val s30 = stats(settled(l, from(30))); val s = if (days == 30) s30 else stats(settled(l, from(days)))
        return Trader(l.id, l.nickname, l.shareBp, s, s30.returnBp, s30.settled, s30.wins, curve(l, days, 30).map { it.returnBp }, followers(l))
    }

    /** Stakes of the follow's copies still open. */
    private fun used(f: Fol) = copies.filter { it.userId == f.userId && it.leader === f.leader && it.c.status == 0 }.sumOf { it.c.amount }

    /** Copies [o] for [f] when the stake fits the quota left and the balance; else it is skipped. */
    private fun copy(f: Fol, o: Contract) {
        val stake = (o.amount * f.multBp / 10000 / 10_000 * 10_000).coerceIn(Trading.MIN_STAKE, Trading.MAX_STAKE)
        if (stake > f.quota - used(f) || stake > stub.trading.balance(f.userId, false)) return
        stub.trading.move(f.userId, false, -stake)
        val c = Contract(nextCopy++, f.userId, false, o.sym, o.play, o.side, stake, o.payoutBp, o.openPrice, o.lo, o.hi, o.openSec, o.expireSec)
        stub.trading.contracts += c
        copies += Copy(f.userId, f.leader, c)
    }

    /** A user-leader's live contract is copied as it is placed. */
    private fun onPlaced(c: Contract) {
        if (c.demo) return
        val l = users.firstOrNull { it.userId == c.uid } ?: return
        follows.values.filter { it.leader === l }.forEach { copy(it, c) }
    }

    /** Brings everything to now: reviews, copies of simulated leaders' new contracts, their settling and profit shares. */
    private fun catchUp() {
        val now = now()
        // pt.stub.review: seconds an application waits (tests and trying shorten it).
        val review = System.getProperty("pt.stub.review")?.toLongOrNull() ?: REVIEW
        for ((u, a) in apps) if (a.state == 0 && now >= a.atSec + review) {
            a.state = 1
            users += Leader(USER0 + u, a.nickname, "", emptyList(), 1000, 0, userId = u)
        }
        stub.trading.settle()
        for (f in follows.values.toList()) if (f.leader.userId == 0L) {
            orders(f.leader).filter { it.openSec > f.since && it.openSec <= now }.forEach { copy(f, it) }
            f.since = now
        }
        stub.trading.settle()
        for (cp in copies) if (!cp.feeDone && cp.c.status != 0) {
            cp.feeDone = true
            val fee = max(0L, cp.c.payout - cp.c.amount) * cp.leader.shareBp / 10000
            if (fee <= 0 || stub.trading.balance(cp.userId, false) < fee) continue
            stub.trading.move(cp.userId, false, -fee)
            if (cp.leader.userId != 0L) stub.trading.move(cp.leader.userId, false, fee)
        }
    }

    /** The sim's copies (settled like the leader's) and skips, replayed from its start with SIM_FUNDS. */
    private fun replay(s: Sim): Pair<List<Contract>, List<SimSkip>> {
        val out = ArrayList<Contract>(); val skips = ArrayList<SimSkip>()
        val open = ArrayList<Contract>(); var cash = SIM_FUNDS
        val stake = s.amountUsd * 1_000_000L
        for (o in orders(s.leader)) {
            if (o.openSec < s.since) continue
            open.removeAll { c -> (c.status != 0 && c.settledSec <= o.openSec).also { if (it) cash += c.payout } }
            val why = if (open.size >= MAX_OPEN) "Too many open copies" else if (cash < stake) "Not enough simulated funds" else null
            if (why != null) { skips += SimSkip(iso(o.openSec), o.sym.code, o.amount, why); continue }
            val c = Contract(o.id, s.userId, false, o.sym, o.play, o.side, stake, o.payoutBp, o.openPrice, o.lo, o.hi, o.openSec, o.expireSec)
            c.status = o.status; c.closePrice = o.closePrice; c.settledSec = o.settledSec
            c.payout = when (o.status) { 1 -> stake + stake * o.payoutBp / 10000; 3 -> stake; else -> 0 }
            cash -= stake; open += c; out += c
        }
        return out to skips
    }

    private fun sim(s: Sim): SimFollow {
        val (cs, skips) = replay(s)
        return SimFollow(s.leader.id, s.leader.nickname, s.amountUsd, iso(s.since), cs.size, skips.size,
            cs.filter { it.status != 0 }.sumOf { it.payout - it.amount })
    }

    private fun apply(u: Long): TraderApply {
        val a = apps[u] ?: return TraderApply()
        return TraderApply(a.state, a.nickname,
            if (a.state == 0) "We review applications within a few minutes." else "Share your trader page so others can copy you.")
    }

    private fun mix(x: Long): Long {
        var z = x * -0x61c8864680b583ebL
        z = (z xor (z ushr 30)) * -0x40a7b892e31b1a47L
        z = (z xor (z ushr 27)) * -0x6b2fb644ecceee15L
        return (z xor (z ushr 31)) ushr 1
    }

    companion object {
        const val SLOT = 1200L  // a simulated leader may trade once per 20 minutes
        const val HISTORY = 90 * 86400L
        const val PAYOUT_BP = 8500
        const val CAPITAL = 10_000_000_000L  // 10,000 USD: the stake returns are measured against
        const val COPY0 = 1_000_000_000_000L  // copies' contract ids start here
        const val USER0 = 1_000_000L  // an approved user's trader id is USER0 + user id
        const val REVIEW = 120L  // seconds an application stays under review
        const val SIM_FUNDS = 1_000_000_000L
        const val MAX_OPEN = 5
        const val PAGE = 4  // plaza cards a page: small, so the six simulated traders need "Show more"
    }
}
