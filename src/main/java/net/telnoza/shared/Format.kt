/*
 * Turns micro-unit money, raw integer prices, basis points and ISO-8601 times into display
 * strings, and holds the bundled help docs, server-label keys and chat context. Every date helper
 * goes through isoInstant, which yields null instead of throwing, so each caller answers "", -1 or
 * false on bad input. Money and Fmt share grouped, which always uses US separators and half-up
 * rounding whatever the default locale is, while month names follow the default locale and the
 * zone is the system zone unless one is passed in. ChatContext's constructor defaults read its
 * companion's mutable fields when each instance is built, so those fields must be set before
 * contexts are created.
 */
package net.telnoza.shared

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.serialization.Serializable

/** An ISO-8601 instant, offset date-time, local date-time (UTC) or date (UTC midnight); null if none. */
private fun isoInstant(iso: String): Instant? {
    // Trimming first lets padded server strings parse; a blank string returns null before any
    // parser runs.
    val s = iso.trim()
    if (s.isEmpty()) return null
    // Each parser runs only if the previous one failed; the forms without a zone are read as UTC,
    // and a bare date becomes that day's UTC midnight.
    return runCatching { Instant.parse(s) }.getOrNull()
        ?: runCatching { OffsetDateTime.parse(s).toInstant() }.getOrNull()
        ?: runCatching { LocalDateTime.parse(s).toInstant(ZoneOffset.UTC) }.getOrNull()
        ?: runCatching { LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toInstant() }.getOrNull()
}

/** "Mar 5, 2025" in the default locale. */
private fun mediumDate(d: ZonedDateTime): String =
    DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(Locale.getDefault()).format(d)

private fun grouped(v: BigDecimal, decimals: Int): String {
    // A pattern such as "#,##0.00" pads to exactly that many digits, so 1234.5 at two decimals
    // prints "1,234.50"; with zero or negative decimals no point is printed.
    val f = DecimalFormat(if (decimals > 0) "#,##0." + "0".repeat(decimals) else "#,##0", DecimalFormatSymbols(Locale.US))
    // DecimalFormat rounds half-even by default; half-up makes an exact 0.125 at two decimals
    // print "0.13" rather than "0.12".
    f.roundingMode = RoundingMode.HALF_UP
    return f.format(v)
}

/** Money in micro-units (1 USD = 1_000_000) and raw integer prices. */
object Money {
    /** "$1,234.50"; negative as "-$1.00". */
    fun usd(micro: Long): String {
        // valueOf(micro, 6) is exact, so 1_234_500_000 micro is 1234.500000 and becomes 1234.50
        // before formatting; the sign is taken off so it can sit before the dollar sign, giving
        // "-$1.00" for -1_000_000.
        val v = BigDecimal.valueOf(micro, 6).setScale(2, RoundingMode.HALF_UP)
        // The sign is tested after rounding to cents, so -4_000 micro (-0.004) has signum 0 and
        // prints "$0.00" without a minus.
        return (if (v.signum() < 0) "-$" else "$") + grouped(v.abs(), 2)
    }

    /** [raw] with [scale] decimals: price(6412345, 2) = "64,123.45". */
    fun price(raw: Long, scale: Int): String {
        // A negative scale is treated as 0, so the raw value prints as a whole number.
        val s = scale.coerceAtLeast(0)
        // The same scale goes to grouped so trailing zeros stay: price(6412300, 2) is "64,123.00".
        return grouped(BigDecimal.valueOf(raw, s), s)
    }

    /** Payout percent from basis points, exact and without "%": 8550 -> "85.5". */
    fun payExact(bp: Int): String = BigDecimal.valueOf(bp.toLong(), 2).stripTrailingZeros().toPlainString()
}

/**
 * Compact display forms for percents and large dollar amounts.
 */
object Fmt {
    /** Basis points as a percent: 1234 -> "12.34%", 6500 -> "65%". */
    fun pct(bp: Int): String = Money.payExact(bp) + "%"

    /** Whole dollars, compact: "$950", "$12.5K", "$3.4M", "$1.2B". */
    fun usdBig(v: Double): String {
        // The sign is decided once here and all later steps work on the magnitude only.
        val sign = if (v < 0) "-$" else "$"
        val a = kotlin.math.abs(v)
        // Below a thousand the amount is rounded half-up to whole dollars with grouping, e.g.
        // 949.6 gives "$950".
        if (a < 1e3) return sign + grouped(BigDecimal.valueOf(a), 0)
        val units = listOf("K", "M", "B")
        // i selects the unit, 0 for thousands, 1 for millions and 2 for billions, and n divides by
        // 1e3^(i+1) and rounds to one decimal: 12_450 gives 12.45, then 12.5, then "K".
        var i = if (a >= 1e9) 2 else if (a >= 1e6) 1 else 0
        var n = BigDecimal.valueOf(a / Math.pow(1e3, i + 1.0)).setScale(1, RoundingMode.HALF_UP)
        // 999,999 is "$1M", not "$1000K".
        if (n >= BigDecimal(1000) && i < 2) { i++; n = BigDecimal.valueOf(a / Math.pow(1e3, i + 1.0)).setScale(1, RoundingMode.HALF_UP) }
        // stripTrailingZeros drops a ".0", so 3_000_000 prints "$3M" while 1_200_000 keeps
        // "$1.2M"; toPlainString stops a value like 1000 from printing in exponent form.
        return sign + n.stripTrailingZeros().toPlainString() + units[i]
    }
}

