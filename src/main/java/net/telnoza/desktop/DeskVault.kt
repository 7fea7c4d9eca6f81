package net.telnoza.desktop

import java.util.Base64
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.prefs.Preferences
import kotlin.concurrent.thread

import net.telnoza.shared.CookieVault
import net.telnoza.shared.NoCookieVault

/**
 * The native OS credential vault for the desktop.
 *
 * Shells out to the OS's own secret store, so there is no native dependency to ship:
 *
 *  - macOS   -> /usr/bin/security (login keychain)
 *  - Windows -> PowerShell DPAPI (encrypted to the logged-in user)
 *  - Linux   -> libsecret `secret-tool` (the Secret Service)
 *
 * Where no usable OS secret store exists, [NoCookieVault] is returned instead.
 */
object DeskVault {

    @Volatile
    private var keyringProbe: Keyring? = null

    /**
     * This service name is shared by the keychain items, the Secret Service attributes and the
     * probe.
     */
    private const val SERVICE = "net.telnoza.PT"

    /** Base64 marker for values that cannot pass through a store's text interface raw. */
    private const val B64 = "pt-b64:"

    /** Default credential slot. */
    private const val ACCOUNT = "refresh"

    /** The vault for THIS OS, or [NoCookieVault] where no secure store exists (Linux
     *  without libsecret, or an unknown OS). Slot defaults to [ACCOUNT]. */
    fun forThisOs(): CookieVault = forThisOs(ACCOUNT)

    /** [forThisOs] for an explicit credential [slot]. */
    fun forThisOs(slot: String): CookieVault {
        // A missing os.name becomes "", which matches no branch and yields NoCookieVault.
        val os = System.getProperty("os.name") ?: ""
        return when {
            os.startsWith("Mac") -> Keychain(account = slot)
            os.startsWith("Windows") -> Dpapi(slot)
            DeskOs.isLinux(os) ->
                // libsecret needs secret-tool; without it there is no store to use.
                DeskOs.onPath("secret-tool")?.let { SecretService(account = slot, tool = it.path) }
                    ?: NoCookieVault
            else -> NoCookieVault
        }
    }

    /** Whether a usable Secret Service is reachable on Linux; other OSes report [Keyring.OK].
     *  The probe result is cached for the JVM lifetime. */
    @Synchronized
    fun linuxKeyring(
        os: String = System.getProperty("os.name") ?: "",
        tool: String? = DeskOs.onPath("secret-tool")?.path,
    ): Keyring {
        if (!DeskOs.isLinux(os)) return Keyring.OK
        // One probe at a time, so two probes never share the probe item; @Volatile makes the
        // stored result visible to all threads. Once cached, a different tool argument has no effect.
        keyringProbe?.let { return it }
        val r = probeKeyring(tool)
        keyringProbe = r
        return r
    }

    /**
     * NO_TOOL means secret-tool is not on PATH; NO_SERVICE means the tool ran but a store and
     * read-back did not succeed.
     */
    enum class Keyring { OK, NO_TOOL, NO_SERVICE }

    /** Stores and clears a throwaway value to check that the Secret Service works. */
    internal fun probeKeyring(tool: String?, service: String = SERVICE): Keyring {
        if (tool == null) return Keyring.NO_TOOL
        // The separate "probe" account keeps the test item apart from real credential slots.
        val v = SecretService(service, "probe", tool)
        // nanoTime makes each probe value fresh, so a stale item cannot pass the round-trip check
        // in save.
        val ok = v.save("ok-" + System.nanoTime())
        // Clear runs even when save failed, so no probe item is left behind.
        v.clear()
        return if (ok) Keyring.OK else Keyring.NO_SERVICE
    }

