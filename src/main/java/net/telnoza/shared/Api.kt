/*
 * Wraps each server call as a blocking JSON POST to {base}/api/{member}: public methods pass named
 * arguments, request packs them into one JSON object and sends it with the current access token,
 * and call decodes the answer bytes into the wanted type. Session state is the access token in
 * memory, the refresh token in the vault and an epoch counter bumped on each account change, all
 * changed under one lock. request refreshes once on a 401 that carries an auth code, and throws
 * AccountSwitched when the epoch moved during a call that used a session. send sets the shared
 * headers, reports reachability to Health and derives the clock skew that now() adds. TLS runs the
 * system trust check, then the SPKI pin check when pinTls is set and pins are configured.
 */
package net.telnoza.shared

import java.io.IOException
import java.net.ConnectException
import java.net.Socket
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpConnectTimeoutException
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.time.Duration
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLEngine
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509ExtendedTrustManager
import kotlin.math.abs
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer

/** JSON of the wire (shared with the server stand-in). */
internal val ApiJson = Json { ignoreUnknownKeys = true; encodeDefaults = true; explicitNulls = true; coerceInputValues = true }

/** Access token + refresh token, as login, the exchanges and refresh answer them. */
@Serializable internal class Session(val token: String = "", val refresh: String = "")

@Serializable
class OrderResult(val orderId: Long = 0, val duplicate: Boolean = false, val amount: Long = 0, val payoutBp: Int = 0)
@Serializable class SellResult(val duplicate: Boolean = false, val payout: Long = 0)
@Serializable class Balance(val balance: Long = 0)

/** The program's server: every call is a blocking `POST {base}/api/{member}` that throws on failure. */
object Api {
    /**
     * Sent as Accept-Language on every request; it starts as the JVM default locale tag.
     */
    @Volatile var lang: String = Locale.getDefault().toLanguageTag()
    @Volatile var userAgent: String = "PT Desktop/dev"
    /**
     * Sent as X-Device-Id only when not blank, so the empty default adds no header.
     */
    @Volatile var deviceId: String = ""
    /**
     * Keeps the refresh token across runs: restoreSession reads it, adopt and refreshed save into
     * it, and logout and a refused refresh clear it.
     */
    @Volatile var vault: CookieVault = NoCookieVault
    @Volatile var deviceKey: DeviceKey? = null
    /**
     * Read by PinTrust on each server certificate check, so a change applies to handshakes made
     * after it.
     */
    @Volatile var pinTls: Boolean = false
    @Volatile var candleCache: CandleCache? = null

    /**
     * Builds a cache but does not assign it to candleCache; the caller does that.
     */
    fun makeCandleCache(dir: java.io.File, vault: CookieVault): CandleCache = CandleCache(dir, vault)

    // Session: the access token lives here, the refresh token in the vault. epoch changes with the account.
    @Volatile private var session: Session? = null
    /**
     * Bumped on sign-in, sign-out, a restore with a different token and a refused refresh; request
     * compares it before and after a call to spot an account change.
     */
    @Volatile private var epoch = 0
    /**
     * Serializes session changes and refreshes, so concurrent 401s lead to one refresh call rather
     * than several.
     */
    private val lock = Any()
    /**
     * Server clock minus local clock in ms, set by send; stays 0 while the offset is under one
     * second.
     */
    @Volatile private var skewMs = 0L
    /**
     * PKCE verifier per provider from the last start URL; removed once that provider's exchange
     * succeeds.
     */
    private val verifiers = ConcurrentHashMap<String, String>()
    /**
     * Only a 401 carrying one of these codes makes request try a refresh; a 401 with another code
     * is thrown as it is.
     */
    private val AUTH_CODES = setOf("SESSION_EXPIRED", "UNAUTHORIZED")
    /**
     * Members sent with no token at all, so signing in does not use or refresh whatever session is
     * held.
     */
    private val NO_SESSION = setOf("login", "signup", "googleExchange", "appleExchange")

