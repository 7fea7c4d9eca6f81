package net.telnoza.shared

import java.io.IOException
import java.net.ConnectException
import java.net.http.HttpConnectTimeoutException
import java.net.http.HttpTimeoutException
import java.util.concurrent.CopyOnWriteArrayList

/** A refusal from the server: HTTP [status], its [code], human [message] and optional [details]. */
class ApiError(val status: Int, val code: String, override val message: String, val details: Map<String, String>? = null) :
    Exception(message) {
    override fun toString() = "ApiError($status $code): $message"
}

/** HTTP 429: try again after [seconds]. */
class Wait(val seconds: Long) : Exception("Retry after $seconds s") {
    companion object {
        @Volatile private var secondsTpl = ""
        @Volatile private var minutesTpl = ""
        /** Texts with an `{n}` placeholder. */
        fun setTemplates(seconds: String, minutes: String) { secondsTpl = seconds; minutesTpl = minutes }
        internal fun text(s: Long): String? =
            (if (s < 60) secondsTpl.replace("{n}", "$s") else minutesTpl.replace("{n}", "${(s + 59) / 60}")).ifBlank { null }
    }
}

/** The server's TLS key did not match the pins: something on the way may be intercepting. */
class Intercepted : IOException("TLS key pin mismatch") {
    companion object { @Volatile var text: String = "" }
}

/** The answer belongs to the account that was signed in before a switch. */
class AccountSwitched : Exception("Account switched during the call") {
    companion object { @Volatile var text: String = "" }
}

/** User text for any failure, [generic] when nothing better is known. */
fun userText(e: Throwable, generic: String): String = when (e) {
    is Wait -> Wait.text(e.seconds) ?: generic
    is Intercepted -> Intercepted.text.ifBlank { generic }
    is AccountSwitched -> AccountSwitched.text.ifBlank { generic }
    is ApiError -> e.message.takeIf { e.status < 500 && it.isNotBlank() } ?: generic
    else -> generic
}

@JvmName("userTextOf")
fun Throwable.userText(generic: String): String = userText(this, generic)

/** True when a sent order may or may not have landed (timeout or lost connection after sending). */
fun orderUnsure(e: Throwable): Boolean = when (e) {
    is ConnectException, is HttpConnectTimeoutException, is Intercepted -> false
    is HttpTimeoutException -> true
    is ApiError -> e.status == 500 || e.status == 502 || e.status == 504
    else -> e is IOException
}

object Idem {
    /** Keep the idempotency key for a retry unless the server definitely refused the request. */
    fun keepAfter(e: Throwable): Boolean =
        orderUnsure(e) || e is IOException || e is Wait || (e is ApiError && (e.status >= 500 || e.status == 409))
    fun keyFor(sig: String, storedSig: String, storedKey: String, fresh: () -> String): String =
        if (sig == storedSig && storedKey.isNotEmpty()) storedKey else fresh()
    fun payinSig(token: String, chain: String, micro: Long): String = "$token|$chain|$micro"
}

object Slots {
    fun modeMismatch(e: Throwable): Boolean = (e as? ApiError)?.code == "MODE_MISMATCH"
    fun slotClosed(e: Throwable): Boolean = (e as? ApiError)?.code == "SLOT_CLOSED"
}

object ChatErrors {
    fun isCode(e: Throwable, code: String): Boolean = (e as? ApiError)?.code == code
}

/** Server reachability: polls stretch while it is unreachable; [generation] bumps when it is heard again. */
object Health {
    @Volatile var generation: Int = 0
        private set
    private var misses = 0
    private val listeners = CopyOnWriteArrayList<(Int) -> Unit>()

    fun listen(l: (Int) -> Unit): () -> Unit { listeners += l; return { listeners.remove(l) } }
    /** [ms] while the server answers, doubling per failed connect up to a minute (or [ms] if longer). */
    fun delayMs(ms: Long): Long =
        synchronized(this) { if (misses == 0) ms else minOf(ms shl minOf(misses, 6), maxOf(ms, 60_000L)) }

    internal fun heard() {
        val g = synchronized(this) { if (misses == 0) return; misses = 0; ++generation }
        listeners.forEach { it(g) }
    }
    internal fun lost() { synchronized(this) { misses++ } }
}

/** Session expiry (a refused refresh) and recovery (signed in again after it). */
object SessionGone {
    private val gone = CopyOnWriteArrayList<() -> Unit>()
    private val back = CopyOnWriteArrayList<() -> Unit>()
    @Volatile private var isGone = false

    fun onGone(l: () -> Unit): () -> Unit { gone += l; return { gone.remove(l) } }
    fun onRestored(l: () -> Unit): () -> Unit { back += l; return { back.remove(l) } }

    internal fun fire() { isGone = true; gone.forEach { it() } }
    internal fun restored() { if (isGone) { isGone = false; back.forEach { it() } } }
}