    /**
     * Run `cmd`, optionally feeding [stdin] (so a secret is never in argv/`ps`). Returns
     * `(exit, stdout)` or null if the process couldn't run. [env] overlays extra environment
     * variables on top of the inherited ones.
     */
    internal fun run(cmd: List<String>, env: Map<String, String> = emptyMap(), stdin: String? = null): Pair<Int, String>? = runCatching {
        val pb = ProcessBuilder(cmd).redirectErrorStream(false)
        // putAll only adds or replaces entries, so the inherited environment is kept.
        pb.environment().putAll(env)
        val p = pb.start()
        // Closing stdin even when nothing is written gives the tool EOF, so a tool that reads
        // stdin does not wait for more input.
        p.outputStream.use { if (stdin != null) it.write(stdin.toByteArray(Charsets.UTF_8)) }
        // Stdout is read to EOF on its own thread while this one waits, so a tool that fills the
        // output pipe cannot stall waitFor, and one that keeps it open cannot outlast the wait.
        val out = FutureTask { p.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() } }
        thread(isDaemon = true, block = out::run)
        // Drain stderr; its content is not used.
        thread(isDaemon = true) { runCatching { p.errorStream.use { it.readBytes() } } }
        // Timeboxed: a hung tool must not block the caller. Bail (null) past the wait.
        if (!p.waitFor(10, TimeUnit.SECONDS)) { p.destroyForcibly(); return null }
        // exitValue is read only after waitFor has confirmed the process ended.
        p.exitValue() to out.get(10, TimeUnit.SECONDS)
    }.getOrNull()

    /** Double-quote + escape a value for embedding in a `security -i` command line. */
    internal fun q(v: String): String = "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\""

    /** macOS login keychain. Generic-password item per account.
     *
     *  Values that are not printable ASCII are stored Base64-framed under the [B64] marker
     *  and decoded back on [load]; printable-ASCII values are stored raw. A raw value that
     *  itself starts with the marker is read as framed. */
    class Keychain(
        private val service: String = SERVICE,
        private val account: String = ACCOUNT,
    ) : CookieVault {
        override fun load(): String? {
            val (rc, out) = run(listOf("/usr/bin/security", "find-generic-password", "-s", service, "-a", account, "-w")) ?: return null
            if (rc != 0) return null
            // trim also strips spaces at the ends of the value itself, so such a value fails the
            // round-trip check in save.
            val v = out.trim()
            if (v.isEmpty()) return null
            // A marker value that does not Base64-decode yields null, not the raw text.
            return if (v.startsWith(B64)) runCatching { String(Base64.getDecoder().decode(v.removePrefix(B64)), Charsets.UTF_8) }.getOrNull()
                else v
        }
        override fun save(value: String): Boolean {
            // The whole command goes to `security -i` as one line, so a newline, CR or NUL in the
            // value would break it and is rejected. Example: "é" is not printable ASCII, so it is
            // stored as "pt-b64:w6k=" (UTF-8 bytes C3 A9).
            if (value.isEmpty() || value.any { it == '\n' || it == '\r' || it == '\u0000' }) return false
            // Printable ASCII passes raw; anything else is Base64-framed.
            val store = if (value.all { it.code in 32..126 }) value
                else B64 + Base64.getEncoder().encodeToString(value.toByteArray(Charsets.UTF_8))
            // Store via `security -i` (command line on STDIN, never argv).
            run(listOf("/usr/bin/security", "-i"),
                stdin = "add-generic-password -U -s ${q(service)} -a ${q(account)} -w ${q(store)}\n") ?: return false
            // Verify the round-trip so any storage break surfaces as a failed save.
            return load() == value
        }
        override fun clear() { run(listOf("/usr/bin/security", "delete-generic-password", "-s", service, "-a", account)) }
    }

    /** Linux Secret Service via libsecret's `secret-tool`. The value
     *  goes over STDIN (`store`), never argv, so it can't leak via the process list. */
    class SecretService(
        private val service: String = SERVICE,
        private val account: String = ACCOUNT,
        private val tool: String = "secret-tool",
    ) : CookieVault {

        // Attribute pairs locate the item. Using BOTH service + account keeps each
        // slot separate.
        internal fun attrs(): List<String> = listOf(ATTR_SERVICE, service, ATTR_ACCOUNT, account)

        /** `secret-tool` command lines for this item. */
        internal fun storeCmd(): List<String> = listOf(tool, "store", "--label=PT (${account})") + attrs()
        internal fun lookupCmd(): List<String> = listOf(tool, "lookup") + attrs()
        internal fun clearCmd(): List<String> = listOf(tool, "clear") + attrs()

        override fun load(): String? {
            val (rc, out) = run(lookupCmd()) ?: return null
            if (rc != 0) return null                       // no such entry (or store locked)
            // Only one trailing newline is removed, so other whitespace in the value survives the
            // round trip.
            val sv = out.removeSuffix("\n")
            return if (sv.isEmpty()) null else sv
        }

        override fun save(value: String): Boolean {
            if (value.isEmpty() || value.any { it == '\u0000' }) return false
            // Stdin is written without a trailing newline, so the stored secret is exactly value.
            val (rc, _) = run(storeCmd(), stdin = value) ?: return false   // value over stdin
            if (rc != 0) return false
            // Verify the round-trip reproduces `value`.
            return load() == value
        }

        companion object {
            const val ATTR_SERVICE: String = "service"
            const val ATTR_ACCOUNT: String = "account"
        }
        override fun clear() { run(clearCmd()) }
    }

    /**
     * Windows DPAPI via PowerShell: `ConvertTo-SecureString` / `ConvertFrom-SecureString`
     * wrap the value for the current user, and the resulting text blob is kept in
     * `Preferences`. The secret travels to PowerShell through the process environment,
     * never argv.
     */
    class Dpapi(private val key: String = ACCOUNT) : CookieVault {
        /**
         * One Preferences node holds every slot; each slot is a key within it.
         */
        private val prefs = Preferences.userRoot().node("net/telnoza/pt/secure")

        /**
         * Unwraps the stored blob through PowerShell. On a PowerShell failure or an empty
         * result the Preferences entry is cleared and null is returned.
         */
        override fun load(): String? {
            val blob = prefs.get(key, null) ?: return null
            val (rc, out) = run(listOf(
                "powershell",
                "-NoProfile",
                "-NonInteractive",
                "-Command",
                PS_DECRYPT,
            ), env = mapOf(ENV_VALUE to blob)) ?: return null
            // Clearing deletes the stored blob, so later loads return null without invoking
            // PowerShell.
            if (rc != 0) {
                // DPAPI refused — wrong user, blob corrupt, etc. Clear so we
                // don't keep poking at something the OS is telling us no to.
                clear()
                return null
            }
            // Surrounding whitespace is trimmed, and save does not read back, so such a value
            // comes back changed.
            val plaintext = out.trim()
            if (plaintext.isEmpty()) {
                clear()
                return null
            }
            return plaintext
        }

        /**
         * Stores `value` by DPAPI-wrapping it (`ConvertTo-SecureString`); the output of
         * `ConvertFrom-SecureString` is the text persisted in Preferences.
         */
        override fun save(value: String): Boolean {
            val (rc, out) = run(listOf(
                "powershell",
                "-NoProfile",
                "-NonInteractive",
                "-Command",
                PS_ENCRYPT,
            ), env = mapOf(ENV_VALUE to value)) ?: return false
            val dpapiWrapped = out.trim()
            if (rc != 0 || dpapiWrapped.isEmpty()) return false
            // A put or flush failure makes save return false.
            return runCatching {
                prefs.put(key, dpapiWrapped)
                prefs.flush()
                true
            }.getOrDefault(false)
        }

        override fun clear() {
            runCatching {
                prefs.remove(key)
                prefs.flush()
            }
        }

        private companion object {
            /** The default credential slot (Preferences key). */
            const val KEY = ACCOUNT
            /** Process-env var name carrying the value between JVM and PowerShell,
             *  so the value never appears in the argument vector. */
            const val ENV_VALUE = "PT_VAULT_VALUE"
            /**
             * PowerShell snippet that DPAPI-wraps the value in `$env:PT_VAULT_VALUE`
             * for the current user and prints the resulting blob.
             */
            const val PS_ENCRYPT = "ConvertTo-SecureString -String \$env:PT_VAULT_VALUE -AsPlainText -Force | ConvertFrom-SecureString"
            /**
             * PowerShell snippet that unwraps the DPAPI blob in `$env:PT_VAULT_VALUE`
             * and prints the plaintext.
             */
            const val PS_DECRYPT =
                "[Runtime.InteropServices.Marshal]::PtrToStringAuto([Runtime.InteropServices.Marshal]::SecureStringToBSTR((ConvertTo-SecureString -String \$env:PT_VAULT_VALUE)))"
        }
    }
}
