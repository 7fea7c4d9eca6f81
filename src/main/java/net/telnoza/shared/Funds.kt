package net.telnoza.shared

import kotlinx.serialization.Serializable
import java.math.BigDecimal
import java.net.URI
import java.time.Instant
import java.time.OffsetDateTime
import java.util.Locale

// Deposits (payins), withdrawals and withdrawal addresses. Amounts are micro-USD.

@Serializable
class PayinContract(val tokenName: String = "", val tokenContract: String = "", val contractUrl: String = "")

/** A coin that can be deposited, its chains (ids like "ethereum", "tron") and its contract per chain. */
@Serializable
class PayinCoin(
    val token: String = "",
    val chains: List<String> = emptyList(),
    val contracts: Map<String, PayinContract> = emptyMap(),
)

@Serializable
class PayinOptions(
    val open: Boolean = false,
    val coins: List<PayinCoin> = emptyList(),
    val minAmount: Long = 0,
    val maxAmount: Long = 0,
    val feeByUser: Boolean = false,
)

/** A deposit. status: 0 creating, 1 waiting for payment, 2 credited, 3 expired, 7 could not be
 *  created, anything else manual review. [pay] is the exact crypto amount to send, as a decimal. */
@Serializable
class Payin(
    val id: Long = 0,
    val status: Int = 0,
    val lateOk: Boolean = false,
    val amount: Long = 0,
    val credited: Long = 0,
    val fee: Long = 0,
    val pay: String = "",
    val token: String = "",
    val chain: String = "",
    val network: String = "",
    val address: String = "",
    val expireAt: String = "",
    val contract: PayinContract = PayinContract(),
    val sandbox: Boolean = false,
    val duplicate: Boolean = false,
)

object Payins {
    enum class ChainNote { NotUsdc, GasTokenDestination, UsdtShownAsUsdt0 }
    enum class View { Form, Creating, Pending, Result }

    // payinCreate modes: a fresh address per deposit, or a shared address told apart by the exact amount.
    private const val MODE_ADDRESS = 1
    private const val MODE_AMOUNT = 2

    // Chains where a per-deposit address costs on-chain setup, so deposits share one address.
    private val SHARED_CHAINS = setOf("tron", "ton", "solana")
    // USDC has a bridged USDC.e twin here.
    private val USDC_E_CHAINS = setOf("polygon", "arbitrum", "avalanche", "optimism")
    // USDC is the network's own gas token; nothing else can arrive.
    private val USDC_GAS_CHAINS = setOf("noble", "arc")
    // USDT here is the USDT0 contract, which wallets may label USDT0.
    private val USDT0_CHAINS = setOf("arbitrum", "ink", "unichain", "berachain", "hyperevm")

    private val LABELS = mapOf(
        "ethereum" to "Ethereum (ERC-20)", "tron" to "TRON (TRC-20)", "bsc" to "BNB Smart Chain (BEP-20)",
        "solana" to "Solana", "polygon" to "Polygon", "arbitrum" to "Arbitrum One", "base" to "Base",
        "optimism" to "OP Mainnet", "avalanche" to "Avalanche C-Chain", "ton" to "TON", "noble" to "Noble",
        "arc" to "Arc", "ink" to "Ink", "unichain" to "Unichain", "berachain" to "Berachain", "hyperevm" to "HyperEVM",
    )

    fun chainNote(token: String, chain: String): ChainNote? {
        val t = token.uppercase(); val c = chain.lowercase()
        return when {
            t == "USDC" && c in USDC_GAS_CHAINS -> ChainNote.GasTokenDestination
            t == "USDC" && c in USDC_E_CHAINS -> ChainNote.NotUsdc
            t == "USDT" && c in USDT0_CHAINS -> ChainNote.UsdtShownAsUsdt0
            else -> null
        }
    }

    fun view(p: Payin?): View = when {
        p == null -> View.Form
        p.status == 0 || (p.status == 1 && p.address.isBlank()) -> View.Creating
        p.status == 1 -> View.Pending
        else -> View.Result
    }

    /** Why the typed amount can't be sent ("empty", "format", "min", "max"), or null when it can. */
    fun check(amountText: String, min: Long, max: Long): String? {
        if (amountText.isBlank()) return "empty"
        val micro = Stake.amount(amountText)
        return when {
            micro <= 0 -> "format"
            micro < min -> "min"
            max > 0 && micro > max -> "max"
            else -> null
        }
    }

    /** Solana names the token contract its mint. */
    fun contractIsMint(chain: String): Boolean = chain.lowercase() == "solana"

    /** The explorer link when it is a plain web address, else null. */
    fun explorerUrl(contractUrl: String): String? {
        val u = contractUrl.trim()
        val uri = runCatching { URI(u) }.getOrNull() ?: return null
        return u.takeIf { uri.scheme?.lowercase() in setOf("https", "http") && !uri.host.isNullOrEmpty() }
    }

    fun modeFor(token: String, chain: String): Int =
        if (chain.lowercase() in SHARED_CHAINS) MODE_AMOUNT else MODE_ADDRESS

