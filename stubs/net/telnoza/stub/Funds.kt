// The server stand-in for the program's server: crypto deposits (payins), withdrawal addresses and withdrawals,
// and the account's activity notes. A deposit stays unpaid until a test credits it with
// `POST /stub/credit?payin=<id>`; then the amount goes to the live balance.
package net.telnoza.stub

import java.math.BigDecimal
import java.security.SecureRandom
import java.time.Instant
import kotlinx.serialization.serializer
import net.telnoza.shared.Address
import net.telnoza.shared.FeedItem
import net.telnoza.shared.FeedPage
import net.telnoza.shared.Payin
import net.telnoza.shared.PayinCoin
import net.telnoza.shared.PayinContract
import net.telnoza.shared.PayinOptions
import net.telnoza.shared.Payins
import net.telnoza.shared.WithdrawResult
import net.telnoza.shared.Withdrawal
import net.telnoza.shared.Deposit as DepositRow

/** A deposit; [pay] is the exact amount to send to [address]. */
class Deposit(val id: Long, val uid: Long, val token: String, val chain: String, val amount: Long, val pay: String,
    val address: String, val expiresMs: Long) {
    var status = 1; var credited = 0L; var lateOk = false
    val createdMs = System.currentTimeMillis(); var creditedMs = 0L
}

/** A saved withdrawal address, usable from [readyMs]. */
class WdAddress(val id: Long, val uid: Long, val chain: String, val address: String, val readyMs: Long)

/** An activity note the account sees in its feed ([cat] as FeedItem.cat). */
class Note(val id: Long, val uid: Long, val cat: String, val kind: String, val title: String, val body: String, val atMs: Long)

class Funds(val stub: Stub) {
    val deposits = ArrayList<Deposit>()
    private val keys = HashMap<Pair<Long, String>, Deposit>()  // (user, idempotency key)
    private val shared = HashMap<Pair<Long, String>, String>()  // (user, chain) -> the address deposits share
    val addresses = ArrayList<WdAddress>()
    val withdrawals = ArrayList<Pair<Long, Withdrawal>>()  // (user, withdrawal); kept pending (no chain here)
    private val wdKeys = HashMap<Pair<Long, String>, Withdrawal>()  // (user, idempotency key)
    val notes = ArrayList<Note>()
    private val rnd = SecureRandom()
    private var nextId = 1L