    // Auth / session
    fun restoreSession() = synchronized(lock) {
        // A blank stored token counts as none.
        val r = vault.load()?.takeIf { it.isNotBlank() }
        // Only a changed refresh token resets the session and bumps epoch; the access token starts
        // empty, so the first request refreshes it. With the same token the session and epoch
        // stay, so calls in flight are not failed as AccountSwitched.
        if (r != session?.refresh) { session = r?.let { Session("", it) }; epoch++ }
    }
    /**
     * adopt stores both answered tokens, saves the refresh token and bumps epoch.
     */
    fun login(email: String, password: String) = adopt(call("login", "email" to email, "password" to password))
    /**
     * The answer is discarded, so signing up does not sign in.
     */
    fun signup(email: String, password: String, refCode: String) {
        request("signup", arrayOf("email" to email, "password" to password, "refCode" to refCode))
    }
    fun me(): Me = call("me")
    fun logout() {
        // A session the server already ended counts as signed out.
        if (session != null) try { request("logout", arrayOf()) } catch (e: ApiError) { if (e.status != 401) throw e }
        // Reached when the server call succeeded, answered 401 or was skipped for want of a
        // session; any other ApiError is rethrown above and keeps the session.
        synchronized(lock) { session = null; vault.clear(); epoch++ }
    }
    /**
     * post drops the answer body; failures still throw from request.
     */
    fun requestMagicLink(email: String) = post("requestMagicLink", "email" to email)
    fun forgotPassword(email: String) = post("forgotPassword", "email" to email)
    fun resendVerifyEmail(): Boolean = call("resendVerifyEmail")
    fun authMethods(): AuthMethods = call("authMethods")
    /**
     * Each call makes a fresh verifier that replaces the one kept for this provider.
     */
    fun googleStartUrl(client: String, ref: String, port: Int?): String = startUrl("google", client, ref, port)
    fun appleStartUrl(client: String, ref: String, port: Int?): String = startUrl("apple", client, ref, port)
    /** [verifier] may be blank: the one made by the last start URL is used then. */
    fun googleExchange(code: String, verifier: String) = exchange("google", code, verifier)
    fun appleExchange(code: String, verifier: String) = exchange("apple", code, verifier)
    fun sessions(): SessionPage = call("sessions")
    fun revokeSession(id: String) = post("revokeSession", "id" to id)
    fun revokeOtherSessions(): Int = call("revokeOtherSessions")
    fun deleteAccount(password: String) = post("deleteAccount", "password" to password)

    // Account / profile / prefs
    fun updateProfile(lang: String): Me = call("updateProfile", "lang" to lang)
    /** BCP-47 tag -> account language: the language, with zh split into zh-Hans / zh-Hant. */
    fun accountLang(tag: String): String {
        // Examples: "zh-TW" has no script and country TW, giving "zh-Hant"; "zh-Hant-CN" gives
        // "zh-Hant"; "zh-CN" gives "zh-Hans"; "en-US" gives "en".
        val l = Locale.forLanguageTag(tag)
        // A tag with no language, such as an empty one, falls back to "en".
        if (l.language != "zh") return l.language.ifEmpty { "en" }
        return if (l.script == "Hant" || (l.script.isEmpty() && l.country in setOf("TW", "HK", "MO"))) "zh-Hant" else "zh-Hans"
    }
    fun setPref(key: String, value: Boolean): Me = call("setPref", "key" to key, "value" to value)
    fun meTier(): Tier = call("meTier")
    /** Epoch ms, corrected by the server clock once a Date header was seen. */
    fun now(): Long = System.currentTimeMillis() + skewMs

    // Market data
    fun symbols(): List<Symbol> = call("symbols")
    /**
     * Null arguments are sent as JSON null, not left out of the body.
     */
    fun quote(symbol: Int, seconds: Int, play: Int, expiry: String? = null, stepMinutes: Int? = null): Quote? =
        call("quote", "symbol" to symbol, "seconds" to seconds, "play" to play, "expiry" to expiry, "stepMinutes" to stepMinutes)
    fun candles(symbolId: Int, interval: String, limit: Int): List<Bar> =
        call("candles", "symbolId" to symbolId, "interval" to interval, "limit" to limit)
    fun olderCandles(symbolId: Int, interval: String, limit: Int, beforeMs: Long): List<Bar> =
        call("olderCandles", "symbolId" to symbolId, "interval" to interval, "limit" to limit, "beforeMs" to beforeMs)
    fun ticks(symbolId: Int, limit: Int): List<Tick> = call("ticks", "symbolId" to symbolId, "limit" to limit)
    fun categories(): CategoryList = call("categories")
    /** "" as [category] or [search] text = all. */
    fun markets(category: String, search: String): MarketsPage = call("markets", "a" to category, "b" to search)
    fun market(id: Long): MarketsPage = call("market", "id" to id)

