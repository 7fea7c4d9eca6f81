package net.telnoza.shared

import java.net.URI
import java.time.Instant
import kotlinx.serialization.Serializable

// Prediction markets: wire models and the pure rules the desktop reads them with.
// Prices are basis points of one dollar per share (6500 = 65¢ = 65%).

/** Live quote of a market: mid and per-outcome buy prices in bp; [open] = trading now. */
@Serializable
class PmQuote(val midBp: Int = 0, val open: Boolean = false, val buyBp: List<Int> = emptyList())

/** One prediction market. [pricing] 2 = a price market (mid shown as a price, not a probability). */
@Serializable
class PmMarket(
    val id: Long = 0, val title: String = "", val category: String = "",
    val quote: PmQuote = PmQuote(), val pricing: Int = 0,
    val lang: String = "", val titleLang: String = "", val translated: Boolean = false,
    val outcomes: List<String> = emptyList(), val closeAt: String = "",
    /** How the closed market is being resolved; null while open or once settled. */
    val settlement: PmSettlement? = null,
)

/** One page of rounds; [matched] = rounds in all. */
@Serializable
class PmMarketPage(val rows: List<PmMarket> = emptyList(), val matched: Int = 0)

/** A recurring market: its [live] rounds. */
@Serializable
class PmSeries(val slug: String = "", val live: List<PmMarket> = emptyList())

@Serializable
class PmSeriesList(val rows: List<PmSeries> = emptyList())

/** Probability history point: [bp] at [tMs]. */
@Serializable
class HistPoint(val tMs: Long = 0, val bp: Int = 0)

/** A holding in one outcome. [tierBonus] = tier boost included in the payout, micro (0 none); [openedAt] ISO. */
@Serializable
class PmPosition(
    val id: Long = 0, val marketId: Long = 0, val outcome: Int = 0,
    val amount: Long = 0, val priceBp: Int = 0, val tierBonus: Long = 0,
    /** The order key was seen before: this is the earlier position. */
    val duplicate: Boolean = false,
    val openedAt: String = "",
)

/** A discussion post; [parentId] 0 = a root post. [replies] counts replies not under review. */
@Serializable
data class PmPost(
    val id: Long = 0, val parentId: Long = 0, val body: String = "",
    val author: String = "", val at: String = "", val mine: Boolean = false,
    val underReview: Boolean = false, val liked: Boolean = false, val likes: Int = 0, val replies: Int = 0,
) {
    val isReply: Boolean get() = parentId != 0L
}

@Serializable
class PmPostPage(val rows: List<PmPost> = emptyList())

/** The post's like state after a like or unlike. */
@Serializable
class PmLike(val liked: Boolean = false, val likes: Int = 0)

/**
 * Where a closed market's resolution stands. [stage] is the server's stage code; [url] and
 * [shotPath] are only handed out once checked ([safeUrl], [safeShotPath]).
 */
@Serializable
class PmSettlement(
    private val stage: String = "",
    /** The source's own status word, shown as is for an unknown stage. */
    val sourceStatus: String = "",
    /** Settles on the source's published result; false = the platform announces it. */
    val fromSource: Boolean = false,
    val proposedOutcome: String = "",
    private val url: String = "",
    private val shotPath: String = "",
    /** When the source page was captured (ISO). */
    val shotAt: String = "",
) {
    enum class Stage { SourcePending, SourceProposed, SourceDisputed, PlatformPending, PlatformReview, Unknown }

    val kind: Stage get() = when (stage.trim().lowercase()) {
        "source_pending" -> Stage.SourcePending
        "source_proposed" -> Stage.SourceProposed
        "source_disputed" -> Stage.SourceDisputed
        "platform_pending" -> Stage.PlatformPending
        "platform_review" -> Stage.PlatformReview
        else -> Stage.Unknown
    }

    /** The source page link, only an absolute https URL with a host; else null. */
    val safeUrl: String? get() = url.trim().takeIf { u ->
        val x = runCatching { URI(u) }.getOrNull()
        x != null && x.scheme.equals("https", true) && !x.host.isNullOrEmpty() && x.rawUserInfo == null
    }

    /** The screenshot's server path: plain segments only (no "..", no scheme); else null. */
    val safeShotPath: String? get() = shotPath.trim().takeIf { p ->
        p.length <= 300 && SHOT_CHARS.matches(p) &&
            p.removePrefix("/").split('/').all { it.isNotEmpty() && it != "." && it != ".." }
    }
}

