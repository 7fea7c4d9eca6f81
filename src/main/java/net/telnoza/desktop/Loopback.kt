package net.telnoza.desktop

import net.telnoza.shared.DeepLink
import net.telnoza.shared.Dest
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.io.use

/**
 * A one-shot HTTP listener on the loopback address that catches the sign-in
 * redirect, serves a small confirmation page and hands the parsed auth
 * destination on. Only one listener is open at a time.
 */
object Loopback {
    @Volatile private var server: ServerSocket? = null

    fun listen(page: String, timeoutMs: Int = 300_000, onDest: (Dest) -> Unit): Int {
        close()
        // Port 0 lets the OS pick a free port, which is returned to the caller. Binding to
        // loopback keeps other hosts from connecting.
        val s = ServerSocket(0, 4, InetAddress.getLoopbackAddress())
        // Makes accept() throw once timeoutMs passes with no connection (300 000 ms is 5 minutes),
        // which ends the serve thread.
        s.soTimeout = timeoutMs
        server = s
        // A daemon thread, so a pending listener never keeps the JVM alive.
        Thread({ serve(s, page, onDest) }, "pt-loopback").apply { isDaemon = true }.start()
        return s.localPort
    }

    fun close() {
        server?.let { s -> runCatching { s.close() } }
        server = null
    }

    private fun serve(s: ServerSocket, page: String, onDest: (Dest) -> Unit) {
        try {
            while (!s.isClosed) {
                // Requests that aren't the auth redirect, such as a favicon fetch, get a 404 and
                // the loop keeps waiting.
                val done = s.accept().use { c -> handle(c, page) }
                if (done != null) {
                    onDest(done)
                    break
                }
            }
        } catch (_: Exception) {
            // closed or timed out - either way, done
        } finally {
            runCatching { s.close() }
            // Clear the field only if it still holds this socket, since a newer listen() may
            // already have replaced it.
            if (server === s) server = null
        }
    }

    /** Serve the page and hand back anything that's actually our deep link. */
    private fun handle(c: Socket, page: String): Dest? {
        // A 5-second read timeout stops a silent client from blocking the accept loop.
        c.soTimeout = 5_000
        val request = runCatching {
            c.getInputStream().bufferedReader(Charsets.US_ASCII).readLine()
        }.getOrNull().orEmpty()
        val dest = parse(request)
        val status: String
        val body: String
        if (dest != null) {
            status = "200 OK"; body = html(page)
        } else {
            status = "404 Not Found"; body = ""
        }
        val bytes = body.toByteArray(Charsets.UTF_8)
        val head = "HTTP/1.1 $status\r\n" +
            "Content-Type: text/html; charset=utf-8\r\n" +
            "Content-Length: ${bytes.size}\r\n" +
            "Cache-Control: no-store\r\n" +
            "Referrer-Policy: no-referrer\r\n" +
            "Connection: close\r\n\r\n"
        runCatching {
            c.getOutputStream().apply { write(head.toByteArray(Charsets.US_ASCII)); write(bytes); flush() }
        }
        return dest
    }

    /** Our auth deep link or nothing. */
    fun parse(requestLine: String): Dest? {
        val parts = requestLine.split(' ')
        // A request line needs a method, a target and a version.
        if (parts.size < 3 || parts[0] != "GET") return null
        val target = parts[1]
        val q = target.indexOf('?')
        val path = if (q < 0) target else target.substring(0, q)
        if (path != "/auth/google" && path != "/auth/apple") return null
        // Rebuild the request path and query as a pt: deep link.
        val query = if (q < 0) "" else target.substring(q + 1)
        val parsed = DeepLink.parse("pt:/$path${if (query.isEmpty()) "" else "?$query"}")
        return (parsed as? Dest.GoogleAuth) ?: (parsed as? Dest.AppleAuth)
    }

    private fun html(page: String): String {
        // Escape the page text before embedding it.
        val t = page.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        return "<!doctype html><meta charset=\"utf-8\"><title>PT</title>" +
            "<body style=\"font:16px system-ui,sans-serif;padding:48px;text-align:center\">" +
            "<p>$t</p></body>"
    }
}