    // Orders / positions / balance / feed
    fun place(symbol: Int, seconds: Int, side: Int, amount: Long, key: String, play: Int, expect: Int?, demo: Boolean,
              expiry: String?, stepMinutes: Int?): OrderResult =
        call("place", "symbol" to symbol, "seconds" to seconds, "side" to side, "amount" to amount, "key" to key,
            "play" to play, "expect" to expect, "demo" to demo, "expiry" to expiry, "stepMinutes" to stepMinutes)
    fun balance(demo: Boolean): Balance = call("balance", "demo" to demo)
    fun openPositions(demo: Boolean): List<Position> = call("openPositions", "demo" to demo)
    fun positions(cursor: String, demo: Boolean): Page<Position> = call("positions", "cursor" to cursor, "demo" to demo)
    /** Follows the cursors from "0" until hasMore is false; one page with all items. */
    fun <T> allPages(fetch: (String) -> Page<T>): Page<T> {
        // "0" is the first cursor. Example: page "0" answers a, b with next "x"; page "x" answers
        // c with next "0" and hasMore. "0" is already in seen, so the loop ends with a, b, c.
        val items = ArrayList<T>()
        val seen = HashSet<String>()
        var cursor = "0"
        // seen ends the loop when the server hands back a cursor already fetched, so a repeating
        // cursor cannot loop forever.
        while (seen.add(cursor)) {
            val p = fetch(cursor)
            items += p.items
            // Stops on hasMore false or on an empty next cursor, even if hasMore is true.
            if (!p.hasMore || p.next.isEmpty()) break
            cursor = p.next
        }
        // Only items is filled; the other Page fields keep their defaults.
        return Page(items = items)
    }
    fun feed(demo: Boolean): FeedPage = call("feed", "demo" to demo)
    fun feedRead(demo: Boolean) = post("feedRead", "demo" to demo)

    // Demo
    fun demoStatus(): DemoStatus = call("demoStatus")
    fun demoOpen(): DemoStatus = call("demoOpen")
    fun demoReset(): DemoStatus = call("demoReset")

    // Prediction markets
    fun pmMarkets(): List<PmMarket> = call("pmMarkets")
    fun pmMarket(id: Long): PmMarket = call("pmMarket", "id" to id)
    fun pmHistory(marketId: Long, range: String): List<HistPoint> = call("pmHistory", "marketId" to marketId, "range" to range)
    fun pmSeries(): PmSeriesList = call("pmSeries")
    fun pmSeriesRounds(slug: String, offset: Int? = null): PmMarketPage =
        call("pmSeriesRounds", "slug" to slug, "offset" to offset)
    fun pmPositions(cursor: String, marketId: Long, demo: Boolean): Page<PmPosition> =
        call("pmPositions", "cursor" to cursor, "marketId" to marketId, "demo" to demo)
    fun pmOrder(marketId: Long, outcome: Int, amount: Long, priceBp: Int, key: String, demo: Boolean): PmPosition =
        call("pmOrder", "marketId" to marketId, "outcome" to outcome, "amount" to amount, "priceBp" to priceBp,
            "key" to key, "demo" to demo)
    fun pmSell(positionId: Long, priceBp: Int, demo: Boolean): SellResult =
        call("pmSell", "positionId" to positionId, "priceBp" to priceBp, "demo" to demo)
    fun pmPosts(marketId: Long, sort: String, offset: Int, signedIn: Boolean, limit: Int): PmPostPage =
        call("pmPosts", "marketId" to marketId, "sort" to sort, "offset" to offset, "signedIn" to signedIn, "limit" to limit)
    fun pmReplies(postId: Long, signedIn: Boolean): List<PmPost> = call("pmReplies", "postId" to postId, "signedIn" to signedIn)
    fun pmPostNew(marketId: Long, body: String, parentId: Long): PmPost =
        call("pmPostNew", "marketId" to marketId, "body" to body, "parentId" to parentId)
    fun pmDeletePost(id: Long) = post("pmDeletePost", "id" to id)
    fun pmLike(id: Long, like: Boolean): PmLike = call("pmLike", "id" to id, "like" to like)
    fun pmReport(id: Long, code: Int) = post("pmReport", "id" to id, "code" to code)
    /** Raw image bytes; an empty answer is no image. */
    fun pmSourceShot(path: String): ByteArray? = request("pmSourceShot", arrayOf("path" to path)).takeIf { it.isNotEmpty() }

