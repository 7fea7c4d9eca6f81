package net.telnoza.shared

import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.UUID
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** One secret slot (an OS keychain item). */
interface CookieVault {
    /** The stored value, or null when absent. */
    fun load(): String?
    /** True only when the value reads back. */
    fun save(value: String): Boolean
    fun clear()
}

/** Where no OS secret store exists: nothing is kept. */
object NoCookieVault : CookieVault {
    override fun load(): String? = null
    override fun save(value: String): Boolean = false
    override fun clear() {}
}

/** This install's software key pair (EC P-256). */
class DeviceKey internal constructor(internal val pair: KeyPair)

object SoftwareDeviceKey {
    private const val TAG = "ec1:"

    /** The key pair kept in [vault], or a new one saved there (kept in memory if the save fails). */
    fun loadOrCreate(vault: CookieVault): DeviceKey {
        runCatching { vault.load() }.getOrNull()?.let { decode(it) }?.let { return DeviceKey(it) }
        val g = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }
        val pair = g.generateKeyPair()
        val b64 = Base64.getEncoder()
        runCatching { vault.save(TAG + b64.encodeToString(pair.private.encoded) + ":" + b64.encodeToString(pair.public.encoded)) }
        return DeviceKey(pair)
    }

    private fun decode(s: String): KeyPair? = runCatching {
        if (!s.startsWith(TAG)) return null
        val (priv, pub) = s.removePrefix(TAG).split(':').takeIf { it.size == 2 } ?: return null
        val b64 = Base64.getDecoder()
        val kf = KeyFactory.getInstance("EC")
        KeyPair(kf.generatePublic(X509EncodedKeySpec(b64.decode(pub))), kf.generatePrivate(PKCS8EncodedKeySpec(b64.decode(priv))))
    }.getOrNull()
}

object DeviceId {
    /** The stored id, or a new random one that is [put] and returned. */
    fun load(get: () -> String?, put: (String) -> Unit): String {
        runCatching { get() }.getOrNull()?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
        val id = UUID.randomUUID().toString()
        // A failed put still gives an id for this run.
        runCatching { put(id) }
        return id
    }
}

/** The signed-in account. */
@Serializable
data class Me(
    val id: Long = 0,
    val email: String = "",
    val emailVerified: Boolean = false,
    /** Authenticator (TOTP) turned on. */
    val totp: Boolean = false,
    /** Account language value (see Api.accountLang). */
    val lang: String = "",
    val showInWins: Boolean = false,
    /** Null = no account-level value. */
    val hideQuickOrder: Boolean? = null,
    val features: Features = Features.ALL_ON,
)

/** Sections the server turns off for an account. */
@Serializable
class Features(val off: List<String> = emptyList()) {
    /** Keys: "market", "portfolio", "binary", "social". */
    fun on(key: String): Boolean = key !in off

    companion object {
        val ALL_ON: Features = Features()
    }
}

/** The "show in wins" account pref; the answer carries the server's value. */
fun winsPrefRequest(v: Boolean): Me = Api.setPref("show_in_wins", v)

/** Sign-in methods the server offers. */
@Serializable
class AuthMethods(
    val google: Boolean = false,
    val apple: Boolean = false,
    /** The server accepts a http://127.0.0.1 redirect. */
    val desktopLoopback: Boolean = false,
)

/**
 * Remembered sign-ins: each account's refresh token, kept as JSON in [store], so another
 * account can be resumed without a password.
 */
object Accounts {
    var store: CookieVault = NoCookieVault

    data class Saved(val id: Long, val email: String)

    /** The saved session of [email] can't be resumed; sign in again. */
    class Expired(val email: String) : Exception("session expired")

    @Serializable
    private class Kept(val id: Long = 0, val email: String = "", val refresh: String = "")

    private val json = Json { ignoreUnknownKeys = true }
    private val ser = ListSerializer(Kept.serializer())

    private fun read(): List<Kept> =
        runCatching { store.load()?.let { json.decodeFromString(ser, it) } }.getOrNull().orEmpty()

    private fun write(v: List<Kept>): Boolean =
        if (v.isEmpty()) { runCatching { store.clear() }; true }
        else runCatching { store.save(json.encodeToString(ser, v)) }.getOrDefault(false)

    private fun put(k: Kept): Boolean = write(read().filter { it.id != k.id } + k)

    @Synchronized
    fun list(): List<Saved> = read().map { Saved(it.id, it.email) }

    /** Drops the saved record; false when there was none or the store refused. */
    @Synchronized
    fun forget(id: Long): Boolean {
        val all = read()
        if (all.none { it.id == id }) return false
        return write(all.filter { it.id != id })
    }

