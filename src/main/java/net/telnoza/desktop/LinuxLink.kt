package net.telnoza.desktop

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Registering the desktop entry the way an installer would — writing the file,
 * refreshing desktop-file-utils' cache and claiming x-scheme-handler/pt.
 *
 * A failed step ends up as a line in linuxlink.log.
 *
 * The whole thing runs on a background thread. update-desktop-database is an
 * external process and the UI should not notice.
 */
object LinuxLink {
    /** Written as StartupWMClass so the desktop can match the app's window to this entry. */
    const val WM_CLASS = "net-telnoza-desktop-MainKt"
    const val DESKTOP_NAME = "pt.desktop"

    /** Marks a desktop file as written by a portable build, so a .deb run can
     *  tell it apart and remove it. */
    const val MARKER = "X-PT-Portable=true"

    /** Where the .deb installs the app. */
    const val DEB_ROOT = "/opt/pt"

    /**
     * Start a chain that writes pt.desktop into [apps] so pt:// links open this
     * build, or, when running from the .deb, removes the one a portable build wrote.
     *
     * Logs a skip and does nothing else when [appPath] is not a jpackage launcher.
     */
    fun register(
        appPath: String? = System.getProperty("jpackage.app-path"),
        apps: File = File(DeskOs.dataHome(), "applications"),
    ) {
        val log = File(CrashLog.file().parentFile, "linuxlink.log")
        val dir = appDir(appPath)
        if (appPath == null || dir == null) {
            // Logging failures are swallowed so register never throws to its caller.
            runCatching { log.parentFile.mkdirs(); log.writeText("skip: app-path=$appPath\n") }
            return
        }
        // External processes run here, so the work stays off the caller's thread.
        val t = Thread {
            val out = StringBuilder("app=$appPath\n")
            runCatching { out.append(apply(appPath, dir, apps)) }
                .onFailure { out.append("threw ${it::class.simpleName}: ${it.message}\n") }
            // The log is overwritten, so it only holds the latest run.
            runCatching { log.parentFile.mkdirs(); log.writeText(out.toString()) }
        }
        // A daemon thread does not keep the JVM alive if the app exits mid-chain.
        t.isDaemon = true
        t.name = "pt-linuxlink"
        t.start()
    }

    /**
     * Writes or removes the desktop entry and returns a log of what it did.
     * [run] is injectable so the orchestration can be exercised without the
     * machine having to have the tools on it.
     */
    internal fun apply(
        appPath: String,
        dir: File,
        apps: File,
        run: (List<String>) -> String = { exec(it) },
    ): String {
        val out = StringBuilder()
        val mine = File(apps, DESKTOP_NAME)

        if (isDeb(appPath)) {
            // Only ever take back our own, recognized by MARKER.
            if (!mine.isFile || !mine.readText().contains(MARKER)) return out.append("deb: nothing to do\n").toString()
            out.append("remove portable ${mine.path}: ").append(mine.delete()).append('\n')
            // Hand the scheme to the .desktop file shipped in the package's lib directory.
            val deb = File(dir, "lib").listFiles { f -> f.name.endsWith(".desktop") }?.firstOrNull()
            if (deb != null) out.append(run(listOf("xdg-mime", "default", deb.name, "x-scheme-handler/pt")))
            out.append(run(listOf("update-desktop-database", apps.path)))
            return out.toString()
        }

        // Portable build: write our own entry.
        val icon = File(dir, "lib/PT.png").takeIf { it.isFile }?.path
        val desktop = desktopFile(appPath, icon) ?: return "skip: path has a newline\n"

        // The applications directory may not exist yet.
        apps.mkdirs()
        // An unchanged entry is left alone, which also skips the database refresh.
        if (!mine.isFile || mine.readText() != desktop) {
            val tmp = File(apps, "$DESKTOP_NAME.tmp")
            tmp.writeText(desktop)
            // Writing to a temp file first means the entry is never seen half-written. If the
            // rename onto an existing file fails, the old entry is deleted and the rename is tried
            // once more.
            if (!tmp.renameTo(mine)) { mine.delete(); tmp.renameTo(mine) }
            out.append("wrote ${mine.path}\n")
            out.append(run(listOf("update-desktop-database", apps.path)))
        }
        // Claimed on every run, not only when the file changed.
        out.append(run(listOf("xdg-mime", "default", DESKTOP_NAME, "x-scheme-handler/pt")))
        return out.toString()
    }

    /**
     * The directory that contains bin/ and lib/, or null unless [appPath] is a
     * launcher at .../bin/PT.
     */
    internal fun appDir(appPath: String?): File? {
        val exe = appPath?.let(::File) ?: return null
        // For /opt/pt/bin/PT the result is /opt/pt.
        if (exe.name != "PT") return null
        val bin = exe.parentFile ?: return null
        return if (bin.name == "bin") bin.parentFile else null
    }

    /** Whether [appPath] lies under [DEB_ROOT]. */
    internal fun isDeb(appPath: String?) = appPath?.startsWith("$DEB_ROOT/") == true

    private fun exec(cmd: List<String>) = runCatching {
        val bin = DeskOs.onPath(cmd[0]) ?: return "${cmd[0]}: not on PATH\n"
        val p = ProcessBuilder(listOf(bin.path) + cmd.drop(1)).redirectErrorStream(true).start()
        // Closing stdin stops a tool from waiting on input that never comes.
        p.outputStream.close()
        // Output is read before waiting, so the child cannot stall on a full pipe.
        val text = p.inputStream.bufferedReader().readText().trim()
        // A tool that hangs is killed after 10 seconds and reported as a timeout.
        if (!p.waitFor(10, TimeUnit.SECONDS)) {
            p.destroyForcibly()
            return "${cmd.joinToString(" ")} -> timeout\n"
        }
        "${cmd.joinToString(" ")} -> ${p.exitValue()} $text\n"
    }.getOrElse { "${cmd[0]} threw ${it::class.simpleName}: ${it.message}\n" }

    /** Escape an Exec= argument per the desktop-entry string rules. */
    internal fun execArg(path: String): String =
        path.replace("%", "%%")
            .replace(Regex("([\"`$\\\\])"), "\\\\$1")
            .let { "\"$it\"" }

    /**
     * A value in a key=value section has none of Exec's argument rules. A literal
     * backslash is stored doubled, and only this extra layer makes a spec-
     * conforming reader hand back the single one we meant.
     */
    internal fun keyFileValue(v: String) = v.replace("\\", "\\\\")

    /** null when [exe] or [icon] holds a line break, which a desktop file value cannot hold. */
    internal fun desktopFile(exe: String, icon: String?): String? {
        // A line break would end the Exec= or Icon= line early, and the rest would be read as
        // further keys.
        if (exe.any { it == '\n' || it == '\r' }) return null
        if (icon?.any { it == '\n' || it == '\r' } == true) return null
        return buildString {
            append("[Desktop Entry]\n")
            append("Type=Application\n")
            append("Name=PT\n")
            append("Comment=PT trading terminal\n")
            // The argument is escaped twice. For the path /a\b, execArg gives "/a\\b" and
            // keyFileValue then stores "/a\\\\b" %u.
            append("Exec=").append(keyFileValue(execArg(exe) + " %u")).append('\n')
            if (icon != null) append("Icon=").append(keyFileValue(icon)).append('\n')
            append("Terminal=false\n")
            append("Categories=Office;Finance;\n")
            append("MimeType=x-scheme-handler/pt;\n")
            append("StartupWMClass=").append(LinuxLink.WM_CLASS).append('\n')
            append(LinuxLink.MARKER).append('\n')
        }
    }
}
