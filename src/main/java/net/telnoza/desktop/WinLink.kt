package net.telnoza.desktop

import java.io.File
import java.io.RandomAccessFile
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.channels.FileLock
import java.security.SecureRandom

/**
 * Handles pt:// URL-protocol links on Windows: registers the scheme under HKCU for the
 * packaged EXE, and keeps a single instance that takes links handed over by later launches.
 */
object WinLink {
    fun isWindows(): Boolean = System.getProperty("os.name").orEmpty().startsWith("Windows")

    // Held for the life of the process so the instance lock stays taken.
    @Volatile private var lock: FileLock? = null

    /** The pt:// link the OS handed this launch on its command line, if any. */
    fun linkArg(args: Array<out String>): String? = args.firstOrNull { it.startsWith("pt://", ignoreCase = true) }

    /** The HKCU class for pt://, as a regedit `.reg` file. */
    fun regFile(exe: String): String {
        val k = "HKEY_CURRENT_USER\\Software\\Classes\\pt"
        // Escapes backslashes and quotes for .reg string values, e.g. C:\A\b.exe becomes
        // "C:\\A\\b.exe".
        fun q(v: String) = "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
        return listOf(
            "Windows Registry Editor Version 5.00", "",
            "[$k]",
            "@=" + q("URL:PT"),
            q("URL Protocol") + "=" + q(""),
            "",
            "[$k\\DefaultIcon]",
            "@=" + q("\"$exe\",0"),
            "",
            "[$k\\shell\\open\\command]",
            "@=" + q("\"$exe\" \"%1\""),
            "",
        ).joinToString("\r\n")
    }

    /**
     * The EXE to point pt:// at: the explicit `jpackage.app-path` first, then the current
     * process's command, skipping anything that is not an `.exe` or is a java launcher.
     * Null when neither qualifies.
     */
    fun exePath(appPath: String? = System.getProperty("jpackage.app-path"),
                command: String? = runCatching { ProcessHandle.current().info().command().orElse(null) }.getOrNull()): String? =
        listOf(appPath, command).firstOrNull { p ->
            p != null && p.endsWith(".exe", ignoreCase = true) &&
                !p.substringAfterLast('\\').substringAfterLast('/').startsWith("java", ignoreCase = true)
        }

    /** Registers pt:// for this EXE on a background thread and records the outcome in winlink.log. */
    fun register() {
        val exe = exePath()
        val log = File(dir(), "winlink.log")
        if (exe == null) {
            // Records why nothing was registered; the log is overwritten, so it holds only the
            // latest launch.
            runCatching { log.writeText("skip: app-path=${System.getProperty("jpackage.app-path")} " +
                "command=${ProcessHandle.current().info().command().orElse(null)}\n") }
            return
        }
        // Daemon, so the import never keeps the app open on quit.
        Thread {
            val out = StringBuilder("exe=$exe\n")
            val rc = runCatching {
                val d = dir(); d.mkdirs()
                val f = File(d, "pt-link.reg")
                // Written as UTF-16LE with a byte-order mark.
                f.writeBytes(byteArrayOf(0xFF.toByte(), 0xFE.toByte()) + regFile(exe).toByteArray(Charsets.UTF_16LE))
                val p = ProcessBuilder("reg", "import", f.path).redirectErrorStream(true).start()
                val text = p.inputStream.bufferedReader(Charsets.UTF_8).readText().trim()
                "${p.waitFor()} $text"
            }.getOrElse { "threw ${it::class.simpleName}: ${it.message}" }
            out.append("reg import -> ").append(rc).append('\n')
            runCatching { log.writeText(out.toString()) }
        }.apply { isDaemon = true }.start()
    }

    private fun dir(): File = CrashLog.file().parentFile

    /**
     * True if this process may keep running; false if another instance owns the app, in which
     * case the link has been handed to it and this process should exit. Fails open (true) on
     * any error.
     */
    fun claim(link: String?): Boolean = runCatching {
        val d = dir(); d.mkdirs()
        // The channel stays open while the lock is held, because closing it would release the
        // lock.
        val ch = RandomAccessFile(File(d, "instance.lock"), "rw").channel
        val l = ch.tryLock()
        // If the owner cannot be reached, this process keeps running instead of exiting with the
        // link dropped.
        if (l == null) { ch.close(); !forward(File(d, "instance.port"), link) }
        else { lock = l; serve(File(d, "instance.port")); true }
    }.getOrDefault(true)

    /** @return whether the existing instance was reached and the link sent to it; on false the
     *  caller opens its own window rather than exiting. */
    internal fun forward(portFile: File, link: String?): Boolean = runCatching {
        // The file holds "<port> <token>". A missing or malformed file throws, and then forward
        // returns false.
        val (port, token) = portFile.readText().trim().split(' ', limit = 2)
        Socket(InetAddress.getLoopbackAddress(), port.toInt()).use { s ->
            s.soTimeout = 3000
            // Token line first, then the link; a null link goes as an empty line, which only
            // raises the window.
            s.getOutputStream().write((token + "\n" + (link ?: "") + "\n").toByteArray())
            s.getOutputStream().flush()
        }
        true
    }.getOrDefault(false)

    /** Listens on loopback with a per-process token written to [portFile] next to the port;
     *  a connection that presents the token has its link passed to [onOpen]. */
    internal fun serve(portFile: File, onOpen: (String) -> Unit = ::opened): ServerSocket {
        // 16 random bytes become 32 lowercase hex characters.
        val token = ByteArray(16).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
        // Port 0 lets the OS pick a free port. Binding to loopback keeps other machines from
        // connecting.
        val server = ServerSocket(0, 4, InetAddress.getLoopbackAddress())
        portFile.writeText("${server.localPort} $token")
        Thread {
            while (true) {
                // A failed accept, such as after the socket is closed, ends the listener thread.
                val s = runCatching { server.accept() }.getOrNull() ?: return@Thread
                runCatching {
                    // use{} so every connection is closed, whatever token it sent.
                    s.use { c ->
                        c.soTimeout = 3000
                        // readLines waits for the sender to close. forward closes after writing,
                        // and soTimeout limits how long a stalled sender can hold the thread.
                        val lines = c.getInputStream().bufferedReader(Charsets.UTF_8).readLines()
                        if (lines.firstOrNull() == token) onOpen(lines.getOrNull(1).orEmpty())
                    }
                }
            }
        }.apply { isDaemon = true; name = "pt-instance" }.start()
        return server
    }

    private fun opened(link: String) {
        DeskLink.raise()
        if (link.isNotEmpty()) DeskLink.open(link)
    }
}
