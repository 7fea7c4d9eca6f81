package net.telnoza.shared

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import kotlinx.serialization.Serializable

// Positions, periods, demo status and the activity feed. Money is micro-USD; times are ISO-8601.

/** A cursor page: [next] is the cursor of the following page while [hasMore]. */
@Serializable
data class Page<T>(val items: List<T> = emptyList(), val next: String = "", val hasMore: Boolean = false)

/** A fixed-return contract. [side] 1 up, 2 down, 3 range; [play] 1 up/down, 2 range, 3 touch.
 *  [status] 0 open, 1 won, 2 lost, 3 tie (stake back), 4 voided. [payout] is what was paid
 *  back; [settledAt] stays blank until settled. */
@Serializable
data class Position(
    val id: Long = 0,
    val symbol: String = "",
    val side: Int = 0,
    val play: Int = 0,
    val amount: Long = 0,
    val payoutBp: Int = 0,
    val openPrice: Long = 0,
    val closePrice: Long = 0,
    val lo: Long = 0,
    val hi: Long = 0,
    val status: Int = 0,
    val payout: Long = 0,
    val openedAt: String = "",
    val expireAt: String = "",
    val settledAt: String = "",
)

/** Won, lost or tied. */
val Position.settled: Boolean get() = status in 1..3

/** Cancelled by the platform, stake refunded. */
val Position.voided: Boolean get() = status == 4

enum class Period { Today, D7, D30, D90, All }

/** Epoch ms of an ISO instant or date-time (a zoneless one is UTC), a date, or plain digits. */
private fun isoMs(s: String): Long? {
    val t = s.trim()
    if (t.isEmpty()) return null
    t.toLongOrNull()?.let { return it }
    return runCatching { Instant.parse(t).toEpochMilli() }.getOrNull()
        ?: runCatching { OffsetDateTime.parse(t).toInstant().toEpochMilli() }.getOrNull()
        ?: runCatching { LocalDateTime.parse(t).toInstant(ZoneOffset.UTC).toEpochMilli() }.getOrNull()
        ?: runCatching { LocalDate.parse(t).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() }.getOrNull()
}

object Periods {
    /** Items whose time falls in the preset: Today from local midnight, Dn the last n calendar
     *  days including today, All everything (unreadable times too). */
    fun <T> filter(list: List<T>, p: Period, nowMs: Long, startOfTodayMs: Long, at: (T) -> String): List<T> {
        val days = when (p) { Period.All -> return list; Period.Today -> 1L; Period.D7 -> 7L; Period.D30 -> 30L; Period.D90 -> 90L }
        val from = Instant.ofEpochMilli(startOfTodayMs).atZone(ZoneId.systemDefault()).minusDays(days - 1).toInstant().toEpochMilli()
        return list.filter { x -> isoMs(at(x))?.let { it >= from } == true }
    }

    /** Items with fromMs <= time < toMs. */
    fun <T> filterBetween(list: List<T>, fromMs: Long, toMs: Long, at: (T) -> String): List<T> =
        list.filter { x -> isoMs(at(x))?.let { it >= fromMs && it < toMs } == true }
}

/** Demo account state; [available] false means the demo is closed. */
@Serializable
data class DemoStatus(
    val available: Boolean = false,
    val opened: Boolean = false,
    val balance: Long = 0,
    val resetsLeft: Int = 0,
)

/** A deposit record; [status] as Payin: 0/1 waiting, 2 credited, 3 expired. */
@Serializable
data class Deposit(
    val id: Long = 0,
    val token: String = "",
    val chain: String = "",
    val amount: Long = 0,
    val credited: Long = 0,
    val status: Int = 0,
    val createdAt: String = "",
    val creditedAt: String = "",
    val txHash: String = "",
)

/** A withdrawal record; [status] 0 pending, 1 processing, 2 sent, 3 rejected or cancelled. */
@Serializable
data class Withdrawal(
    val id: Long = 0,
    val token: String = "",
    val chain: String = "",
    val address: String = "",
    val amount: Long = 0,
    val fee: Long = 0,
    val status: Int = 0,
    val createdAt: String = "",
    val doneAt: String = "",
    val txHash: String = "",
)