    fun netLabel(chain: String): String =
        LABELS[chain.lowercase()] ?: chain.replaceFirstChar { it.titlecase(Locale.ROOT) }

    /** The exact amount for display, grouped ("1,250.004213"); every decimal is kept. */
    fun payExact(pay: String): String {
        val plain = decimal(pay)?.toPlainString() ?: return pay.trim()
        val frac = plain.substringAfter('.', "")
        return "%,d".format(Locale.US, plain.substringBefore('.').toBigInteger()) + (if (frac.isEmpty()) "" else ".$frac")
    }

    /** The exact amount for the clipboard: plain digits a wallet accepts ("1250.004213"). */
    fun payCopy(pay: String): String = decimal(pay)?.toPlainString() ?: pay.trim()

    /** True when the deposit address is shared, so only the exact amount identifies the deposit. */
    fun shared(p: Payin): Boolean = modeFor(p.token, p.chain) == MODE_AMOUNT

    private fun decimal(s: String): BigDecimal? =
        runCatching { BigDecimal(s.trim()) }.getOrNull()?.takeIf { it.signum() >= 0 }
}

/** Time left on a deposit. */
object PayinLeft {
    private fun expiry(expireAt: String): Long? = runCatching { Instant.parse(expireAt).toEpochMilli() }.getOrNull()
        ?: runCatching { OffsetDateTime.parse(expireAt).toInstant().toEpochMilli() }.getOrNull()

    /** Whole seconds left, 0 once expired or when the time is unknown. */
    fun seconds(expireAt: String, nowMs: Long): Long =
        expiry(expireAt)?.let { ((it - nowMs) / 1000).coerceAtLeast(0) } ?: 0

    fun known(expireAt: String): Boolean = expiry(expireAt) != null

    /** "mm:ss" or "h:mm:ss"; null when expired. */
    fun text(left: Long): String? {
        if (left <= 0) return null
        val h = left / 3600; val m = left % 3600 / 60; val s = left % 60
        return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
    }

    /** Under five minutes left. */
    fun urgent(left: Long): Boolean = left < 300
}

object Stake {
    private val AMOUNT = Regex("""\d*(\.\d{0,6})?""")

    /** The typed dollar amount in micro-USD ("12.5" -> 12500000); 0 when it isn't a valid amount
     *  (more than 6 decimals, letters, too large). Spaces, commas and underscores are ignored. */
    fun amount(text: String): Long {
        val t = text.filterNot { it.isWhitespace() || it == ',' || it == '_' }
        if (t.isEmpty() || t == "." || !AMOUNT.matches(t)) return 0
        return runCatching { BigDecimal(t).movePointRight(6).longValueExact() }.getOrDefault(0)
    }
}

/** Answer to a withdrawal request. A blocked request carries the reason in [blockCode]. */
@Serializable
class WithdrawResult(val blocked: Boolean = false, val blockCode: String = "", val duplicate: Boolean = false)

object WithdrawBlock {
    /** Block reasons the desk has texts for. */
    val KNOWN = setOf("kyc", "address_review", "limit", "balance", "frozen", "totp")

    /** The text key for a block code, or null when the code is unknown. */
    fun code(blockCode: String): String? = blockCode.trim().lowercase().takeIf { it in KNOWN }
}

object WithdrawDocs {
    /** The withdrawal needs identity documents first. */
    fun isKycBlock(r: WithdrawResult): Boolean = r.blocked && WithdrawBlock.code(r.blockCode) == "kyc"

    /** Whole dollars, grouped: 1500000000 -> "$1,500". Cents are dropped. */
    fun usd0(micro: Long): String {
        val d = micro / 1_000_000
        return (if (d < 0) "-$" else "$") + "%,d".format(Locale.US, kotlin.math.abs(d))
    }
}

/** A saved withdrawal address; usable from [readyAt] (ISO) once its review is over. */
@Serializable
class Address(val id: Long = 0, val chain: String = "", val address: String = "", val readyAt: String = "")

object AddrQr {
    private val EVM = Regex("""0x[0-9a-fA-F]{40}""")
    private val TRON = Regex("""T[1-9A-HJ-NP-Za-km-z]{33}""")
    private val TON = Regex("""(?:EQ|UQ|kQ|0Q)[A-Za-z0-9_-]{46}""")
    private val BASE58 = Regex("""[1-9A-HJ-NP-Za-km-z]{32,44}""")

    /** The wallet address in decoded QR text: a bare address or a payment URI
     *  ("ethereum:0x…@1?value=…", "solana:…?amount=…"); null when there is none. */
    fun extract(text: String): String? {
        var s = text.trim()
        if (s.isEmpty()) return null
        // Drop a URI scheme ("ethereum:", "tron:", "ton://transfer/").
        val colon = s.indexOf(':')
        if (colon in 1..20 && s.substring(0, colon).all { it.isLetterOrDigit() || it == '-' || it == '+' }) {
            s = s.substring(colon + 1).removePrefix("//").removePrefix("transfer/")
        }
        s = s.substringBefore('?').substringBefore('@').substringBefore('/').trim()
        if (listOf(EVM, TRON, TON, BASE58).any { it.matches(s) }) return s
        return EVM.find(text)?.value
    }
}
