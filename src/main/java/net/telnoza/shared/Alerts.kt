package net.telnoza.shared

import kotlinx.serialization.Serializable
import java.math.BigDecimal

// Price alerts, site banner, promos, recent wins and account tiers.

/** Alerts of one coin or market, with the caps: [live] alerts on this market, [perMarket] and
 *  [total] limits, and the lifetime in [days]. */
@Serializable
class AlertPage(
    val rows: List<PriceAlert> = emptyList(),
    val live: Int = 0,
    val perMarket: Int = 0,
    val total: Int = 0,
    val days: Int = 0,
)

/** dir > 0: fires when the price rises to [priceRaw], else when it falls to it. [priceRaw] is the
 *  coin price at its symbol's scale, or a market outcome's price in bp ([outcome] is its index). */
@Serializable
class PriceAlert(
    val id: String = "",
    val dir: Int = 1,
    val outcome: Int = 0,
    val priceRaw: Long = 0,
    val fired: Boolean = false,
    val firedAt: String = "",
)

/** Site-wide notice; an empty id means none. */
@Serializable
class Banner(val id: String = "", val title: String = "", val body: String = "")

/** A promoted market: kind "updown" or "range" with [symbol] and the best return in [returnBp],
 *  or kind "pm" with a prediction market [title]. */
@Serializable
class Promo(val kind: String = "", val symbol: String = "", val returnBp: Int = 0, val title: String = "")

/** A recent win: kind "fixed" (symbol, play, side) or "pm" (outcome); [user] is already masked,
 *  [payout] is micro-USD. */
@Serializable
class Win(
    val kind: String = "",
    val user: String = "",
    val symbol: String = "",
    val play: Int = 0,
    val side: Int = 0,
    val outcome: String = "",
    val payout: Long = 0,
)

object Wins {
    /** One ticker phrase; [win] tells a win from a promo. */
    data class Line(val text: String, val win: Boolean)

    /** fixedTpl takes {u} {s} {r} {p} (user, symbol, side text, payout), pmTpl {u} {o} {p}. */
    fun line(w: Win, fixedTpl: String, pmTpl: String, side: (play: Int, side: Int) -> String?): Line? {
        if (w.user.isBlank() || w.payout <= 0) return null
        val text = when (w.kind) {
            "fixed" -> fixedTpl.replace("{s}", w.symbol).replace("{r}", side(w.play, w.side) ?: "")
            "pm" -> if (w.outcome.isBlank()) return null else pmTpl.replace("{o}", w.outcome)
            else -> return null
        }
        return Line(tidy(text.replace("{u}", w.user).replace("{p}", Money.usd(w.payout))), true)
    }

    /** Side codes: 0 none, 1 up, 2 down, 3 range; play codes: 2 range, 3 touch. The play word
     *  comes first ("Touch Up"); a word named twice is kept once. */
    fun sideText(play: Int, side: Int, sideWord: (Int) -> String?, playWord: (Int) -> String?): String? =
        listOfNotNull(playWord(play), sideWord(side)).filter { it.isNotBlank() }.distinct()
            .joinToString(" ").ifEmpty { null }

    /** upDownTpl and rangeTpl take {s} {r} (symbol, best return), pmTpl {t} (market title). */
    fun promoLine(p: Promo, upDownTpl: String, rangeTpl: String, pmTpl: String): Line? {
        val text = when (p.kind) {
            "updown", "range" -> if (p.symbol.isBlank() || p.returnBp <= 0) return null
                else (if (p.kind == "range") rangeTpl else upDownTpl).replace("{s}", p.symbol).replace("{r}", TierText.pct(p.returnBp))
            "pm" -> if (p.title.isBlank()) return null else pmTpl.replace("{t}", p.title)
            else -> return null
        }
        return Line(tidy(text), false)
    }

    /** Wins with one promo after every three; promos left over go at the end. */
    fun mix(wins: List<Line>, promos: List<Line>): List<Line> {
        val out = ArrayList<Line>(wins.size + promos.size)
        var p = 0
        wins.forEachIndexed { i, w ->
            out += w
            if ((i + 1) % 3 == 0 && p < promos.size) out += promos[p++]
        }
        while (p < promos.size) out += promos[p++]
        return out
    }

