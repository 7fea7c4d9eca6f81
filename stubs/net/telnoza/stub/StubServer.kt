// The server stand-in for the program's server: a small working replacement, in memory, for tests and trying.
package net.telnoza.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.serializer
import net.telnoza.shared.ApiJson

/** A failure answered as `{"code","message","details"}` with [status]. */
class StubError(val status: Int, val code: String, message: String, val details: Map<String, String>? = null) :
    Exception(message)

fun fail(status: Int, code: String, message: String, details: Map<String, String>? = null): Nothing =
    throw StubError(status, code, message, details)

/** One `POST /api/<member>` call: its JSON body (keys = Api parameter names) and headers. */
class Call(val stub: Stub, val ex: HttpExchange, val body: JsonObject) {
    fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    private fun prim(k: String) = (body[k] as? JsonPrimitive)?.takeIf { it !is JsonNull }
    fun strOrNull(k: String) = prim(k)?.contentOrNull
    fun str(k: String) = strOrNull(k) ?: fail(400, "BAD_REQUEST", "Missing $k.")
    fun intOrNull(k: String) = prim(k)?.let { it.intOrNull ?: fail(400, "BAD_REQUEST", "$k must be a number.") }
    fun int(k: String) = intOrNull(k) ?: fail(400, "BAD_REQUEST", "Missing $k.")
    fun long(k: String) = prim(k)?.longOrNull ?: fail(400, "BAD_REQUEST", "Missing $k.")
    fun bool(k: String) = prim(k)?.booleanOrNull ?: fail(400, "BAD_REQUEST", "Missing $k.")
    val origin get() = origin(ex)
}

/** A plain `GET` page outside `/api/` (e.g. `/stub/mails`): its query; a handler may set [status] and headers. */
class Page(val ex: HttpExchange) {
    val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
        val (k, v) = it.split('=', limit = 2); k to URLDecoder.decode(v, "UTF-8")
    }
    val origin get() = origin(ex)
    var status = 200
}

/** `http://host:port` as the caller reached us, for links in mails. */
fun origin(ex: HttpExchange) = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:${ex.localAddress.port}")

/** The stand-in's state and routes; each area file registers its members from its constructor. */
class Stub {
    val routes = HashMap<String, (Call) -> JsonElement>()
    /** Pages outside `/api/` by path, e.g. `/stub/mails`. */
    val pages = HashMap<String, Page.() -> JsonElement>()
    val lock = Any()

    inline fun <reified T> on(member: String, crossinline h: Call.() -> T) {
        val ser = serializer<T>()
        routes[member] = { c -> encode(ser, c.h()) }
    }

    fun <T> encode(ser: KSerializer<T>, v: T): JsonElement =
        if (v is Unit) JsonObject(emptyMap()) else ApiJson.encodeToJsonElement(ser, v)

    // The areas; another area adds its line here.
    val accounts = Accounts(this)
    val settings = Settings(this)
    val funds = Funds(this)
    val support = Support(this)
    val feed = Feed(this)
    val trading = Trading(this)
    val alerts = Alerts(this)
    val predictions = Predictions(this)
    val traders = Traders(this)

    fun handle(ex: HttpExchange) = try {
        val path = ex.requestURI.path
        val page = Page(ex)
        val (status, out) = try {
            synchronized(lock) { route(ex, path, page) }
        } catch (e: StubError) {
            e.status to buildJsonObject {
                put("code", e.code); put("message", e.message)
                put("details", e.details?.let { d -> JsonObject(d.mapValues { JsonPrimitive(it.value) }) } ?: JsonNull)
            }
        } catch (e: Exception) {
            500 to buildJsonObject { put("code", "INTERNAL"); put("message", e.toString()); put("details", JsonNull) }
        }
        // A handler that answered raw bytes (Support.raw) has sent its answer already.
        if (ex.responseCode == -1) {
            val bytes = out.toString().toByteArray()
            ex.responseHeaders.set("Content-Type", "application/json")
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.write(bytes)
        }
        Unit
    } finally { ex.close() }

    private fun route(ex: HttpExchange, path: String, page: Page): Pair<Int, JsonElement> {
        pages[path]?.let { h -> val out = page.h(); return page.status to out }
        val h = routes[path.removePrefix("/api/")]?.takeIf { path.startsWith("/api/") }
            ?: fail(404, "NOT_FOUND", "Nothing at $path.")
        if (ex.requestMethod != "POST") fail(405, "BAD_REQUEST", "Use POST.")
        val text = ex.requestBody.readBytes().decodeToString()
        val body = if (text.isBlank()) JsonObject(emptyMap()) else runCatching { ApiJson.parseToJsonElement(text).jsonObject }
            .getOrElse { fail(400, "BAD_REQUEST", "The body is not a JSON object.") }
        return 200 to h(Call(this, ex, body))
    }
}

/** Starts the stand-in on 127.0.0.1:[port] (0 = a free port). */
fun startStub(port: Int = System.getProperty("pt.stub.port")?.toInt() ?: 8787): HttpServer {
    val stub = Stub()
    return HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { stub.handle(it) }
        executor = Executors.newFixedThreadPool(8) { r -> Thread(r, "stub").apply { isDaemon = true } }
        start()
    }
}

fun main() {
    val s = startStub()
    println("Server stand-in on http://127.0.0.1:${s.address.port}")
    Thread.currentThread().join()
}
