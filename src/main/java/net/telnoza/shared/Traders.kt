package net.telnoza.shared

import kotlinx.serialization.Serializable

// Copy trading: lead traders, their pages, simulated follows and the lead-trader application.
// Returns and rates are basis points, money is micro-USD.

/** A trader's figures over the asked period: [settled] bets of which [wins] won. */
@Serializable
class TraderStats(
    val returnBp: Int = 0, val pnl: Long = 0, val maxDrawdownBp: Int = 0, val sharpe: Double? = null,
    val settled: Int = 0, val wins: Int = 0,
)

/**
 * A plaza card. [stats] covers the asked period (null when not computed: the card then falls back
 * to the 30-day figures). [spark] = cumulative return in bp, oldest first.
 */
@Serializable
class Trader(
    val traderId: Long = 0, val nickname: String = "", val shareBp: Int = 0,
    val stats: TraderStats? = null,
    val return30Bp: Int = 0, val settled30: Int = 0, val wins30: Int = 0,
    val spark: List<Int> = emptyList(), val followers: Int = 0,
) {
    /** Same as [traderId]. */
    val id: Long get() = traderId
}

/** Settled bets in the selected period (the 30-day count without period stats). */
fun Trader.periodSettled(): Int = stats?.settled ?: settled30

/** Win rate in bp over [periodSettled], rounded; 0 with nothing settled. */
fun Trader.periodWinRateBp(): Int {
    val n = periodSettled()
    if (n <= 0) return 0
    val w = (stats?.wins ?: wins30).coerceIn(0, n)
    return ((w * 10000L + n / 2) / n).toInt()
}

/** One page of the plaza; [matched] = traders in all. */
@Serializable
class TradersPage(val items: List<Trader> = emptyList(), val matched: Int = 0)

/** A trader's page. [favorite] = in the user's favourites. */
@Serializable
class TraderProfile(
    val traderId: Long = 0, val nickname: String = "", val bio: String = "", val tags: List<String> = emptyList(),
    val shareBp: Int = 0, val followers: Int = 0, val favorite: Boolean = false, val stats: TraderStats? = null,
)

/** The user's own lead-trader profile. */
@Serializable
class MyTraderProfile(
    val traderId: Long = 0, val nickname: String = "", val bio: String = "", val tags: List<String> = emptyList(),
)

/** Equity curve point: cumulative return [returnBp] at [tMs]. */
@Serializable
class CurvePoint(val tMs: Long = 0, val returnBp: Int = 0)

/** One trader in a comparison. */
@Serializable
class CompareItem(
    val traderId: Long = 0, val nickname: String = "", val stats: TraderStats? = null,
    val curve: List<CurvePoint> = emptyList(),
)

/** A trader the user copies: profit share [shareBp], copy quota [quota] (micro) of which [used]. */
@Serializable
class Follow(val traderId: Long = 0, val nickname: String = "", val shareBp: Int = 0, val quota: Long = 0, val used: Long = 0)

/** A simulated follow: [amount] per copied bet (USD), the result since [since]. */
@Serializable
class SimFollow(
    val traderId: Long = 0, val nickname: String = "", val amount: Int = 0, val since: String = "",
    val copied: Int = 0, val skipped: Int = 0, val pnl: Long = 0,
)

/** A leader's bet the sim did not copy, and why. */
@Serializable
class SimSkip(val at: String = "", val symbol: String = "", val amount: Long = 0, val reason: String = "")

/** Plaza ordering; every sort puts the best first. */
enum class PlazaSort {
    RETURN, PNL, WIN_RATE, DRAWDOWN, SHARPE, FOLLOWERS, SETTLED;

    /** [rows] in this order. Traders with nothing settled go last (but for FOLLOWERS); ties by id. */
    fun sort(rows: List<Trader>): List<Trader> {
        val c: Comparator<Trader> = when (this) {
            RETURN -> compareByDescending { it.stats?.returnBp ?: it.return30Bp }
            PNL -> compareByDescending { it.stats?.pnl ?: Long.MIN_VALUE }
            WIN_RATE -> compareByDescending { it.periodWinRateBp() }
            DRAWDOWN -> compareBy { it.stats?.maxDrawdownBp ?: Int.MAX_VALUE }
            SHARPE -> compareByDescending { it.stats?.sharpe ?: Double.NEGATIVE_INFINITY }
            FOLLOWERS -> compareByDescending { it.followers }
            SETTLED -> compareByDescending { it.periodSettled() }
        }
        val first: Comparator<Trader> =
            if (this == FOLLOWERS) compareBy { 0 } else compareBy { if (it.periodSettled() > 0) 0 else 1 }
        return rows.sortedWith(first.then(c).thenBy { it.traderId })
    }
}

/**
 * The user's lead-trader application. [state]: -1 none, 0 under review, 1 approved, 2 rejected,
 * 3 more info needed, 4 suspended. [nextStep] and [note] (the reviewer's) may be blank.
 */
@Serializable
class TraderApply(val state: Int = -1, val nickname: String? = null, val nextStep: String = "", val note: String = "")

/** What the application button offers. */
enum class ApplyAction { APPLY, PENDING, REAPPLY, SHARE, SUSPENDED }

/** The action for an application [state] (see [TraderApply]); an unknown state reads as pending. */
fun applyAction(state: Int): ApplyAction = when {
    state < 0 -> ApplyAction.APPLY
    state == 1 -> ApplyAction.SHARE
    state == 2 || state == 3 -> ApplyAction.REAPPLY
    state == 4 -> ApplyAction.SUSPENDED
    else -> ApplyAction.PENDING
}
