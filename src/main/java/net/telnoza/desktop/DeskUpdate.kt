package net.telnoza.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.telnoza.shared.AppUpdate
import java.io.File
import java.time.Instant
import java.util.Base64

// Downloads, then installs a PT update the next time the app quits. MSI or
// portable zip on Windows, replace-the-bundle on macOS, deb or portable tar.gz
// on Linux. Plumbing in AppUpdate.
object DeskUpdate {
    sealed interface Status {
        data object Idle : Status
        data object UpToDate : Status
        data class Downloading(val version: String) : Status
        data class Ready(val version: String) : Status
        // Linux deb with no pkexec: the user installs `file` by hand.
        data class Manual(val version: String, val file: File) : Status
    }

    /**
     * This is Compose state, so the UI recomposes on each change; only this object writes it.
     */
    var status by mutableStateOf<Status>(Status.Idle)
        private set

    val current: String? get() = System.getProperty("jpackage.app-version")
    private var started = false

    // Asset key of the Windows portable zip build.
    const val PORTABLE_KEY = "windows-portable"

    // Cache dir: %LOCALAPPDATA% on Windows, ~/Library/Caches/PT on macOS,
    // XDG cache on Linux.
    fun dir(): File {
        // A missing os.name becomes "", which matches neither the Windows nor the Mac prefix.
        val os = System.getProperty("os.name") ?: ""
        val home = System.getProperty("user.home") ?: ""
        return when {
            // An empty LOCALAPPDATA is treated like an unset one and falls back to
            // home\AppData\Local.
            os.startsWith("Windows") ->
                File(System.getenv("LOCALAPPDATA")?.ifEmpty { null } ?: "$home\\AppData\\Local", "PT\\update")
            os.startsWith("Mac") -> File(home, "Library/Caches/PT/update")
            DeskOs.isLinux(os) -> File(DeskOs.cacheHome(), "PT/update")
            else -> File(home, ".pt/update")
        }
    }

    // Append a line to update.log in the update dir. The installer scripts write
    // to this same file, so the shell and Kotlin sides share one log. Dies quiet.
    private fun log(s: String) = runCatching {
        // The dir may not exist yet on the first log line.
        dir().mkdirs()
        File(dir(), "update.log").appendText("${Instant.now()} $s\n")
    }

    // Starts the periodic check once and arms the exit hook that installs a
    // pending update. Bails in a dev run (no app version), on an unknown
    // platform, or on Linux when the install is neither a deb nor a portable tree.
    fun start(scope: CoroutineScope) {
        // In a dev run there is no jpackage.app-version, so this returns before anything is armed.
        val cur = current ?: return
        val key = AppUpdate.desktopKey(
            System.getProperty("os.name") ?: "",
            System.getProperty("os.arch") ?: "",
        ) ?: return
        val assetKey = if (key == "windows" && portableDir() != null) PORTABLE_KEY
            else if (key.startsWith("linux-")) linuxKey(key, System.getProperty("jpackage.app-path")) ?: return
            else key
        // This is checked only after every bail-out above, so a call that returned early leaves
        // started false and a later call can still arm the hook.
        if (started) return
        started = true
        // The hook runs installOnExit with the version read at start. It only spawns detached
        // work, which waits for this process to exit.
        Runtime.getRuntime().addShutdownHook(Thread({ installOnExit(cur) }, "pt-update"))
        scope.launch(Dispatchers.IO) {
            // The first check runs 20 s after start, then every 6 h (21,600,000 ms).
            delay(20_000)
            while (true) {
                // A thrown check is logged and the loop keeps going, so one failure never stops
                // later checks.
                runCatching { check(cur, assetKey) }.onFailure { log("check failed: $it") }
                delay(6L * 60 * 60 * 1000)
            }
        }
    }