    init {
        stub.on("payinOptions") {
            PayinOptions(open = true, coins = COINS.map { (token, cs) ->
                PayinCoin(token, cs.keys.toList(), cs.mapValues { (c, addr) -> contract(token, c, addr) })
            }, minAmount = MIN, maxAmount = MAX, feeByUser = false)
        }
        stub.on("payins") {
            val uid = owner(); val n = int("limit").coerceIn(1, 100)
            deposits.filter { it.uid == uid }.asReversed().take(n).map { payin(it) }
        }
        stub.on("payin") { payin(mine(owner(), long("id"))) }
        stub.on("payinCreate") {
            val uid = owner(); val key = strOrNull("key").orEmpty()
            keys[uid to key]?.let { return@on payin(it, duplicate = true) }
            val token = str("token").uppercase(); val chain = str("chain").lowercase(); val micro = long("micro"); val mode = int("mode")
            if (COINS[token]?.containsKey(chain) != true) fail(400, "BAD_CHAIN", "$token can't be sent on $chain here.")
            if (micro < MIN) fail(400, "AMOUNT_TOO_SMALL", "The smallest deposit is ${usd(MIN)} USD.")
            if (micro > MAX) fail(400, "AMOUNT_TOO_LARGE", "The largest deposit is ${usd(MAX)} USD.")
            if (mode !in 1..2) fail(400, "BAD_REQUEST", "Unknown deposit mode $mode.")
            val d = if (mode == 1) {
                Deposit(nextId++, uid, token, chain, micro, dec(micro).stripTrailingZeros().toPlainString(), address(chain), expiry())
            } else {
                // One address per chain, shared by the account's deposits: a few extra millionths tell them apart.
                val addr = shared.getOrPut(uid to chain) { address(chain) }
                val taken = deposits.filter { it.address == addr && status(it) == 1 }.map { it.pay }.toSet()
                val pay = (1..999).map { dec(micro + it).toPlainString() }.first { it !in taken }
                Deposit(nextId++, uid, token, chain, micro, pay, addr, expiry())
            }
            deposits += d
            if (key.isNotEmpty()) keys[uid to key] = d
            payin(d)
        }
        stub.pages["/stub/credit"] = {
            if (ex.requestMethod != "POST") fail(405, "BAD_REQUEST", "Use POST.")
            val d = deposits.firstOrNull { it.id == query["payin"]?.toLongOrNull() } ?: fail(404, "NOT_FOUND", "No such deposit.")
            when (status(d)) {
                2 -> fail(409, "ALREADY_CREDITED", "This deposit is already credited.")
                3 -> d.lateOk = true  // paid after it expired: still credited
            }
            d.status = 2; d.credited = d.amount; d.creditedMs = System.currentTimeMillis()
            stub.trading.credit(d.uid, d.amount)
            stub.encode(serializer<Payin>(), payin(d))
        }
        stub.on("deposits") {
            val uid = owner()
            deposits.filter { it.uid == uid }.asReversed().map { d ->
                DepositRow(d.id, d.token, d.chain, d.amount, d.credited, status(d), at(d.createdMs), if (d.creditedMs > 0) at(d.creditedMs) else "")
            }
        }
        stub.on("addresses") {
            val uid = owner()
            addresses.filter { it.uid == uid }.map { Address(it.id, it.chain, it.address, at(it.readyMs)) }
        }
        stub.on("addAddress") {
            val u = account(); val chain = str("chain").lowercase(); val addr = str("address").trim()
            if (COINS.values.none { chain in it }) fail(400, "BAD_CHAIN", "Withdrawals on $chain aren't offered here.")
            val format = when (chain) { "tron" -> "T[$B58]{33}"; "solana" -> "[$B58]{32,44}"; else -> "0x[0-9a-fA-F]{40}" }
            if (!Regex(format).matches(addr)) fail(400, "BAD_ADDRESS", "That isn't a ${Payins.netLabel(chain)} address.")
            if (addresses.any { it.uid == u.id && it.chain == chain && it.address == addr }) fail(409, "ADDRESS_EXISTS", "This address is already saved.")
            // A new address waits out a security hold, except on a verified account (email and authenticator).
            val hours = if (u.emailVerified && u.totp != null) 0 else HOLD_HOURS
            addresses += WdAddress(nextId++, u.id, chain, addr, System.currentTimeMillis() + hours * 3_600_000L)
            note(u.id, "security", "address", "Withdrawal address added", Payins.netLabel(chain) + " · " + addr)
            hours
        }
        stub.on("withdraw") {
            val u = account(); val key = strOrNull("key").orEmpty(); val micro = long("micro")
            wdKeys[u.id to key]?.let { return@on WithdrawResult(duplicate = true) }
            val a = addresses.firstOrNull { it.id == long("addressId") && it.uid == u.id } ?: fail(404, "NOT_FOUND", "No such address.")
            if (micro < WD_MIN) fail(400, "AMOUNT_TOO_SMALL", "The smallest withdrawal is ${usd(WD_MIN)} USD.")
            // Checked in this order: authenticator, its code, identity, the address hold, the balance.
            val secret = u.totp ?: return@on WithdrawResult(true, "totp")
            if (!stub.settings.valid(secret, str("code"))) fail(400, "BAD_CODE", "That code is not right.")
            // Identity passes with a verified email (the authenticator is on by now) or approved documents.
            if (!u.emailVerified && stub.settings.kyc[u.id]?.state != "approved") return@on WithdrawResult(true, "kyc")
            if (System.currentTimeMillis() < a.readyMs) return@on WithdrawResult(true, "address_review")
            if (stub.trading.balance(u.id, false) < micro) return@on WithdrawResult(true, "balance")
            stub.trading.move(u.id, false, -micro)
            val token = COINS.entries.first { a.chain in it.value }.key
            val w = Withdrawal(nextId++, token, a.chain, a.address, micro, 0, 0, at(System.currentTimeMillis()))
            withdrawals += u.id to w
            if (key.isNotEmpty()) wdKeys[u.id to key] = w
            WithdrawResult()
        }
        stub.on("withdrawals") { val uid = owner(); withdrawals.filter { it.first == uid }.map { it.second }.asReversed() }
        stub.on("feed") {
            // Notes after the last "mark read" of this mode are unread.
            val uid = owner(); val read = stub.trading.readAt[uid to bool("demo")] ?: 0L
            val items = notes.filter { it.uid == uid }.asReversed()
                .map { FeedItem(it.id, it.cat, it.kind, it.title, it.body, 0, at(it.atMs), it.atMs / 1000 <= read) }
            FeedPage(items, items.count { !it.read })
        }
    }