    // Copy trading
    fun traders(): List<Trader> = call("traders")
    fun tradersPage(period: Int, from: Int): TradersPage = call("tradersPage", "period" to period, "from" to from)
    fun traderFavorites(): List<Long> = call("traderFavorites")
    fun follows(): List<Follow> = call("follows")
    fun traderSelf(): MyTraderProfile = call("traderSelf")
    fun saveTraderSelf(bio: String, tags: List<String>): MyTraderProfile = call("saveTraderSelf", "bio" to bio, "tags" to tags)
    fun trader(id: Long): TraderProfile = call("trader", "id" to id)
    fun traderCurve(id: Long, period: Int): List<CurvePoint> = call("traderCurve", "id" to id, "period" to period)
    /**
     * kotlinx serialization decodes a Pair from a JSON object with first and second fields.
     */
    fun compareTraders(ids: List<Long>, period: Int): Pair<List<CompareItem>, String?> =
        call("compareTraders", "ids" to ids, "period" to period)
    fun favoriteTrader(id: Long, on: Boolean) = post("favoriteTrader", "id" to id, "on" to on)
    fun follow(traderId: Long, shareBp: Int) = post("follow", "traderId" to traderId, "shareBp" to shareBp)
    fun unfollow(traderId: Long) = post("unfollow", "traderId" to traderId)
    fun copyQuota(traderId: Long, amount: Long, key: String) =
        post("copyQuota", "traderId" to traderId, "amount" to amount, "key" to key)
    /**
     * The amount goes under the key "m".
     */
    fun simFollow(traderId: Long, amountUsd: Int): SimFollow = call("simFollow", "traderId" to traderId, "m" to amountUsd)
    fun simUnfollow(traderId: Long) = post("simUnfollow", "traderId" to traderId)
    fun simReset(traderId: Long): SimFollow = call("simReset", "traderId" to traderId)
    fun simFollows(): Pair<List<SimFollow>, String?> = call("simFollows")
    fun simPositions(traderId: Long, open: Boolean): Page<Position> = call("simPositions", "traderId" to traderId, "open" to open)
    fun simSkips(traderId: Long): List<SimSkip> = call("simSkips", "traderId" to traderId)
    fun traderApply(): TraderApply = call("traderApply")
    fun applyTrader(nickname: String): TraderApply = call("applyTrader", "nickname" to nickname)
    fun myProfitShareBp(): Int = call("myProfitShareBp")

    // Support tickets
    fun ticketPage(offset: Int): TicketPage = call("ticketPage", "offset" to offset)
    fun ticket(id: String): TicketDetail = call("ticket", "id" to id)
    /** Raw file bytes. */
    fun ticketFile(id: String): ByteArray = request("ticketFile", arrayOf("id" to id))
    fun createTicket(category: String, subject: String, body: String, related: String, fileIds: List<String>): TicketDetail =
        call("createTicket", "category" to category, "subject" to subject, "body" to body, "related" to related,
            "fileIds" to fileIds)
    fun replyTicket(id: String, body: String, fileIds: List<String>) =
        post("replyTicket", "id" to id, "body" to body, "fileIds" to fileIds)
    fun closeTicket(id: String) = post("closeTicket", "id" to id)
    /** [bytes] go as base64; answers the upload id. */
    fun uploadTicketFile(bytes: ByteArray, name: String, mime: String): String =
        call("uploadTicketFile", "bytes" to Base64.getEncoder().encodeToString(bytes), "name" to name, "mime" to mime)

    // Payins / KYC
    fun payinOptions(): PayinOptions = call("payinOptions")
    fun payins(limit: Int): List<Payin> = call("payins", "limit" to limit)
    fun payin(id: Long): Payin = call("payin", "id" to id)
    fun payinCreate(token: String, chain: String, micro: Long, key: String, mode: Int): Payin =
        call("payinCreate", "token" to token, "chain" to chain, "micro" to micro, "key" to key, "mode" to mode)
    fun submitKyc(docType: Int, no: String, holder: String, expiry: String) =
        post("submitKyc", "docType" to docType, "no" to no, "holder" to holder, "expiry" to expiry)
    fun deposits(): List<Deposit> = call("deposits")

