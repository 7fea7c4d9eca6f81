// The server stand-in for the program's server: profile and prefs, account tiers, the authenticator (TOTP),
// identity documents, and the app update files.
package net.telnoza.stub

import java.io.File
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import net.telnoza.shared.Tier
import net.telnoza.shared.TierLevel

/** An identity-document submission; [state] stays "review" (the stand-in has no reviewer). */
class Kyc(val docType: Int, val no: String, val holder: String, val expiry: String, val atMs: Long) {
    var state = "review"
}

class Settings(val stub: Stub) {
    private val pendingTotp = HashMap<Long, String>()  // user -> secret shown but not confirmed yet
    val kyc = HashMap<Long, Kyc>()
    private val reached = HashMap<Pair<Long, Int>, Long>()  // (user, tier) -> when first seen reached

    init {
        stub.on("updateProfile") {
            val u = owner(); val lang = str("lang").trim()
            if (!Regex("[a-z]{2,3}(-[A-Z][a-z]{3})?").matches(lang)) fail(400, "BAD_LANG", "Unknown language $lang.")
            u.lang = lang
            stub.accounts.me(u)
        }
        stub.on("setPref") {
            val u = owner(); val v = bool("value")
            when (str("key")) {
                "hide_quick_order" -> u.hideQuickOrder = v
                "show_in_wins" -> u.showInWins = v
                else -> fail(400, "BAD_PREF", "Unknown setting.")
            }
            stub.accounts.me(u)
        }
        stub.on("meTier") {
            // Tiers follow the live stake volume.
            val u = owner(); val t = stub.trading; t.settle()
            val vol = t.contracts.filter { it.uid == u.id && !it.demo }.sumOf { it.amount }
            val cur = LEVELS.last { vol >= it.threshold }; val next = LEVELS.firstOrNull { it.tier > cur.tier }
            val now = System.currentTimeMillis()
            for (l in LEVELS) if (l.tier <= cur.tier) reached.getOrPut(u.id to l.tier) { if (l.threshold <= 0) u.createdMs else now }
            Tier(cur.tier, cur.name, cur.bonusBp, autoUpgrade = true, current = vol, remaining = next?.let { it.threshold - vol },
                levels = LEVELS.map { TierLevel(it.tier, it.name, it.bonusBp, it.threshold, reached[u.id to it.tier]?.let(::at)) })
        }
        stub.on("totpStart") {
            val u = owner()
            if (u.totp != null) fail(409, "TOTP_ON", "The authenticator is already on.")
            val secret = base32(ByteArray(20).also(SecureRandom()::nextBytes))
            pendingTotp[u.id] = secret
            val label = URLEncoder.encode("PT:${u.email}", Charsets.UTF_8).replace("+", "%20")
            secret to "otpauth://totp/$label?secret=$secret&issuer=PT&algorithm=SHA1&digits=6&period=30"
        }
        stub.on<Unit>("totpConfirm") {
            val u = owner()
            val s = pendingTotp[u.id] ?: fail(409, "TOTP_NOT_STARTED", "Start the authenticator setup first.")
            if (!valid(s, str("code"))) fail(400, "BAD_CODE", "That code is not right. Check the clock on your phone and try again.")
            u.totp = s; pendingTotp.remove(u.id)
        }
        stub.on("totpDisable") {
            val u = owner()
            val s = u.totp ?: fail(409, "TOTP_OFF", "The authenticator is already off.")
            if (!valid(s, str("code"))) fail(400, "BAD_CODE", "That code is not right.")
            u.totp = null
            "The authenticator is off. You can turn it on again at any time."
        }
        stub.on<Unit>("submitKyc") {
            val u = owner(); val type = int("docType")
            val no = str("no").trim(); val holder = str("holder").trim(); val expiry = str("expiry").trim()
            if (type !in 1..3) fail(400, "BAD_DOC_TYPE", "Pick a document type.")
            if (no.isEmpty() || holder.isEmpty()) fail(400, "BAD_REQUEST", "The document number and name are both required.")
            if (expiry.isNotEmpty()) {
                val d = runCatching { LocalDate.parse(expiry) }.getOrNull() ?: fail(400, "BAD_EXPIRY", "Write the expiry date as yyyy-mm-dd.")
                if (d < LocalDate.now()) fail(400, "DOC_EXPIRED", "This document has expired.")
            }
            kyc[u.id] = Kyc(type, no, holder, expiry, System.currentTimeMillis())
            stub.funds.note(u.id, "kyc", "kyc", "Identity documents sent for review", "")
        }
        // App update: the manifest and files of the folder named by `pt.stub.updates` (404 without one).
        stub.pages["/update/manifest.json"] = {
            updateDir()?.listFiles()?.filter { it.isFile && it.name != "manifest.json" }?.forEach { f ->
                stub.pages["/update/${f.name}"] = { Support.raw(ex, updateFile(f.name), "application/octet-stream") }
            }
            Support.raw(ex, updateFile("manifest.json"), "application/json")
        }
    }

    private fun Call.owner() = with(stub.accounts) { user() }

    private fun at(ms: Long) = Instant.ofEpochMilli(ms).toString()

    private fun updateDir() = System.getProperty("pt.stub.updates")?.takeIf { it.isNotBlank() }?.let(::File)

    private fun updateFile(name: String) =
        updateDir()?.let { File(it, name) }?.takeIf { it.isFile }?.readBytes() ?: fail(404, "NOT_FOUND", "No update here.")

    /** RFC 6238: a 6-digit code of the 30-second step, one step of clock drift either way. */
    fun valid(secret: String, code: String): Boolean {
        val c = code.filterNot { it.isWhitespace() }
        val step = System.currentTimeMillis() / 30_000
        return Regex("\\d{6}").matches(c) && (-1..1).any { code(secret, step + it) == c }
    }

    private fun base32(b: ByteArray): String {
        val out = StringBuilder(); var buf = 0; var bits = 0
        for (x in b) {
            buf = buf shl 8 or (x.toInt() and 0xff); bits += 8
            while (bits >= 5) { out.append(B32[buf shr (bits - 5) and 31]); bits -= 5 }
        }
        if (bits > 0) out.append(B32[buf shl (5 - bits) and 31])
        return out.toString()
    }

    companion object {
        /** The code of [secret] (base32) at 30-second [step] (RFC 4226 HOTP, HMAC-SHA1). */
        fun code(secret: String, step: Long = System.currentTimeMillis() / 30_000): String {
            val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(unbase32(secret), "HmacSHA1")) }
            val h = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array())
            val o = h[19].toInt() and 15
            val n = (h[o].toInt() and 0x7f shl 24) or (h[o + 1].toInt() and 0xff shl 16) or (h[o + 2].toInt() and 0xff shl 8) or (h[o + 3].toInt() and 0xff)
            return "%06d".format(n % 1_000_000)
        }

        private fun unbase32(s: String): ByteArray {
            val out = java.io.ByteArrayOutputStream(); var buf = 0; var bits = 0
            for (ch in s.uppercase()) {
                val v = B32.indexOf(ch).takeIf { it >= 0 } ?: continue
                buf = buf shl 5 or v; bits += 5
                if (bits >= 8) { out.write(buf shr (bits - 8) and 0xff); bits -= 8 }
            }
            return out.toByteArray()
        }

        const val B32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        val LEVELS = listOf(
            TierLevel(0, "Standard", 0, 0),
            TierLevel(1, "Silver", 100, 1_000_000_000L),
            TierLevel(2, "Gold", 250, 10_000_000_000L),
            TierLevel(3, "Platinum", 500, 50_000_000_000L),
        )
    }
}