    // Fetches the manifest and, when a newer version exists, downloads the asset
    // for key into dir() and records it as pending. A pending file that is
    // already valid for that version is reused instead of downloaded again.
    @Suppress("LongMethod")
    internal fun check(cur: String, key: String) {
        val d = dir()
        val m = AppUpdate.fetch() ?: return
        // Once up to date, the cache and pending.txt are cleared so an older pending file can
        // never be installed on exit.
        if (!AppUpdate.newer(cur, m.version)) {
            AppUpdate.clean(d)
            File(d, "pending.txt").delete()
            status = Status.UpToDate
            return
        }
        // With no asset for this key the status is left unchanged.
        val asset = m.desktop[key] ?: return
        // The cache file name comes from the asset URL; a name outside a safe
        // character set is refused.
        val name = asset.url.substringAfterLast('/').substringBefore('?')
        if (!Regex("[A-Za-z0-9._-]+").matches(name)) return
        val dest = File(d, name)

        AppUpdate.readPending(d)?.let {
            // Reuse needs the same version, the same cache file and a passing validity check;
            // anything else downloads again.
            if (it.version == m.version && it.file == dest && it.valid()) {
                status = ready(it.version, dest)
                return
            }
        }
        status = Status.Downloading(m.version)
        if (AppUpdate.download(asset, dest)) {
            AppUpdate.clean(d, dest)
            // Pending is recorded only after download reports success.
            AppUpdate.writePending(d, m.version, dest, asset.sha256)
            status = ready(m.version, dest)
            log("downloaded ${m.version} $name")
        } else {
            // After a failed download the status drops back to Idle and the next try comes on the
            // next six-hour tick.
            status = Status.Idle
            log("download failed ${m.version} $name")
        }
    }

    // A deb without pkexec can't be installed on exit, so it signals Manual and
    // the UI hands the file to the user instead.
    private fun ready(version: String, file: File) =
        if (file.name.endsWith(".deb") && DeskOs.onPath("pkexec") == null) Status.Manual(version, file)
        else Status.Ready(version)

    // Pick the Linux desktop asset key from how PT is installed. A deb install
    // keeps the base key, a portable tree gets the -portable key, anything else
    // is not updated (null).
    internal fun linuxKey(base: String, appPath: String?): String? = when {
        // Deb is tested first, so a deb install keeps the base key even if appDir would also
        // resolve.
        LinuxLink.isDeb(appPath) -> base
        LinuxLink.appDir(appPath) != null -> "$base-portable"
        else -> null
    }

    private fun installOnExit(cur: String) {
        val d = dir()
        val p = AppUpdate.readPending(d) ?: return
        // A pending version no newer than the running one, for example one installed by hand, is
        // left alone and not spawned.
        if (!AppUpdate.newer(cur, p.version)) return
        // If the hash fails, both the file and pending.txt go, so the next exit does not try the
        // same file again.
        if (!p.valid()) {
            log("pending ${p.version} failed hash check, dropped")
            p.file.delete()
            File(d, "pending.txt").delete()
            return
        }
        val os = System.getProperty("os.name") ?: ""
        // One arm per file shape; the portable and deb arms also re-check that
        // the running install still has that shape.
        runCatching {
            // Arm order matters. The zip arm must come before the plain Windows arm, which would
            // otherwise hand a zip to msiexec. A file or OS matching no arm installs nothing.
            when {
                os.startsWith("Mac") -> macInstall(p.file, d)
                os.startsWith("Windows") && p.file.name.endsWith(".zip") -> {
                    // The return inside run leaves installOnExit itself, so a zip pending on an
                    // MSI install is skipped and the pending file stays.
                    val app = portableDir() ?: run { log("zip pending but not portable, skip"); return }
                    winPortableInstall(p.file, app, d)
                }
                os.startsWith("Windows") -> winInstall(p.file, d)
                DeskOs.isLinux(os) && p.file.name.endsWith(".tar.gz") -> {
                    val app = linuxPortableDir() ?: run { log("tar.gz pending but not portable, skip"); return }
                    linuxPortableInstall(p.file, app, d)
                }
                DeskOs.isLinux(os) && p.file.name.endsWith(".deb") -> {
                    // The pending deb may be from an earlier deb install while PT now runs from
                    // elsewhere, so the shape is checked again here.
                    if (!LinuxLink.isDeb(System.getProperty("jpackage.app-path"))) {
                        log("deb pending but not a deb install, skip")
                        return
                    }
                    linuxDebInstall(p, d)
                }
            }
        }.onFailure { log("spawn failed: $it") }
    }