/** Dates for lists and cards, in the local zone; "" when the input isn't a date. */
object DateFmt {
    /** "Mar 5" this year, else "Mar 5, 2024". */
    fun shortDate(iso: String): String {
        // Blank or unparseable input returns "" before any formatting.
        val d = isoInstant(iso)?.atZone(ZoneId.systemDefault()) ?: return ""
        // The year is compared against today's year in the system zone, so it is dropped only for
        // dates in the current calendar year.
        val pattern = if (d.year == LocalDate.now().year) "MMM d" else "MMM d, yyyy"
        return DateTimeFormatter.ofPattern(pattern, Locale.getDefault()).format(d)
    }

    /** The end date, e.g. "Mar 5, 2025"; "" means no date. */
    fun endsAt(iso: String): String {
        val d = isoInstant(iso)?.atZone(ZoneId.systemDefault()) ?: return ""
        return mediumDate(d)
    }

    /** Date and time, e.g. "Mar 5, 2025 14:30", in [zone] (null = the system zone). */
    fun endsAtTime(iso: String, zone: ZoneId?): String {
        // A null zone falls back to the system zone; date and time are both formatted from the
        // same zoned value, so they always agree.
        val d = isoInstant(iso)?.atZone(zone ?: ZoneId.systemDefault()) ?: return ""
        // "HH:mm" is a 24-hour clock in every locale.
        return mediumDate(d) + " " + DateTimeFormatter.ofPattern("HH:mm").format(d)
    }
}

/** Times of activity rows and messages. */
object ActTime {
    /** "14:30"; "" when unparseable. */
    fun clock(iso: String, zone: ZoneId = ZoneId.systemDefault()): String =
        isoInstant(iso)?.let { DateTimeFormatter.ofPattern("HH:mm").format(it.atZone(zone)) }.orEmpty()

    /** "Mar 5, 2025"; "" when unparseable. */
    fun date(iso: String): String =
        isoInstant(iso)?.let { mediumDate(it.atZone(ZoneId.systemDefault())) }.orEmpty()

    /** Calendar days from [iso] to [nowMs] in [zone]: 0 = today, 1 = yesterday; -1 when unparseable. */
    fun daysAgo(iso: String, nowMs: Long, zone: ZoneId): Int {
        // -1 is the only answer for unparseable input; a parsed time always reaches the day count
        // below.
        val t = isoInstant(iso) ?: return -1
        // Both instants become local dates in the same zone before counting, so 23:59 yesterday
        // and 00:01 today are one day apart though only two minutes differ.
        val day = t.atZone(zone).toLocalDate()
        val today = Instant.ofEpochMilli(nowMs).atZone(zone).toLocalDate()
        // DAYS.between counts whole calendar days from day to today.
        return ChronoUnit.DAYS.between(day, today).toInt()
    }
}

object Countdown {
    /** [iso] falls on the same local day as [nowMs]; false for a blank or bad time. */
    fun sameLocalDay(iso: String, nowMs: Long): Boolean {
        val t = isoInstant(iso) ?: return false
        val z = ZoneId.systemDefault()
        // This compares local calendar dates in the system zone, not a 24-hour window from nowMs.
        return t.atZone(z).toLocalDate() == Instant.ofEpochMilli(nowMs).atZone(z).toLocalDate()
    }
}

/** Server-sent labels (English) -> string resource keys, so they show translated. */
object ServerLabels {
    /**
     * Lookups must match the server's English text exactly, case included; a label with no entry
     * has no key here.
     */
    val keys: Map<String, String> = mapOf(
        "Markets" to "markets",
        "Prediction markets" to "prediction_markets",
        "Fixed return" to "fixed_return",
        "Trading" to "trading",
        "Funds" to "funds",
        "Deposit" to "deposit",
        "Withdraw" to "withdraw_e809",
        "Settlement" to "settlement",
        "Other" to "other",
        "Agent" to "agent",
        "AI assistant" to "ai_assistant",
        "Received" to "received",
        "In progress" to "in_progress",
        "Support replied" to "support_replied",
        "Resolved" to "resolved",
        "Issue resolved" to "issue_resolved",
        "Live chat" to "live_chat",
        "Support" to "support",
    )
}

/** A bundled help or legal document. Headings are unique within a doc, titles across docs. */
data class LegalDoc(val title: String, val sections: List<LegalSection>)