    private fun tidy(s: String) = s.replace(Regex(" {2,}"), " ").trim()
}

/** One tier: reached at [threshold] (micro-USD of the basis; 0 = on sign-up). [reachedAt] is when
 *  this account reached it (ISO), if it did. */
@Serializable
class TierLevel(
    val tier: Int = 0,
    val name: String = "",
    val bonusBp: Int = 0,
    val threshold: Long = 0,
    val reachedAt: String? = null,
)

/** The account's tier. [current] is the amount counted so far on [basis] ("volume",
 *  "net_deposit" or "deposit"), [remaining] what is left to the next tier (null = unknown). */
@Serializable
class Tier(
    val tier: Int = 0,
    val name: String = "",
    val bonusBp: Int = 0,
    val autoUpgrade: Boolean = true,
    val current: Long = 0,
    val remaining: Long? = null,
    val levels: List<TierLevel> = emptyList(),
    val basis: String = "volume",
)

object TierText {
    enum class Basis { VOLUME, NET_DEPOSIT, DEPOSIT }
    enum class Next { NO_AUTO, MAX, NEXT }
    enum class State { DONE, NOW, TODO }

    sealed class Note {
        class Done(val reachedAt: String?) : Note()
        class Left(val amount: Long) : Note()
        object NotReached : Note()
    }

    fun basis(t: Tier): Basis = when (t.basis.lowercase()) {
        "net_deposit" -> Basis.NET_DEPOSIT
        "deposit" -> Basis.DEPOSIT
        else -> Basis.VOLUME
    }

    fun next(t: Tier): Next = when {
        nextLevel(t) == null -> Next.MAX
        !t.autoUpgrade -> Next.NO_AUTO
        else -> Next.NEXT
    }

    fun currentLevel(t: Tier): TierLevel? = t.levels.firstOrNull { it.tier == t.tier }

    fun nextLevel(t: Tier): TierLevel? = t.levels.filter { it.tier > t.tier }.minByOrNull { it.tier }

    /** The level used in "e.g. {name} adds {pct}": the current one if it has a boost, else the
     *  lowest level that has one. */
    fun exampleLevel(t: Tier): TierLevel? =
        currentLevel(t)?.takeIf { it.bonusBp > 0 } ?: t.levels.filter { it.bonusBp > 0 }.minByOrNull { it.tier }

    fun exampleBp(l: TierLevel): Int = l.bonusBp.coerceAtLeast(0)

    /** bp as a percentage: 500 -> "5%", 250 -> "2.5%". */
    fun pct(bp: Int): String = BigDecimal(bp).movePointLeft(2).stripTrailingZeros().toPlainString() + "%"

    /** Progress along the track: level nodes are evenly spaced, and between two nodes the fill
     *  follows [Tier.current] from one threshold to the next. */
    fun fill(t: Tier): Double {
        val ls = t.levels
        val i = ls.indexOfLast { it.tier <= t.tier }
        if (i < 0) return 0.0
        if (ls.size < 2 || i == ls.size - 1) return 1.0
        val from = ls[i].threshold; val span = ls[i + 1].threshold - from
        val frac = if (t.autoUpgrade && span > 0) ((t.current - from).toDouble() / span).coerceIn(0.0, 1.0) else 0.0
        return ((i + frac) / (ls.size - 1)).coerceIn(0.0, 1.0)
    }

    fun note(t: Tier, l: TierLevel): Note = when {
        l.tier <= t.tier -> Note.Done(l.reachedAt)
        !t.autoUpgrade -> Note.NotReached
        else -> {
            val left = if (l.tier == nextLevel(t)?.tier) t.remaining ?: (l.threshold - t.current) else l.threshold - t.current
            if (left > 0) Note.Left(left) else Note.NotReached
        }
    }

    fun state(t: Tier, l: TierLevel): State = when {
        l.tier < t.tier -> State.DONE
        l.tier == t.tier -> State.NOW
        else -> State.TODO
    }

    /** Given to every account on sign-up. */
    fun signUpOnly(l: TierLevel): Boolean = l.threshold <= 0

    /** The tier boost paid on a prediction-market position, or null when it has none. */
    fun pmBonus(p: PmPosition): Long? = p.tierBonus.takeIf { it > 0 }
}
