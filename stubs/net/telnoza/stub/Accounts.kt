// The server stand-in for the program's server: accounts, passwords, sessions and the mails they send, and the
// Google/Apple sign-in stand-in pages.
package net.telnoza.stub

import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer
import net.telnoza.shared.AuthMethods
import net.telnoza.shared.Features
import net.telnoza.shared.Me
import net.telnoza.shared.Session
import net.telnoza.shared.SessionPage
import net.telnoza.shared.SessionRow

/** A mail the stand-in would have sent; listed at `GET /stub/mails?to=`. */
@Serializable
class Mail(val to: String, val subject: String, val text: String, val link: String, val atMs: Long)

class User(val id: Long, val email: String, var salt: ByteArray, var hash: ByteArray, val refCode: String?) {
    var emailVerified = false
    val createdMs = System.currentTimeMillis()
    var lang = ""
    var showInWins = false
    var hideQuickOrder: Boolean? = null
    /** The confirmed authenticator secret (base32); null while TOTP is off. */
    var totp: String? = null
}

/** A signed-in device ([id] stays across refreshes): the access token expires, the refresh token trades for a new pair. */
class Sess(val id: String, val user: User, val token: String, val refresh: String, val expiresMs: Long, val device: String?, val agent: String?) {
    var lastSeenMs = System.currentTimeMillis()
    var ip = ""
}

/** A one-time code from a sign-in stand-in page (or a magic link), bound to a PKCE challenge. */
class AuthCode(val provider: String, val email: String, val challenge: String, val ref: String?, val expiresMs: Long)

/** A one-time token sent in a mail: magic sign-in, password reset or email verification. */
class MailToken(val kind: String, val user: User, val expiresMs: Long)

class Accounts(val stub: Stub) {
    val users = LinkedHashMap<String, User>()  // by lowercase email
    val byToken = HashMap<String, Sess>()
    val byRefresh = HashMap<String, Sess>()
    val mailTokens = HashMap<String, MailToken>()
    val mails = ArrayList<Mail>()
    val authCodes = HashMap<String, AuthCode>()
    private val rnd = SecureRandom()
    private var lastId = 0L