/** One activity-feed entry from the server; [cat] e.g. "trade", "funds", "copy", "account". */
@Serializable
data class FeedItem(
    val id: Long = 0,
    val cat: String = "",
    val kind: String = "",
    val title: String = "",
    val body: String = "",
    val amount: Long = 0,
    val at: String = "",
    val read: Boolean = false,
)

@Serializable
data class FeedPage(val items: List<FeedItem> = emptyList(), val unread: Int = 0, val next: String = "")

enum class ActCat { Trade, Funds, Copy, Account, System }

/** One row of the activity list. [kind]: open/won/lost/tie/void, deposit, withdrawal, or the
 *  feed item's kind. [amount] is the stake, payout or transfer; [pnl] is set for settled contracts.
 *  Only feed items can be unread. */
data class ActEvent(
    val id: String,
    val cat: ActCat,
    val kind: String,
    val title: String,
    val body: String,
    val at: String,
    val amount: Long,
    val pnl: Long = 0,
    val unread: Boolean = false,
    val position: Position? = null,
    val deposit: Deposit? = null,
    val withdrawal: Withdrawal? = null,
    val feed: FeedItem? = null,
)

/** Today's figures: events, settled contracts, wins, their P&L, credited deposits, sent withdrawals. */
data class ActSummary(
    val events: Int,
    val settled: Int,
    val won: Int,
    val pnl: Long,
    val deposited: Long,
    val withdrawn: Long,
)

private fun feedCat(cat: String): ActCat = when (cat.lowercase()) {
    "trade", "order", "position", "contract", "pm" -> ActCat.Trade
    "funds", "deposit", "withdrawal", "payin", "payout" -> ActCat.Funds
    "copy", "social", "trader" -> ActCat.Copy
    "account", "security", "kyc" -> ActCat.Account
    else -> ActCat.System
}

/** All sources merged into one list, newest first. */
fun activityEvents(
    positions: List<Position>,
    feed: List<FeedItem>,
    deposits: List<Deposit>,
    withdrawals: List<Withdrawal>,
): List<ActEvent> {
    val out = ArrayList<ActEvent>()
    positions.forEach { p ->
        val done = p.settled || p.voided
        val kind = when (p.status) { 1 -> "won"; 2 -> "lost"; 3 -> "tie"; 4 -> "void"; else -> "open" }
        out += ActEvent(
            id = "pos-${p.id}", cat = ActCat.Trade, kind = kind, title = p.symbol, body = "",
            at = if (!done) p.openedAt else p.settledAt.ifBlank { p.expireAt },
            amount = if (done) p.payout else p.amount,
            pnl = if (p.settled) p.payout - p.amount else 0, position = p,
        )
    }
    feed.forEach { f ->
        out += ActEvent("feed-${f.id}", feedCat(f.cat), f.kind, f.title, f.body, f.at, f.amount, unread = !f.read, feed = f)
    }
    deposits.forEach { d ->
        out += ActEvent("dep-${d.id}", ActCat.Funds, "deposit", d.token, d.chain, d.creditedAt.ifBlank { d.createdAt },
            if (d.status == 2) d.credited else d.amount, deposit = d)
    }
    withdrawals.forEach { w ->
        out += ActEvent("wd-${w.id}", ActCat.Funds, "withdrawal", w.token, w.chain, w.doneAt.ifBlank { w.createdAt },
            w.amount, withdrawal = w)
    }
    return out.sortedByDescending { isoMs(it.at) ?: Long.MIN_VALUE }
}

/** Unread events per category (categories without any are absent). */
fun unreadByCat(events: List<ActEvent>): Map<ActCat, Int> =
    events.filter { it.unread }.groupingBy { it.cat }.eachCount()

/** Figures for the events that [dayOf] places on [today]; [dayOf] gets the event's ISO time. */
fun activitySummary(events: List<ActEvent>, today: LocalDate, dayOf: (String) -> LocalDate): ActSummary {
    val on = events.filter { it.at.isNotBlank() && runCatching { dayOf(it.at) }.getOrNull() == today }
    val settled = on.filter { it.position?.settled == true }
    return ActSummary(
        events = on.size,
        settled = settled.size,
        won = settled.count { it.position?.status == 1 },
        pnl = settled.sumOf { it.pnl },
        deposited = on.mapNotNull { it.deposit }.filter { it.status == 2 }.sumOf { it.credited },
        withdrawn = on.mapNotNull { it.withdrawal }.filter { it.status == 2 }.sumOf { it.amount },
    )
}