    // App dir of a portable Linux install; null for a deb install or off Linux.
    private fun linuxPortableDir(): File? {
        if (!DeskOs.isLinux()) return null
        val ap = System.getProperty("jpackage.app-path")
        return if (LinuxLink.isDeb(ap)) null else LinuxLink.appDir(ap)
    }

    // Prefix with setsid, then nohup, then run plain. The install has to outlive
    // PT as it closes.
    private fun detached(vararg cmd: String): List<String> {
        val setsid = DeskOs.onPath("setsid")
        val nohup = DeskOs.onPath("nohup")
        return when {
            // setsid runs the child in a new session and nohup makes it ignore hangup, so the
            // install keeps going after PT closes.
            setsid != null -> listOf(setsid.path) + cmd
            nohup != null -> listOf(nohup.path) + cmd
            else -> cmd.toList()
        }
    }

    // $1 pid $2 tarball $3 app dir $4 update dir. Waits up to 120s for PT to be
    // gone, unpacks into a sibling dir so a failed extract never touches the old
    // tree, then swaps the dirs and restores the old one if the move fails.
    internal val LINUX_PORTABLE_SCRIPT = """
        pid="${'$'}1"; tgz="${'$'}2"; app="${'$'}3"; dir="${'$'}4"
        n=0
        while kill -0 "${'$'}pid" 2>/dev/null; do
          sleep 0.5; n=${'$'}((n+1))
          if [ ${'$'}n -gt 240 ]; then echo "portable: PT still running after 120s, skip"; exit 1; fi
        done
        sleep 1
        new="${'$'}app.updating"; old="${'$'}app.old"
        rm -rf "${'$'}new" && mkdir -p "${'$'}new" || { echo "portable install failed: mkdir"; exit 1; }
        if ! tar -xzf "${'$'}tgz" -C "${'$'}new"; then echo "portable install failed: tar"; rm -rf "${'$'}new"; exit 1; fi
        if [ ! -x "${'$'}new/PT/bin/PT" ]; then echo "portable install failed: no PT/bin/PT in tar"; rm -rf "${'$'}new"; exit 1; fi
        rm -rf "${'$'}old"
        if ! mv "${'$'}app" "${'$'}old"; then echo "portable install failed: rename old"; rm -rf "${'$'}new"; exit 1; fi
        if mv "${'$'}new/PT" "${'$'}app"; then
          rm -rf "${'$'}old" "${'$'}new"; rm -f "${'$'}tgz" "${'$'}dir/pending.txt"; echo "portable installed"
        else
          mv "${'$'}old" "${'$'}app"; rm -rf "${'$'}new"; echo "portable install failed: move new"
        fi
    """.trimIndent()