    init {
        stub.on("signup") {
            val email = email(str("email")); val password = str("password")
            val ref = strOrNull("refCode").orEmpty().trim()
            if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) fail(400, "BAD_EMAIL", "That email address doesn't look right.")
            if (password.length < 8) fail(400, "WEAK_PASSWORD", "Use a password of at least 8 characters.")
            // An invite code is optional; one from an unknown promo is kept as given, a malformed one is refused.
            if (ref.isNotEmpty() && !Regex("[A-Za-z0-9-]{1,64}").matches(ref)) fail(400, "BAD_REF_CODE", "Invite codes are letters, numbers or dashes.")
            if (email in users) fail(409, "EMAIL_TAKEN", "An account with this email already exists.")
            val u = newUser(email, password, ref.ifEmpty { null })
            sendVerify(u, origin)
            open(u)
        }
        stub.on("login") {
            val u = users[email(str("email"))]
            if (u == null || !hash(str("password"), u.salt).contentEquals(u.hash))
                fail(401, "BAD_CREDENTIALS", "Wrong email or password.")
            open(u)
        }
        stub.on("refresh") {
            val old = byRefresh.remove(str("refresh")) ?: fail(401, "SESSION_EXPIRED", "Your session has ended. Sign in again.")
            byToken.remove(old.token)
            open(old.user, old.device, old.agent, old.id)
        }
        stub.on("me") { me(user()) }
        stub.on<Unit>("logout") {
            end(session())
        }
        stub.on<Unit>("requestMagicLink") {
            // Same answer whether or not the account exists.
            users[email(str("email"))]?.let { mail(it, "magic", "Your sign-in link", "Open this link to sign in to PT.", origin) }
        }
        stub.on<Unit>("forgotPassword") {
            users[email(str("email"))]?.let { mail(it, "reset", "Reset your password", "Open this link to choose a new password.", origin) }
        }
        stub.on("resendVerifyEmail") {
            val u = user()
            if (u.emailVerified) fail(409, "ALREADY_VERIFIED", "Your email is already verified.")
            sendVerify(u, origin)
            true
        }
        stub.on("authMethods") {
            // Providers are on once their exchange is served; the loopback redirect is always accepted.
            AuthMethods(google = "googleExchange" in stub.routes, apple = "appleExchange" in stub.routes, desktopLoopback = true)
        }
        stub.pages["/stub/mails"] = {
            val to = query["to"]?.let(::email)
            stub.encode(serializer<List<Mail>>(), mails.filter { to == null || it.to == to })
        }
        stub.pages["/stub/verify"] = {
            val t = mailTokens[query["token"]]?.takeIf { it.kind == "verify" && it.expiresMs > System.currentTimeMillis() }
                ?: fail(404, "LINK_EXPIRED", "This link has expired.")
            t.user.emailVerified = true
            mailTokens.values.removeIf { it.user == t.user && it.kind == "verify" }
            JsonObject(mapOf("verified" to JsonPrimitive(true)))
        }
        stub.pages["/stub/magic"] = {
            val t = mailToken("magic"); mailTokens.remove(query["token"])
            t.user.emailVerified = true
            // The desktop takes a sign-in only through its pt://auth links: hand it a one-time code with its verifier.
            val v = token(); val code = token()
            authCodes[code] = AuthCode("google", t.user.email, b64(sha256(v)), null, System.currentTimeMillis() + CODE_MS)
            redirect("pt://auth/google?code=$code&verifier=$v")
        }
        stub.pages["/stub/reset"] = {
            val t = mailToken("reset")
            val password = query["password"].orEmpty()
            if (password.length < 8) fail(400, "WEAK_PASSWORD", "Use a password of at least 8 characters.")
            mailTokens.remove(query["token"])
            t.user.salt = bytes(16); t.user.hash = hash(password, t.user.salt)
            // A new password signs out every device.
            byRefresh.values.filter { it.user == t.user }.forEach(::end)
            JsonObject(mapOf("reset" to JsonPrimitive(true)))
        }
        for (p in listOf("google", "apple")) {
            // The sign-in service stand-in: no questions; it signs in as `email` when given, else as one account per provider.
            stub.pages["/auth/$p/start"] = {
                val challenge = query["challenge"]?.takeIf { it.isNotEmpty() } ?: fail(400, "BAD_REQUEST", "Missing challenge.")
                val code = token()
                authCodes[code] = AuthCode(p, email(query["email"] ?: "$p.user@example.com"), challenge,
                    query["ref"]?.trim()?.takeIf { Regex("[A-Za-z0-9-]{1,64}").matches(it) }, System.currentTimeMillis() + CODE_MS)
                val port = query["port"]?.toIntOrNull()
                redirect(if (port != null) "http://127.0.0.1:$port/auth/$p?code=$code" else "pt://auth/$p?code=$code")
            }
            stub.on("${p}Exchange") {
                val c = authCodes.remove(str("code"))?.takeIf { it.provider == p && it.expiresMs > System.currentTimeMillis() }
                    ?: fail(400, "BAD_CODE", "This sign-in has expired. Try again.")
                if (b64(sha256(str("verifier"))) != c.challenge) fail(400, "BAD_VERIFIER", "This sign-in could not be checked. Try again.")
                open(users[c.email] ?: newUser(c.email, token(), c.ref).also { it.emailVerified = true })
            }
        }
        stub.on("sessions") {
            val me = session()
            SessionPage(byRefresh.values.filter { it.user == me.user }.sortedByDescending { it.lastSeenMs }.map {
                SessionRow(it.id, it.agent.orEmpty(), Instant.ofEpochMilli(it.lastSeenMs).toString(), it.ip, it.id == me.id)
            }, currentKnown = true)
        }
        stub.on<Unit>("revokeSession") {
            val me = session(); val id = str("id")
            end(byRefresh.values.firstOrNull { it.user == me.user && it.id == id } ?: fail(404, "NOT_FOUND", "This device is already signed out."))
        }
        stub.on("revokeOtherSessions") {
            val me = session()
            byRefresh.values.filter { it.user == me.user && it.id != me.id }.onEach(::end).size
        }
        stub.on<Unit>("deleteAccount") {
            val u = user()
            if (!hash(str("password"), u.salt).contentEquals(u.hash)) fail(403, "WRONG_PASSWORD", "Wrong password.")
            val t = stub.trading; t.settle()
            val open = t.contracts.count { it.uid == u.id && !it.demo && it.status == 0 }
            if (open > 0) fail(409, "POSITIONS_OPEN", "Close your open positions first.", mapOf("open" to "$open"))
            val bal = t.balance(u.id, false)
            if (bal > 0) fail(409, "BALANCE_LEFT", "Withdraw your balance first.", mapOf("balance_micro" to "$bal"))
            users.remove(u.email)
            byToken.values.removeIf { it.user == u }; byRefresh.values.removeIf { it.user == u }
            mailTokens.values.removeIf { it.user == u }
        }
    }

    fun email(s: String) = s.trim().lowercase()

    fun me(u: User) = Me(id = u.id, email = u.email, emailVerified = u.emailVerified, totp = u.totp != null, lang = u.lang,
        showInWins = u.showInWins, hideQuickOrder = u.hideQuickOrder,
        // Sections the server turns off: system property `pt.stub.off`, e.g. "social,market".
        features = Features(System.getProperty("pt.stub.off").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }))

    /** The session the call's bearer token names. */
    fun Call.session(): Sess {
        val t = header("Authorization")?.removePrefix("Bearer ")?.trim()
            ?: fail(401, "UNAUTHORIZED", "Sign in first.")
        val s = byToken[t] ?: fail(401, "SESSION_EXPIRED", "Your session has ended. Sign in again.")
        if (s.expiresMs <= System.currentTimeMillis()) { byToken.remove(t); fail(401, "SESSION_EXPIRED", "Your session has ended. Sign in again.") }
        s.lastSeenMs = System.currentTimeMillis(); s.ip = ex.remoteAddress.address.hostAddress
        return s
    }

    fun Call.user() = session().user

    private fun Call.open(u: User, device: String? = header("X-Device-Id"), agent: String? = header("User-Agent"), id: String = token()): Session {
        val s = Sess(id, u, token(), token(), System.currentTimeMillis() + TOKEN_MS, device, agent)
        s.ip = ex.remoteAddress.address.hostAddress
        byToken[s.token] = s; byRefresh[s.refresh] = s
        return Session(s.token, s.refresh)
    }

    private fun end(s: Sess) { byToken.remove(s.token); byRefresh.remove(s.refresh) }

    private fun newUser(email: String, password: String, ref: String?): User {
        val salt = bytes(16)
        return User(++lastId, email, salt, hash(password, salt), ref).also { users[email] = it }
    }

    /** The live mail token of [kind] the page's `token` names. */
    private fun Page.mailToken(kind: String) =
        mailTokens[query["token"]]?.takeIf { it.kind == kind && it.expiresMs > System.currentTimeMillis() }
            ?: fail(404, "LINK_EXPIRED", "This link has expired.")

    private fun Page.redirect(to: String): JsonObject {
        status = 302; ex.responseHeaders.set("Location", to)
        return JsonObject(mapOf("location" to JsonPrimitive(to)))
    }

    private fun sendVerify(u: User, origin: String) =
        mail(u, "verify", "Verify your email", "Open this link to verify your email address.", origin)

    private fun mail(u: User, kind: String, subject: String, text: String, origin: String) {
        val t = token()
        mailTokens[t] = MailToken(kind, u, System.currentTimeMillis() + 3_600_000)
        val link = "$origin/stub/$kind?token=$t"
        mails += Mail(u.email, subject, "$text\n$link", link, System.currentTimeMillis())
    }

    private fun bytes(n: Int) = ByteArray(n).also(rnd::nextBytes)
    private fun token() = b64(bytes(32))
    private fun b64(b: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(b)
    private fun sha256(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray())

    private fun hash(password: String, salt: ByteArray): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(password.toCharArray(), salt, 60_000, 256)).encoded

    companion object {
        /** Access tokens last 15 minutes; `refresh` trades the refresh token for a new pair. */
        const val TOKEN_MS = 15 * 60_000L
        const val CODE_MS = 10 * 60_000L
    }
}
