package net.telnoza.desktop

import java.awt.Desktop
import java.io.File
import java.net.URI

/**
 * Linux desktop plumbing for the desktop target's OS-coupled call sites.
 *
 * The XDG path resolution and downloads parsing take their environment
 * inputs (env value + `$HOME`) as parameters, so they can be tested with
 * synthetic values. Each thin getter feeds in the real environment read.
 *
 * Browser-opening uses `xdg-open` on Linux when it is present. Everywhere
 * else, or when it cannot be started, `java.awt.Desktop.browse` decides.
 */
object DeskOs {

    fun osName(): String = System.getProperty("os.name").orEmpty()

    fun isLinux(os: String = osName()): Boolean = os.startsWith("Linux")

    private val home: String get() = System.getProperty("user.home").orEmpty()

    /** `env` when present and absolute, else `$HOME/<fallback>`. */
    internal fun xdg(env: String?, home: String, fallback: String): File =
        env?.takeIf { it.isNotEmpty() && it.startsWith("/") }?.let { File(it) } ?: File(home, fallback)

    /** $XDG_CACHE_HOME or ~/.cache. */
    fun cacheHome(env: String? = System.getenv("XDG_CACHE_HOME"), home: String = DeskOs.home): File =
        xdg(env, home, ".cache")

    /** $XDG_STATE_HOME or ~/.local/state. */
    fun stateHome(env: String? = System.getenv("XDG_STATE_HOME"), home: String = DeskOs.home): File =
        xdg(env, home, ".local/state")

    /** $XDG_DATA_HOME or ~/.local/share. */
    fun dataHome(env: String? = System.getenv("XDG_DATA_HOME"), home: String = DeskOs.home): File =
        xdg(env, home, ".local/share")

    /** $XDG_CONFIG_HOME or ~/.config. */
    fun configHome(env: String? = System.getenv("XDG_CONFIG_HOME"), home: String = DeskOs.home): File =
        xdg(env, home, ".config")

    /**
     * The XDG download directory per `XDG_DOWNLOAD_DIR` in user-dirs.dirs
     * content. Accepts `"$HOME/..."` and absolute values; anything else is
     * unknown.
     */
    internal fun downloadDir(userDirs: String?, home: String): File? {
        // The first matching line wins, and commented lines starting with # never match.
        val line = userDirs?.lineSequence()?.map { it.trim() }
            ?.firstOrNull { it.startsWith("XDG_DOWNLOAD_DIR=") } ?: return null
        // Quotes are stripped only when both ends have them, e.g. "$HOME/Downloads" in quotes
        // becomes File(home, "Downloads").
        val value = line.removePrefix("XDG_DOWNLOAD_DIR=").trim().removeSurrounding("\"")
        return when {
            // A bare $HOME with no trailing slash matches neither branch and yields null.
            value.startsWith("${'$'}HOME/") -> File(home, value.removePrefix("${'$'}HOME/"))
            value.startsWith("/") -> File(value)
            else -> null
        }
    }

    /** The effective download directory, or null when it cannot be found. */
    fun linuxDownloadDir(): File? = runCatching {
        val config = File(configHome(), "user-dirs.dirs")
        // A missing file gives null, and read errors are swallowed by runCatching.
        downloadDir(if (config.isFile) config.readText() else null, home)
    }.getOrNull()

    /** The first `tool` executable found on `PATH`. */
    internal fun onPath(tool: String, path: String? = System.getenv("PATH")): File? =
        path.orEmpty().split(File.pathSeparatorChar)
            .asSequence().filter { it.isNotEmpty() }
            .map { File(it, tool) }
            .firstOrNull { it.isFile && it.canExecute() }

    /** Open a URL in the system browser. */
    fun browse(url: String) {
        // Falls through to Desktop when not on Linux, when xdg-open is not on PATH, or when it
        // fails to start.
        if (isLinux() && xdgOpen(url)) return
        Desktop.getDesktop().browse(URI(url))
    }

    /** Spawn `xdg-open target`; false when the tool is absent or cannot start. */
    fun xdgOpen(target: String): Boolean {
        val tool = onPath("xdg-open") ?: return false
        return runCatching {
            // start() returns without waiting, so true means only that the process launched, not
            // that a browser opened.
            ProcessBuilder(tool.path, target)
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .start()
            true
        }.getOrDefault(false)
    }
}