private val SHOT_CHARS = Regex("[A-Za-z0-9._/-]+")

object Pm {
    /** The market's headline: "65%" for a probability, "65¢" for a price market, "—" while closed. */
    fun midDisplay(midBp: Int, pricing: Int, open: Boolean): String = when {
        !open -> "—"
        pricing == 2 -> bpPrice(midBp)
        else -> bpNum(midBp) + "%"
    }

    /** "Original" note: the title is untranslated and in another language than the one asked for. */
    fun showsOriginal(lang: String, titleLang: String, translated: Boolean): Boolean =
        !translated && lang.isNotBlank() && titleLang.isNotBlank() && primary(lang) != primary(titleLang)

    /** A share price in cents: 6500 -> "65¢", 6550 -> "65.5¢". */
    fun bpPrice(bp: Int): String = bpNum(bp) + "¢"

    private fun primary(tag: String) = tag.trim().replace('_', '-').substringBefore('-').lowercase()
}

/** bp / 100 with up to two decimals, trailing zeros dropped. */
private fun bpNum(bp: Int): String {
    val sign = if (bp < 0) "-" else ""
    val a = kotlin.math.abs(bp.toLong())
    val frac = (a % 100).toString().padStart(2, '0').trimEnd('0')
    return sign + (a / 100) + (if (frac.isEmpty()) "" else ".$frac")
}

/** Status line of a card whose market is not trading. */
object PmCardStatus {
    /** The texts the desktop reads from its string resources. */
    class Labels(val paused: String, val awaiting: String, val closed: String)

    /** Awaiting a result while a settlement is under way; paused before the close time; else closed. */
    fun cardText(m: PmMarket, labels: Labels, nowMs: Long = System.currentTimeMillis()): String {
        if (m.settlement != null) return labels.awaiting
        val close = runCatching { Instant.parse(m.closeAt.trim()).toEpochMilli() }.getOrNull()
        return if (close != null && close > nowMs) labels.paused else labels.closed
    }
}

object PmRounds {
    /** Rounds a series card shows: trading ones first, then by close time (soonest first). */
    fun cardRows(s: PmSeries): List<PmMarket> =
        s.live.sortedWith(compareBy<PmMarket>({ !it.quote.open }, { it.closeAt.ifBlank { "\uFFFF" } }))

    /** [loaded] with fresher copies from [page] put in place, then the page's new rounds. */
    fun merge(loaded: List<PmMarket>, page: List<PmMarket>): List<PmMarket> {
        val fresh = page.associateBy { it.id }
        val have = loaded.mapTo(HashSet()) { it.id }
        val seen = HashSet<Long>()
        return (loaded.map { fresh[it.id] ?: it } + page.filter { it.id !in have })
            .filter { seen.add(it.id) }
    }

    /**
     * Offset of the next older page after one of [rows] rows read at [next] (null = the first
     * page), or null when no more: a short page, or all [matched] rounds read (0 = not counted).
     */
    fun olderOffset(next: Int?, rows: Int, matched: Int, pageSize: Int): Int? {
        val n = (next ?: 0) + rows
        return if (rows <= 0 || rows < pageSize || (matched > 0 && n >= matched)) null else n
    }
}

object Discussion {
    /** The post with the like state the server answered. */
    fun withLike(post: PmPost, like: PmLike): PmPost = post.copy(liked = like.liked, likes = like.likes)

    /** The parent after [reply] was posted: one more reply, unless it is held for review. */
    fun afterReply(parent: PmPost, reply: PmPost): PmPost =
        if (reply.underReview || reply.parentId != parent.id) parent else parent.copy(replies = parent.replies + 1)
}
