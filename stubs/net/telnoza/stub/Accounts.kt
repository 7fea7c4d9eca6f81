// The server stand-in for the program's server: accounts, passwords, sessions and the mails they send.
package net.telnoza.stub

import java.security.SecureRandom
import java.util.Base64
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer
import net.telnoza.shared.AuthMethods
import net.telnoza.shared.Me
import net.telnoza.shared.Session

/** A mail the stand-in would have sent; listed at `GET /stub/mails?to=`. */
@Serializable
class Mail(val to: String, val subject: String, val text: String, val link: String, val atMs: Long)

class User(val id: Long, val email: String, val salt: ByteArray, val hash: ByteArray, val refCode: String?) {
    var emailVerified = false
}

/** A signed-in device: the access token expires, the refresh token trades for a new pair. */
class Sess(val user: User, val token: String, val refresh: String, val expiresMs: Long, val device: String?, val agent: String?)

/** A one-time token sent in a mail: magic sign-in, password reset or email verification. */
class MailToken(val kind: String, val user: User, val expiresMs: Long)

class Accounts(val stub: Stub) {
    val users = LinkedHashMap<String, User>()  // by lowercase email
    val byToken = HashMap<String, Sess>()
    val byRefresh = HashMap<String, Sess>()
    val mailTokens = HashMap<String, MailToken>()
    val mails = ArrayList<Mail>()
    private val rnd = SecureRandom()

    init {
        stub.on("signup") {
            val email = email(str("email")); val password = str("password")
            val ref = strOrNull("refCode").orEmpty().trim()
            if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) fail(400, "BAD_EMAIL", "That email address doesn't look right.")
            if (password.length < 8) fail(400, "WEAK_PASSWORD", "Use a password of at least 8 characters.")
            // An invite code is optional; one from an unknown promo is kept as given, a malformed one is refused.
            if (ref.isNotEmpty() && !Regex("[A-Za-z0-9-]{1,64}").matches(ref)) fail(400, "BAD_REF_CODE", "Invite codes are letters, numbers or dashes.")
            if (email in users) fail(409, "EMAIL_TAKEN", "An account with this email already exists.")
            val salt = bytes(16)
            val u = User(users.size + 1L, email, salt, hash(password, salt), ref.ifEmpty { null })
            users[email] = u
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
            open(old.user, old.device, old.agent)
        }
        stub.on("me") { me(user()) }
        stub.on<Unit>("logout") {
            val s = session()
            byToken.remove(s.token); byRefresh.remove(s.refresh)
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
    }

    fun email(s: String) = s.trim().lowercase()

    fun me(u: User) = Me(id = u.id, email = u.email, emailVerified = u.emailVerified)

    /** The session the call's bearer token names. */
    fun Call.session(): Sess {
        val t = header("Authorization")?.removePrefix("Bearer ")?.trim()
            ?: fail(401, "UNAUTHORIZED", "Sign in first.")
        val s = byToken[t] ?: fail(401, "SESSION_EXPIRED", "Your session has ended. Sign in again.")
        if (s.expiresMs <= System.currentTimeMillis()) { byToken.remove(t); fail(401, "SESSION_EXPIRED", "Your session has ended. Sign in again.") }
        return s
    }

    fun Call.user() = session().user

    private fun Call.open(u: User, device: String? = header("X-Device-Id"), agent: String? = header("User-Agent")): Session {
        val s = Sess(u, token(), token(), System.currentTimeMillis() + TOKEN_MS, device, agent)
        byToken[s.token] = s; byRefresh[s.refresh] = s
        return Session(s.token, s.refresh)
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
    private fun token() = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes(32))

    private fun hash(password: String, salt: ByteArray): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(password.toCharArray(), salt, 60_000, 256)).encoded

    companion object {
        /** Access tokens last 15 minutes; `refresh` trades the refresh token for a new pair. */
        const val TOKEN_MS = 15 * 60_000L
    }
}