/**
 * One heading and its body text within a LegalDoc.
 */
data class LegalSection(val heading: String, val body: String)

/** The help and legal docs that ship with the app (English only for now). */
object Help {
    /**
     * lang is not read: every language gets the English list.
     */
    fun docsFor(lang: String): List<LegalDoc> = EN

    /**
     * Each pair is (heading, body), kept in the order given.
     */
    private fun doc(title: String, vararg s: Pair<String, String>) = LegalDoc(title, s.map { LegalSection(it.first, it.second) })

    /**
     * Titles here must stay distinct, and headings must stay distinct within each doc, as LegalDoc
     * requires.
     */
    private val EN = listOf(
        doc("Getting started",
            "Signing in" to "Sign in with your email and password, an email magic link, or Google or Apple where this server offers them. " +
                "PT keeps your sign-in in the system keyring, so you stay signed in on this computer.",
            "Saved accounts" to "You can add more accounts and switch between them without typing the password again. " +
                "If a saved session has expired, PT asks you to sign in to that account once more.",
            "Demo mode" to "Demo mode trades with practice funds, so you can try every order type without real money. " +
                "Switch between live and demo at any time; demo funds can be reset.",
            "Keyboard shortcuts" to "Most actions have a shortcut: order up or down, switch expiry, previous or next symbol, search symbols. " +
                "Open the shortcuts list from the Help menu to see them all."),
        doc("Fixed return",
            "How a contract works" to "Pick a symbol, a direction and an expiry, then a stake. The payout percentage shown when you confirm is locked in; " +
                "if the price finishes on your side at expiry, you receive your stake plus that payout.",
            "Up/Down, Range and Touch" to "Up/Down pays when the price ends above or below the entry. Range pays when it ends inside the band. " +
                "Touch pays when the price reaches the level before expiry.",
            "When the payout changes" to "Payouts move with the market. If the payout changed before your order arrived, the order is not placed " +
                "and PT shows the new payout so you can send it again.",
            "Settlement" to "Contracts settle automatically at expiry against the platform's price feed, and the result is added to your balance."),
        doc("Prediction markets",
            "Prices" to "A price between 0 and 100 is the market's probability for an outcome. Buying at 65 pays 100 per share if that outcome wins.",
            "Selling early" to "You can sell a position before the market closes at the current price.",
            "Results" to "Each market settles on the result published by its source. While a result is proposed or disputed, " +
                "trading stays closed until the result is final."),
        doc("Copy trading",
            "Following a trader" to "Follow a trader to copy their orders with a quota you set. The trader receives their profit share " +
                "from the profit of copied orders only.",
            "Simulate first" to "A simulated follow shows how copying would have gone, without spending anything.",
            "Becoming a trader" to "Apply with a trader name to be listed in the traders plaza. Applications are reviewed."),
        doc("Deposits and withdrawals",
            "Depositing" to "Choose a coin and its network, enter the amount, and send exactly the amount shown to the address given. " +
                "Send on that network only: funds sent on another network can be lost.",
            "Waiting for payment" to "The deposit page updates by itself. A deposit that expires before payment is closed; " +
                "if you already paid, contact support with the transaction.",
            "Withdrawing" to "Withdraw to a saved address. Some withdrawals need identity verification first."),
        doc("Account and security",
            "Verification" to "Verify your email and turn on Google Authenticator. Identity checks then pass automatically.",
            "Signed-in devices" to "Settings lists every device signed in to your account. Sign out any device you don't recognize, " +
                "then change your password.",
            "Account tiers" to "Higher tiers add a payout boost. Tiers upgrade with your trading volume or deposits, and a tier you reach is kept.",
            "Support" to "Open a ticket or a live chat from Help. Support will never ask for your password."),
        doc("Terms of use",
            "Risk" to "Trading can lose the whole stake. Trade only with money you can afford to lose.",
            "Your account" to "Keep your password and authenticator to yourself. You are responsible for orders placed from your account.",
            "Availability" to "Some markets or features may be unavailable in your region or for your account."),
        doc("Privacy",
            "What is kept" to "Your email, your orders and payments, and the devices you sign in from (name, IP address and last activity).",
            "On this computer" to "Your sign-in is stored in the system keyring. Preferences and chart settings stay on this computer.",
            "Deleting your account" to "You can delete your account in Settings once no positions are open and no balance remains."),
    )
}

/** The context a support chat opens with. */
@Serializable
class ChatContext(
    val app: String = ChatContext.app,
    val version: String = ChatContext.version,
) {
    /**
     * The constructor defaults read these fields when a ChatContext is created, so a change
     * affects only contexts built afterwards; being companion fields, they are not serialized
     * properties themselves.
     */
    companion object {
        /** "desktop". */
        var app: String = "desktop"
        /** The app version, or "dev". */
        var version: String = "dev"
    }
}