    /** Keeps the current session (Api.vault's refresh token) for a later return. */
    @Synchronized
    fun parkForAdd(me: Me): Boolean {
        val token = runCatching { Api.vault.load() }.getOrNull()?.takeIf { it.isNotEmpty() } ?: return false
        return put(Kept(me.id, me.email, token))
    }

    /**
     * Parks the current session (if [me] is given) and resumes the saved account [id].
     * On failure the previous session is put back; a refused session throws [Expired].
     */
    @Synchronized
    fun switchTo(me: Me?, id: Long): Me {
        if (me != null) parkForAdd(me)
        val target = read().firstOrNull { it.id == id }
        if (target == null || target.refresh.isEmpty()) throw Expired(target?.email.orEmpty())
        val prev = runCatching { Api.vault.load() }.getOrNull()
        try {
            if (!Api.vault.save(target.refresh)) throw IllegalStateException("secure store refused the session")
            Api.restoreSession()
            val now = Api.me()
            // Refreshing may have replaced the token: keep the newest one.
            Api.vault.load()?.takeIf { it.isNotEmpty() }?.let { put(Kept(now.id, now.email, it)) }
            return now
        } catch (e: Throwable) {
            runCatching {
                if (prev.isNullOrEmpty()) Api.vault.clear() else Api.vault.save(prev)
                Api.restoreSession()
            }
            if (e is ApiError && (e.status == 401 || e.code == "SESSION_EXPIRED")) throw Expired(target.email)
            throw e
        }
    }
}

/** Verification steps the account still lacks, most important first. */
object VerifySteps {
    fun missing(me: Me): List<String> = buildList {
        if (!me.emailVerified) add("email")
        if (!me.totp) add("totp")
    }
}

/** Referral (invite) codes: letters, numbers or dashes. */
object Ref {
    private val FORMAT = Regex("[A-Za-z0-9-]{3,32}")
    /** How long a code seen in a link stays in use. */
    private const val FRESH_MS = 30L * 24 * 60 * 60 * 1000

    /** The code trimmed, or null if it isn't a valid code. */
    fun keep(code: String): String? = code.trim().takeIf { FORMAT.matches(it) }

    fun valid(code: String): Boolean = keep(code) != null

    /** The `ref` query value of a deep link. */
    fun fromLink(link: String): String? = DeepLink.query(link)["ref"]?.let { keep(it) }

    /** [code] while it is still fresh (seen at [atMs]), else null. */
    fun current(code: String, atMs: Long, nowMs: Long): String? {
        val k = keep(code) ?: return null
        return if (atMs > 0 && nowMs - atMs <= FRESH_MS) k else null
    }
}

/** The account's signed-in devices. */
@Serializable
class SessionPage(
    val rows: List<SessionRow> = emptyList(),
    /** The server could tell which row is this device. */
    val currentKnown: Boolean = false,
)

@Serializable
class SessionRow(
    val id: String = "",
    /** The device's user agent. */
    val device: String = "",
    /** ISO-8601 instant. */
    val lastSeen: String = "",
    val ip: String = "",
    /** This device. */
    val current: Boolean = false,
)

object SessionText {
    sealed class Ago {
        object JustNow : Ago()
        class Minutes(val n: Long) : Ago()
        class Hours(val n: Long) : Ago()
        class Days(val n: Long) : Ago()
    }

    fun ago(minutes: Long): Ago = when {
        minutes < 1 -> Ago.JustNow
        minutes < 60 -> Ago.Minutes(minutes)
        minutes < 24 * 60 -> Ago.Hours(minutes / 60)
        else -> Ago.Days(minutes / (24 * 60))
    }

    /** A readable name for a device string: "PT Desktop/1.2 (Linux 6.1)" -> "PT Desktop (Linux 6.1)". */
    fun deviceName(device: String, unknown: String): String {
        val d = device.trim()
        if (d.isEmpty()) return unknown
        val m = Regex("^([^/()]+?)/\\S+\\s*(\\(.*\\))?$").find(d) ?: return d
        return listOfNotNull(m.groupValues[1].trim(), m.groupValues[2].takeIf { it.isNotEmpty() }).joinToString(" ")
    }

    /** This device is signed out with the app, not from the list. */
    fun canRevoke(row: SessionRow): Boolean = !row.current

    /** Needs another device, and knowing which row is this one. */
    fun canRevokeOthers(count: Int, currentKnown: Boolean): Boolean = currentKnown && count > 1
}

object QuickCard {
    /** Hidden for this session, or by the account's choice, else by the local pref. */
    fun hidden(session: Boolean, account: Boolean?, local: Boolean): Boolean = session || (account ?: local)
}