    /** Adds an activity note to [uid]'s feed. */
    fun note(uid: Long, cat: String, kind: String, title: String, body: String) {
        notes += Note(nextId++, uid, cat, kind, title, body, System.currentTimeMillis())
    }

    private fun Call.account() = with(stub.accounts) { user() }

    private fun at(ms: Long) = Instant.ofEpochMilli(ms).toString()

    private fun Call.owner() = with(stub.accounts) { user() }.id

    private fun mine(uid: Long, id: Long) = deposits.firstOrNull { it.id == id && it.uid == uid } ?: fail(404, "NOT_FOUND", "No such deposit.")

    /** Waiting deposits expire at their time. */
    private fun status(d: Deposit): Int {
        if (d.status == 1 && System.currentTimeMillis() >= d.expiresMs) d.status = 3
        return d.status
    }

    private fun payin(d: Deposit, duplicate: Boolean = false) = Payin(
        id = d.id, status = status(d), lateOk = d.lateOk, amount = d.amount, credited = d.credited, fee = 0, pay = d.pay,
        token = d.token, chain = d.chain, network = Payins.netLabel(d.chain), address = d.address,
        expireAt = Instant.ofEpochMilli(d.expiresMs).toString(), contract = contract(d.token, d.chain, COINS.getValue(d.token).getValue(d.chain)),
        sandbox = true, duplicate = duplicate,
    )

    private fun contract(token: String, chain: String, addr: String) = PayinContract(
        if (token == "USDT") (if (chain == "arbitrum") "USD₮0" else "Tether USD") else "USD Coin", addr,
        EXPLORERS.getValue(chain) + addr)

    /** A made-up address in the chain's format. */
    private fun address(chain: String): String {
        fun pick(alphabet: String, n: Int) = (1..n).map { alphabet[rnd.nextInt(alphabet.length)] }.joinToString("")
        return when (chain) {
            "tron" -> "T" + pick(B58, 33)
            "solana" -> pick(B58, 44)
            else -> "0x" + pick("0123456789abcdef", 40)
        }
    }

    private fun expiry() = System.currentTimeMillis() + 3_600_000
    private fun dec(micro: Long) = BigDecimal(micro).movePointLeft(6)
    private fun usd(micro: Long) = dec(micro).stripTrailingZeros().toPlainString()

    companion object {
        const val MIN = 10_000_000L  // 10 USD
        const val MAX = 50_000_000_000L  // 50,000 USD
        const val WD_MIN = 10_000_000L  // 10 USD
        const val HOLD_HOURS = 24
        const val B58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz"
        /** Coins, their chains and the token contract on each. */
        val COINS = mapOf(
            "USDT" to mapOf(
                "ethereum" to "0xdAC17F958D2ee523a2206206994597C13D831ec7",
                "tron" to "TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t",
                "bsc" to "0x55d398326f99059fF775485246999027B3197955",
                "arbitrum" to "0xFd086bC7CD5C481DCC9C85ebE478A1C0b69FCbb9",
            ),
            "USDC" to mapOf(
                "ethereum" to "0xA0b86991c6218b36c1d19D4a2e9Eb0cE3606eB48",
                "base" to "0x833589fCD6eDb6E08f4c7C32D4f71b54bdA02913",
                "polygon" to "0x3c499c542cEF5E3811e1192ce70d8cC03d5c3359",
                "solana" to "EPjFWdd5AufqSSqeM2qN1xzybapC8G4wEGGkZwyTDt1v",
            ),
        )
        val EXPLORERS = mapOf(
            "ethereum" to "https://etherscan.io/token/", "tron" to "https://tronscan.org/#/token20/",
            "bsc" to "https://bscscan.com/token/", "arbitrum" to "https://arbiscan.io/token/",
            "base" to "https://basescan.org/token/", "polygon" to "https://polygonscan.com/token/",
            "solana" to "https://solscan.io/token/",
        )
    }
}