    // Withdrawals and their addresses
    fun addresses(): List<Address> = call("addresses")
    /** Saves a withdrawal address; answers the hours of its security hold. */
    fun addAddress(chain: String, address: String): Int = call("addAddress", "chain" to chain, "address" to address)
    fun withdraw(micro: Long, addressId: Long, code: String, key: String): WithdrawResult =
        call("withdraw", "micro" to micro, "addressId" to addressId, "code" to code, "key" to key)
    fun withdrawals(): List<Withdrawal> = call("withdrawals")

    // TOTP
    fun totpStart(): Pair<String, String> = call("totpStart")
    fun totpConfirm(code: String) = post("totpConfirm", "code" to code)
    fun totpDisable(code: String): String = call("totpDisable", "code" to code)

    // Alerts / promos / banner / wins
    fun alerts(code: String = "", pmId: Long = 0): AlertPage = call("alerts", "code" to code, "pmId" to pmId)
    fun addAlert(code: String, priceRaw: Long) = post("addAlert", "code" to code, "priceRaw" to priceRaw)
    fun addPmAlert(marketId: Long, outcome: Int, targetBp: Int) =
        post("addPmAlert", "marketId" to marketId, "outcome" to outcome, "targetBp" to targetBp)
    fun deleteAlert(id: String) = post("deleteAlert", "id" to id)
    fun banner(): Banner? = call("banner")
    fun promos(): List<Promo> = call("promos")
    fun promoHit(code: String) = post("promoHit", "code" to code)
    fun wins(): List<Win> = call("wins")

    // ---- plumbing ----

    /** Also used by ApiSupportBackend for the chat/help calls. */
    internal inline fun <reified T> call(member: String, vararg args: Pair<String, Any?>): T =
        ApiJson.decodeFromString(serializer<T>(), request(member, args).decodeToString())

    /**
     * Used where the answer carries nothing needed; errors still throw.
     */
    private fun post(member: String, vararg args: Pair<String, Any?>) { request(member, args) }

    /**
     * The pt.api system property wins over the PT_API environment variable, then the local
     * default. The trailing slash is cut so that paths join as base + "/api/member".
     */
    private fun base() = (System.getProperty("pt.api")?.takeIf { it.isNotBlank() }
        ?: System.getenv("PT_API")?.takeIf { it.isNotBlank() } ?: "http://127.0.0.1:8787").trimEnd('/')

    /**
     * Under lock, the new session replaces the old one in memory and in the vault. epoch moves, so
     * calls started under the previous account end as AccountSwitched.
     */
    private fun adopt(s: Session) = synchronized(lock) {
        session = s; vault.save(s.refresh); epoch++
        SessionGone.restored()
    }

    private fun startUrl(p: String, client: String, ref: String, port: Int?): String {
        // 32 random bytes give a 43-character verifier; only its SHA-256 leaves the program, as
        // the challenge.
        val v = b64url(ByteArray(32).also(SecureRandom()::nextBytes))
        verifiers[p] = v
        // port is left out when null; every value is URL-encoded as UTF-8.
        val q = listOfNotNull("client" to client, "ref" to ref, port?.let { "port" to "$it" },
            "challenge" to b64url(MessageDigest.getInstance("SHA-256").digest(v.toByteArray())))
        return "${base()}/auth/$p/start?" + q.joinToString("&") { (k, x) -> "$k=" + URLEncoder.encode(x, Charsets.UTF_8) }
    }

    private fun exchange(p: String, code: String, verifier: String) {
        // A blank verifier falls back to the one kept for this provider, or "" when none was made.
        adopt(call("${p}Exchange", "code" to code, "verifier" to verifier.ifBlank { verifiers[p].orEmpty() }))
        // Removed only after adopt returned, so a failed exchange leaves the kept verifier for
        // another try.
        verifiers.remove(p)
    }