    private fun linuxPortableInstall(tgz: File, app: File, d: File) {
        // The script creates sibling .updating and .old dirs and renames the app dir, so the
        // parent must be writable, not just the app dir.
        if (!app.parentFile.canWrite()) { log("no write permission to ${app.parent}"); return }
        val script = File(d, "install-portable.sh").also { it.writeText(LINUX_PORTABLE_SCRIPT) }
        // The script polls this pid with kill -0 and only touches the tree once PT is gone.
        val pid = ProcessHandle.current().pid().toString()
        // Script output is appended to update.log, so its echo lines sit beside the Kotlin log
        // lines.
        ProcessBuilder(*detached("/bin/sh", script.path, pid, tgz.path, app.path, d.path).toTypedArray())
            .redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.appendTo(File(d, "update.log")))
            .start()
        // This is reached only if start did not throw; a throw is logged as "spawn failed" by
        // installOnExit.
        log("spawned linux portable install ${tgz.name} -> $app")
    }

    // $1 pid $2 deb $3 update dir $4 pkexec $5 apt-get or dpkg. Waits for PT to
    // be gone, then installs the deb through pkexec with the given tool.
    internal val LINUX_DEB_SCRIPT = """
        pid="${'$'}1"; deb="${'$'}2"; dir="${'$'}3"; pk="${'$'}4"; tool="${'$'}5"
        while kill -0 "${'$'}pid" 2>/dev/null; do sleep 0.5; done
        case "${'$'}tool" in
          */apt-get) "${'$'}pk" "${'$'}tool" install -y "${'$'}deb" ;;
          *) "${'$'}pk" "${'$'}tool" -i "${'$'}deb" ;;
        esac
        rc=${'$'}?
        if [ ${'$'}rc -eq 0 ]; then rm -f "${'$'}deb" "${'$'}dir/pending.txt"; echo "deb installed"; else echo "deb install failed rc=${'$'}rc"; fi
    """.trimIndent()

    private fun linuxDebInstall(p: AppUpdate.Pending, d: File) {
        val pk = DeskOs.onPath("pkexec")
        if (pk == null) {
            // No pkexec: open the update folder once per version so the user can
            // install the deb by hand.
            val mark = File(d, "manual-opened.txt")
            // A missing or unreadable mark reads as null, which differs from any version, so the
            // folder opens.
            val opened = runCatching { mark.readText().trim() }.getOrNull()
            if (opened != p.version) {
                // If the mark write fails, the folder still opens now and opens again on the next
                // exit.
                runCatching { mark.writeText(p.version) }
                DeskOs.xdgOpen(d.path)
                log("no pkexec; opened ${d.path} for manual install of ${p.file.name}")
            }
            return
        }
        // apt-get is preferred. The deb script passes "install -y" to apt-get and "-i" to anything
        // else.
        val tool = DeskOs.onPath("apt-get") ?: DeskOs.onPath("dpkg") ?: run {
            log("no apt-get or dpkg, skip")
            return
        }
        val script = File(d, "install-deb.sh").also { it.writeText(LINUX_DEB_SCRIPT) }
        val pid = ProcessHandle.current().pid().toString()
        ProcessBuilder(*detached("/bin/sh", script.path, pid, p.file.path, d.path, pk.path, tool.path).toTypedArray())
            .redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.appendTo(File(d, "update.log")))
            .start()
        log("spawned linux deb install ${p.file.name} via ${tool.name}")
    }

    // jpackage.app-path is .../PT.app/Contents/app/PT, so up three is the bundle.
    // Null when not running from a bundle.
    internal fun macBundle(appPath: String?): File? = appPath
        ?.let { File(it).parentFile?.parentFile?.parentFile }
        ?.takeIf { it.name.endsWith(".app") }

    // $1 pid $2 dmg $3 bundle $4 update dir. Waits for PT to be gone, attaches
    // the dmg and copies the bundle next to the old one before swapping them; if
    // the swap fails the old bundle is moved back. The dmg is detached (forced if
    // needed) and the mountpoint removed.
    internal val MAC_SCRIPT = """
        pid="${'$'}1"; dmg="${'$'}2"; app="${'$'}3"; dir="${'$'}4"
        while kill -0 "${'$'}pid" 2>/dev/null; do sleep 0.5; done
        mnt="${'$'}(mktemp -d)" || exit 1
        hdiutil attach -nobrowse -readonly -noautoopen -mountpoint "${'$'}mnt" "${'$'}dmg" || exit 1
        src="${'$'}(ls -d "${'$'}mnt"/*.app 2>/dev/null | head -1)"
        ok=1
        if [ -n "${'$'}src" ]; then
          rm -rf "${'$'}app.updating"
          if ditto "${'$'}src" "${'$'}app.updating"; then
            rm -rf "${'$'}app.old" && mv "${'$'}app" "${'$'}app.old" && mv "${'$'}app.updating" "${'$'}app" && rm -rf "${'$'}app.old" && ok=0
            [ -d "${'$'}app" ] || mv "${'$'}app.old" "${'$'}app"
          fi
          rm -rf "${'$'}app.updating"
        fi
        hdiutil detach "${'$'}mnt" -quiet || hdiutil detach "${'$'}mnt" -force -quiet
        rmdir "${'$'}mnt" 2>/dev/null
        if [ ${'$'}ok -eq 0 ]; then rm -f "${'$'}dmg" "${'$'}dir/pending.txt"; echo "installed"; else echo "install failed"; fi
    """.trimIndent()

    private fun macInstall(dmg: File, d: File) {
        // Outside a .app bundle nothing is spawned and the pending file stays.
        val app = macBundle(System.getProperty("jpackage.app-path")) ?: run { log("not a bundle, skip"); return }
        if (!app.parentFile.canWrite()) { log("no write permission to ${app.parent}"); return }
        val script = File(d, "install.sh").also { it.writeText(MAC_SCRIPT) }
        val pid = ProcessHandle.current().pid().toString()
        // macOS uses the fixed /usr/bin/nohup path rather than detached().
        ProcessBuilder("/usr/bin/nohup", "/bin/sh", script.path, pid, dmg.path, app.path, d.path)
            .redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.appendTo(File(d, "update.log")))
            .start()
        log("spawned mac install ${dmg.name} -> $app")
    }

    // PowerShell script that waits 3s, runs msiexec passively and waits for it,
    // then appends the exit code to update.log. Only exit code 0 removes the
    // installer and the pending file. Returned Base64 of UTF-16LE for
    // -EncodedCommand.
    @Suppress("MaxLineLength")
    internal fun winCommand(msi: File, d: File): String {
        val src = winCommandQuote(msi.path)
        val log = winCommandQuote(File(d, "update.log").path)
        // This is the same quoted path as src; it is deleted only after msiexec exits with 0.
        val remove = winCommandQuote(msi.path)
        val pending = winCommandQuote(File(d, "pending.txt").path)
        // The MSI path is wrapped in double quotes inside its argument because Start-Process joins
        // ArgumentList with spaces; a path with spaces would split otherwise.
        val ps = "Start-Sleep -Seconds 3; " +
            "\$p = Start-Process -FilePath 'msiexec.exe' " +
            "-ArgumentList @('/i', '\"' + $src + '\"', '/passive', '/norestart') " +
            "-Wait -PassThru; " +
            "Add-Content -LiteralPath $log -Value (\"msiexec exit \" + \$p.ExitCode); " +
            "if (\$p.ExitCode -eq 0) { Remove-Item -LiteralPath $remove, $pending -ErrorAction SilentlyContinue }"
        return Base64.getEncoder().encodeToString(ps.toByteArray(Charsets.UTF_16LE))
    }

    // Dir of a portable Windows install, taken from the app path. Null without an
    // app path or when PT runs from <Program Files>\PT (an MSI install). Null or
    // empty program files entries are ignored; with none left C:\Program Files
    // is assumed.
    internal fun winPortableDir(appPath: String?, programFiles: List<String?>): File? {
        // Slashes are normalised first, so "C:/Apps/PT/PT.exe" gives "C:\Apps\PT". A path with no
        // separator gives "" and then null.
        val under = appPath?.replace('/', '\\')?.substringBeforeLast('\\', "")?.ifEmpty { null } ?: return null
        // Trailing backslashes are trimmed and case is ignored, so ProgramFiles "C:\Program
        // Files\" with app dir "c:\program files\pt" counts as installed.
        val installed = programFiles.filterNot { it.isNullOrEmpty() }.ifEmpty { listOf("""C:\Program Files""") }
            .any { under.trimEnd('\\').equals("${it!!.replace('/', '\\').trimEnd('\\')}\\PT", ignoreCase = true) }
        return if (installed) null else File(under)
    }

    // Windows only. Checks both %ProgramFiles% and %ProgramW6432%, so a 32-bit
    // JVM still sees the 64-bit Program Files.
    private fun portableDir(): File? {
        val os = System.getProperty("os.name") ?: ""
        if (!os.startsWith("Windows")) return null
        return winPortableDir(
            System.getProperty("jpackage.app-path"),
            listOf(System.getenv("ProgramFiles"), System.getenv("ProgramW6432")),
        )
    }

    // $w waits for the running PT to be gone, like the mac installer, then expands
    // the zip next to the tree. A failed extract never removes the app, only a
    // finished swap retires the old one. Failures land in update.log.
    @Suppress("LongMethod")
    internal fun winPortableCommand(zip: File, app: File, d: File, pid: Long): String {
        val z = winPortableCommandQuote(zip.path)
        val a = winPortableCommandQuote(app.path)
        val log = winPortableCommandQuote(File(d, "update.log").path)
        val pend = winPortableCommandQuote(File(d, "pending.txt").path)
        val ps = """
            ${'$'}w = $pid; ${'$'}zip = $z; ${'$'}app = $a
            ${'$'}log = $log; ${'$'}pend = $pend
            ${'$'}new = ${'$'}app + '.updating'; ${'$'}old = ${'$'}app + '.old'
            function L(${'$'}s) { Add-Content -LiteralPath ${'$'}log -Value ((Get-Date).ToString('o') + ' ' + ${'$'}s) }
            Wait-Process -Id ${'$'}w -Timeout 120 -ErrorAction SilentlyContinue
            Start-Sleep -Seconds 1
            try {
              if (Test-Path -LiteralPath ${'$'}new) { Remove-Item -LiteralPath ${'$'}new -Recurse -Force }
              Expand-Archive -LiteralPath ${'$'}zip -DestinationPath ${'$'}new -Force
              ${'$'}src = Join-Path ${'$'}new 'PT'
              if (-not (Test-Path -LiteralPath (Join-Path ${'$'}src 'PT.exe'))) { throw 'no PT\PT.exe in zip' }
              if (Test-Path -LiteralPath ${'$'}old) { Remove-Item -LiteralPath ${'$'}old -Recurse -Force }
              Rename-Item -LiteralPath ${'$'}app -NewName (Split-Path ${'$'}old -Leaf)
              try { Move-Item -LiteralPath ${'$'}src -Destination ${'$'}app }
              catch { Rename-Item -LiteralPath ${'$'}old -NewName (Split-Path ${'$'}app -Leaf); throw }
              Remove-Item -LiteralPath ${'$'}old -Recurse -Force -ErrorAction SilentlyContinue
              Remove-Item -LiteralPath ${'$'}zip, ${'$'}pend -ErrorAction SilentlyContinue
              L 'portable installed'
            } catch { L ('portable install failed: ' + ${'$'}_) }
            finally { if (Test-Path -LiteralPath ${'$'}new) { Remove-Item -LiteralPath ${'$'}new -Recurse -Force -ErrorAction SilentlyContinue } }
        """.trimIndent()
        return Base64.getEncoder().encodeToString(ps.toByteArray(Charsets.UTF_16LE))
    }

    private fun winPortableInstall(zip: File, app: File, d: File) {
        // Output is discarded; the script writes its own timestamped lines to update.log through
        // L.
        ProcessBuilder(
            "powershell.exe", "-NoProfile", "-NonInteractive", "-WindowStyle", "Hidden",
            "-EncodedCommand", winPortableCommand(zip, app, d, ProcessHandle.current().pid()),
        ).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        log("spawned portable install ${zip.name} -> $app")
    }

    private fun winInstall(msi: File, d: File) {
        ProcessBuilder(
            "powershell.exe",
            "-NoProfile",
            "-NonInteractive",
            "-WindowStyle",
            "Hidden",
            "-EncodedCommand",
            winCommand(msi, d),
        )
            .redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .start()
        log("spawned msiexec ${msi.name}")
    }

    // PowerShell single-quoted literal; an embedded quote is doubled.
    private fun winCommandQuote(s: String): String = "'" + s.replace("'", "''") + "'"
    /**
     * This is the same rule as winCommandQuote, so "C:\it's\PT" becomes 'C:\it''s\PT'.
     */
    private fun winPortableCommandQuote(s: String): String = "'" + s.replace("'", "''") + "'"
}
