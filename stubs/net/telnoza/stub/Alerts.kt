// The server stand-in for the program's server: price alerts (fired when the feed or a prediction market crosses
// them), the site banner, promos and recent wins.
package net.telnoza.stub

import net.telnoza.shared.AlertPage
import net.telnoza.shared.Banner
import net.telnoza.shared.Money
import net.telnoza.shared.PriceAlert
import net.telnoza.shared.Promo
import net.telnoza.shared.Win

/** A coin alert ([sym]) or a prediction-market one ([marketId], [outcome]); checked up to second [scanned]. */
class AlertRec(val id: String, val uid: Long, val sym: FeedSymbol?, val marketId: Long, val outcome: Int, val dir: Int,
               val target: Long, val createdSec: Long) {
    var firedSec = 0L; var scanned = createdSec
    fun row() = PriceAlert(id, dir, outcome, target, firedSec > 0, if (firedSec > 0) iso(firedSec) else "")
}

class Alerts(val stub: Stub) {
    val alerts = ArrayList<AlertRec>()
    /** Price (bp) of a prediction-market outcome, null for an unknown one; set by the prediction-market area. */
    var pmPrice: ((marketId: Long, outcome: Int) -> Int?)? = null
    val promoHits = HashMap<String, Int>()
    private var nextId = 1L

    init {
        stub.on("alerts") {
            val uid = uid(); check()
            val code = strOrNull("code").orEmpty(); val pmId = long("pmId")
            val sym = if (pmId == 0L && code.isNotEmpty()) coin(code) else null
            val rows = alerts.filter { it.uid == uid && it.marketId == pmId && (sym == null || it.sym == sym) }.asReversed()
            AlertPage(rows.map { it.row() }, rows.count { it.firedSec == 0L }, PER_MARKET, TOTAL, DAYS)
        }
        stub.on<Unit>("addAlert") {
            val uid = uid(); check()
            val s = coin(str("code")); val target = long("priceRaw")
            if (target <= 0) fail(400, "BAD_REQUEST", "Enter a target price.")
            add(uid, s, 0, 0, target, stub.feed.price(s, stub.feed.nowSec()))
        }
        stub.on<Unit>("addPmAlert") {
            val uid = uid(); check()
            val id = long("marketId"); val outcome = int("outcome"); val target = int("targetBp")
            if (target !in 1..9999) fail(400, "BAD_REQUEST", "Prediction market prices are between 0 and 100%.")
            val cur = pmPrice?.invoke(id, outcome) ?: fail(404, "NOT_FOUND", "Unknown market.")
            add(uid, null, id, outcome, target.toLong(), cur.toLong())
        }
        stub.on<Unit>("deleteAlert") {
            val uid = uid(); val id = str("id")
            if (!alerts.removeIf { it.uid == uid && it.id == id }) fail(404, "NOT_FOUND", "No such alert.")
        }
        stub.on<Banner?>("banner") {
            Banner("welcome-1", "Welcome to PT", "Practise with ${Money.usd(Trading.DEMO_START)} of demo funds before trading real money.")
        }
        stub.on("promos") {
            val now = stub.feed.nowSec(); val t = stub.trading
            stub.feed.symbols.flatMap { s ->
                val sp = Span(60, 60, 60); val ud = t.quote(s, 1, sp, now)
                listOf(Promo("updown", s.code, maxOf(ud.upBp, ud.downBp)), Promo("range", s.code, t.quote(s, 2, sp, now).rangeBp))
            }
        }
        stub.on<Unit>("promoHit") {
            val code = str("code").trim()
            if (!Regex("[A-Za-z0-9-]{1,64}").matches(code)) fail(400, "BAD_REQUEST", "Not a promo code.")
            promoHits.merge(code, 1, Int::plus)
        }
        stub.on("wins") {
            stub.trading.settle()
            val users = stub.accounts.users.values.associateBy { it.id }
            stub.trading.contracts.filter { !it.demo && it.status == 1 }.sortedByDescending { it.settledSec }
                .mapNotNull { c -> users[c.uid]?.takeIf { it.showInWins }?.let { c to it } }.take(20)
                .map { (c, u) -> Win("fixed", u.email.substringBefore('@').take(2) + "***", c.sym.code, c.play, c.side, "", c.payout) }
        }
    }

    private fun Call.uid() = with(stub.accounts) { user() }.id

    /** "BTC/USDC" or "BTC". */
    private fun coin(code: String) = stub.feed.symbols.firstOrNull { it.code.equals(code, true) }
        ?: stub.feed.symbols.firstOrNull { it.code.substringBefore('/').equals(code, true) }
        ?: fail(404, "NOT_FOUND", "Unknown coin $code.")

    private fun add(uid: Long, s: FeedSymbol?, marketId: Long, outcome: Int, target: Long, cur: Long) {
        if (target == cur) fail(400, "BAD_REQUEST", "The price is already there.")
        val live = alerts.filter { it.uid == uid && it.firedSec == 0L }
        if (live.size >= TOTAL || live.count { it.sym == s && it.marketId == marketId } >= PER_MARKET)
            fail(409, "ALERT_LIMIT", "You have the most alerts allowed here.")
        alerts += AlertRec("a${nextId++}", uid, s, marketId, outcome, if (target > cur) 1 else -1, target, stub.feed.nowSec())
    }

    /** Fires live alerts the price crossed since they were last checked and drops expired ones. */
    private fun check() {
        val now = stub.feed.nowSec()
        alerts.removeIf { it.firedSec == 0L && now - it.createdSec > DAYS * 86400L }
        for (a in alerts) {
            if (a.firedSec != 0L) continue
            fun hit(px: Long) = if (a.dir > 0) px >= a.target else px <= a.target
            if (a.sym == null) { pmPrice?.invoke(a.marketId, a.outcome)?.let { if (hit(it.toLong())) a.firedSec = now }; continue }
            while (a.scanned < now && a.firedSec == 0L) { val t = ++a.scanned; if (hit(stub.feed.price(a.sym, t))) a.firedSec = t }
        }
    }

    companion object {
        const val PER_MARKET = 5
        const val TOTAL = 50
        const val DAYS = 30
    }
}