    /**
     * URL-safe base64 without '=' padding.
     */
    private fun b64url(b: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(b)

    /** The one request path: session, refresh once on 401, error mapping. Answers the body bytes. */
    @PublishedApi internal fun request(member: String, args: Array<out Pair<String, Any?>>): ByteArray {
        // Arguments become one JSON object; for a repeated key the last value wins. js throws for
        // an unsupported value before anything is sent.
        val body = JsonObject(args.associate { (k, v) -> k to js(v) }).toString()
        // epoch is read before any network step, so a sign-in, sign-out or refused refresh during
        // the call is noticed below.
        val epoch0 = epoch
        var s = if (member in NO_SESSION) null else session
        // An empty access token, as after restoreSession, is refreshed before the first send.
        if (s != null && s.token.isEmpty()) s = refreshed(s, epoch0)
        var r = send(member, body, s?.token)
        var err = if (r.statusCode() >= 400) failure(r) else null
        // One retry at most, only when a session was used and the 401 carries an auth code; the
        // retry's own failure is not retried.
        if (s != null && r.statusCode() == 401 && (err as? ApiError)?.code in AUTH_CODES) {
            s = refreshed(s, epoch0)
            r = send(member, body, s.token)
            err = if (r.statusCode() >= 400) failure(r) else null
        }
        // The answer belongs to the account that was signed in when the call started.
        if (s != null && epoch != epoch0) throw AccountSwitched()
        if (err != null) throw err
        return r.body()
    }

    /** Trades [s]'s refresh token for a new session; a refused refresh ends the session. */
    private fun refreshed(s: Session, epoch0: Int): Session = synchronized(lock) {
        // With no session left, for example after a sign-out in between, this fails as a 401
        // SESSION_EXPIRED.
        val cur = session ?: throw ApiError(401, "SESSION_EXPIRED", "")
        if (epoch != epoch0) throw AccountSwitched()
        // Another thread already refreshed: its new session is reused rather than spending the old
        // refresh token again.
        if (cur !== s && cur.token.isNotEmpty()) return cur
        // Sent with no access token; the body holds only the refresh token.
        val r = send("refresh", JsonObject(mapOf("refresh" to JsonPrimitive(s.refresh))).toString(), null)
        if (r.statusCode() < 400) {
            val n = ApiJson.decodeFromString(Session.serializer(), r.body().decodeToString())
            // The new refresh token replaces the old one in the vault; epoch stays, since the
            // account is the same.
            session = n; vault.save(n.refresh)
            return n
        }
        val e = failure(r)
        // A 4xx other than 429 means the token was refused, so the session ends and epoch moves. A
        // 5xx or 429 keeps the session for a later try.
        if (r.statusCode() in 400..499 && r.statusCode() != 429) {
            session = null; vault.clear(); epoch++
            SessionGone.fire()
        }
        throw e
    }

    private fun send(member: String, body: String, token: String?): HttpResponse<ByteArray> {
        val b = base()
        // 60 s for the whole request; the client adds a 10 s connect limit.
        val req = HttpRequest.newBuilder(URI.create("$b/api/$member")).timeout(Duration.ofSeconds(60))
            .header("Content-Type", "application/json").header("Accept", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(body))
        // Plain http is pinned to HTTP/1.1, so the client attempts no HTTP/2 upgrade on it.
        if (b.startsWith("http:")) req.version(HttpClient.Version.HTTP_1_1)
        for ((k, v) in listOf("User-Agent" to userAgent, "X-Device-Id" to deviceId, "Accept-Language" to lang,
            "Authorization" to token?.takeIf { it.isNotEmpty() }?.let { "Bearer $it" }))
            // Null or blank values are skipped, so Authorization is sent only with a non-empty
            // token.
            if (!v.isNullOrBlank()) req.header(k, v)
        val t0 = System.currentTimeMillis()
        val r = try {
            client.send(req.build(), HttpResponse.BodyHandlers.ofByteArray())
        } catch (e: IOException) {
            // A pin failure can arrive wrapped in several causes; any PinMismatch in the chain
            // becomes Intercepted instead of the IOException.
            if (generateSequence<Throwable>(e) { it.cause }.any { it is PinMismatch }) throw Intercepted()
            // Only failures to connect mark the server as lost; other IO errors are rethrown
            // without that.
            if (e is ConnectException || e is HttpConnectTimeoutException) Health.lost()
            throw e
        }
        // Any HTTP answer counts as reachable, error statuses included.
        Health.heard()
        r.headers().firstValue("Date").ifPresent { d ->
            runCatching { ZonedDateTime.parse(d, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() }.onSuccess {
                // The header has whole seconds: the server time is its middle, the local one the request's middle.
                val off = it + 500 - (t0 + System.currentTimeMillis()) / 2
                // Example: Date gives 10_000, t0 is 7_000 and the answer comes at 7_400, so off =
                // 10_500 - 7_200 = 3_300 ms. An offset under one second is below the header's
                // precision and is taken as 0.
                skewMs = if (abs(off) >= 1000) off else 0
            }
        }
        return r
    }

    private fun failure(r: HttpResponse<ByteArray>): Exception {
        val st = r.statusCode()
        // 429 becomes Wait rather than ApiError, so callers get a delay in seconds.
        if (st == 429) {
            val v = r.headers().firstValue("Retry-After").orElse("").trim()
            // Retry-After is read as delta seconds or as an HTTP date rounded up to whole seconds;
            // a missing or unreadable value gives 10. Example: a date 2_300 ms ahead gives (2_300
            // + 999) / 1000 = 3.
            val sec = v.toLongOrNull() ?: runCatching {
                val at = ZonedDateTime.parse(v, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli()
                (at - System.currentTimeMillis() + 999) / 1000
            }.getOrDefault(10L)
            // At least 1 s, so a past date or 0 still waits.
            return Wait(sec.coerceAtLeast(1))
        }
        // A body that is not a JSON object gives no fields. Example: a 404 with an empty body
        // becomes ApiError(404, "HTTP_404", "", null).
        val o = runCatching { ApiJson.parseToJsonElement(r.body().decodeToString()).jsonObject }.getOrNull()
        // A missing, null or non-primitive field reads as "".
        fun str(k: String) = (o?.get(k) as? JsonPrimitive)?.contentOrNull.orEmpty()
        // Non-primitive detail values are kept as their JSON text.
        val details = (o?.get("details") as? JsonObject)
            ?.mapValues { (_, v) -> (v as? JsonPrimitive)?.contentOrNull ?: v.toString() }
        return ApiError(st, str("code").ifEmpty { "HTTP_$st" }, str("message"), details)
    }

    /**
     * Accepts strings, numbers, booleans, null and lists of these, nested lists included; anything
     * else, such as a map, throws IllegalStateException.
     */
    private fun js(v: Any?): JsonElement = when (v) {
        null -> JsonNull
        is String -> JsonPrimitive(v)
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        is List<*> -> JsonArray(v.map(::js))
        else -> error("Not a wire value: $v")
    }

    // TLS: the system trust check, then (with pinTls and a non-empty pin set) the SPKI pins.
    private class PinMismatch : CertificateException("Server key is not pinned")

    /**
     * Wraps the platform trust manager. Each server check runs the system check first and then
     * pin; client checks and the accepted issuers pass straight through.
     */
    private class PinTrust(private val d: X509ExtendedTrustManager) : X509ExtendedTrustManager() {
        private fun pin(chain: Array<out X509Certificate>) {
            if (!pinTls) return
            // Pins are read from the pt.pins property or the PT_PINS variable on each check,
            // comma-separated, with blanks dropped.
            val pins = (System.getProperty("pt.pins") ?: System.getenv("PT_PINS")).orEmpty()
                .split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
            val sha = MessageDigest.getInstance("SHA-256")
            // A chain passes when any of its certificates has its encoded public key's SHA-256, in
            // base64, in the set; an empty set skips pinning.
            if (pins.isNotEmpty() && chain.none { Base64.getEncoder().encodeToString(sha.digest(it.publicKey.encoded)) in pins })
                throw PinMismatch()
        }
        override fun checkServerTrusted(c: Array<out X509Certificate>, a: String, e: SSLEngine?) =
            d.checkServerTrusted(c, a, e).also { pin(c) }
        override fun checkServerTrusted(c: Array<out X509Certificate>, a: String, s: Socket?) =
            d.checkServerTrusted(c, a, s).also { pin(c) }
        override fun checkServerTrusted(c: Array<out X509Certificate>, a: String) = d.checkServerTrusted(c, a).also { pin(c) }
        override fun checkClientTrusted(c: Array<out X509Certificate>, a: String, e: SSLEngine?) = d.checkClientTrusted(c, a, e)
        override fun checkClientTrusted(c: Array<out X509Certificate>, a: String, s: Socket?) = d.checkClientTrusted(c, a, s)
        override fun checkClientTrusted(c: Array<out X509Certificate>, a: String) = d.checkClientTrusted(c, a)
        override fun getAcceptedIssuers(): Array<X509Certificate> = d.acceptedIssuers
    }

    /**
     * Built on first use with the JVM default trust store, from init with a null KeyStore, wrapped
     * by PinTrust.
     */
    private val client: HttpClient by lazy {
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
        val ctx = SSLContext.getInstance("TLS")
        // The first extended X509 trust manager from the default factory is the one wrapped.
        ctx.init(null, arrayOf(PinTrust(tmf.trustManagers.filterIsInstance<X509ExtendedTrustManager>().first())), null)
        HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).sslContext(ctx).build()
    }
}
