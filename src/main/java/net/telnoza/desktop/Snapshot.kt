package net.telnoza.desktop

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toAwtImage
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import java.awt.Desktop
import java.io.File
import java.time.Instant
import java.time.ZoneId

import javax.imageio.ImageIO

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.saved_to_downloads
import net.telnoza.desktop.generated.show_in_folder

import org.jetbrains.compose.resources.stringResource

/**
 * Chart snapshot export: writes a Compose image to a PNG file and can reveal it in the
 * platform file manager.
 */
object Snapshot {

    /**
     * Opens the platform file manager with `f` selected. Best-effort and never throws, so a
     * missing handler does not surface as an error. macOS/Windows have a true "select in file
     * manager" verb; on Linux and elsewhere the parent folder is opened instead.
     */
    fun reveal(f: File) {
        // A missing os.name property becomes empty, which matches no branch and falls to the
        // generic folder open.
        val os = System.getProperty("os.name") ?: ""
        // Any failure is swallowed here, including a file with no parent folder.
        runCatching {
            when {
                os.startsWith("Mac") -> ProcessBuilder("open", "-R", f.path).start()
                os.startsWith("Windows") -> ProcessBuilder("explorer.exe", "/select,", f.path).start()
                DeskOs.isLinux(os) -> {
                    val folder = f.parentFile.path
                    // If xdg-open cannot be used, AWT's Desktop opens the folder instead.
                    if (!DeskOs.xdgOpen(folder)) Desktop.getDesktop().open(f.parentFile)
                }
                else -> Desktop.getDesktop().open(f.parentFile)
            }
        }
    }

    /** When set, [dir] returns this folder instead of looking one up. */
    internal var dirOverride: java.io.File? = null

    /**
     * Where shares land: the platform Downloads folder on Linux, else `~/Downloads`,
     * else `~/` as a last resort.
     */
    fun dir(): java.io.File {
        dirOverride?.let { return it }
        val home = java.io.File(System.getProperty("user.home") ?: "")
        if (DeskOs.isLinux()) {
            // A configured Linux download folder that is not an existing directory is skipped in
            // favour of ~/Downloads.
            DeskOs.linuxDownloadDir()?.takeIf { it.isDirectory }?.let { return it }
        }
        val dl = java.io.File(home, "Downloads")
        return if (dl.isDirectory) dl else home
    }

    /** PT-<symbol>-<interval>-<yyyymmdd-hhmmss>.png, symbol filesystem-safe. */
    fun name(code: String, interval: String, atMs: Long): String {
        // Uses the system time zone, so the stamp is local wall-clock time, zero-padded; 9:05:07
        // gives 090507.
        val t = Instant.ofEpochMilli(atMs).atZone(ZoneId.systemDefault())
        val stamp = "%04d%02d%02d-%02d%02d%02d".format(
            t.year, t.monthValue, t.dayOfMonth, t.hour, t.minute, t.second
        )
        // Unicode letters and digits are kept; other characters become '-', so "BTC/USD" becomes
        // "BTC-USD".
        val safe = code.ifBlank { "chart" }.map { c ->
            if (c.isLetterOrDigit() || c == '-' || c == '_') c else '-'
        }.joinToString("")
        return "PT-$safe-$interval-$stamp.png"
    }

    /**
     * Any exception yields null instead of throwing.
     */
    fun write(img: ImageBitmap, file: java.io.File): java.io.File? = runCatching {
        ImageIO.write(img.toAwtImage(), "png", file)
        file
    }.getOrNull()
}

/**
 * Lets UI tests find the reveal link.
 */
const val REVEAL_TAG = "reveal-in-folder"

/** Note naming where a saved file landed, with a link that reveals it in the file manager. */
@Composable
fun SavedNote(name: String, modifier: Modifier = Modifier) {
    // The note assumes the file was saved into this same folder, since the link reveals File(dir,
    // name).
    val dir = Snapshot.dir()
    // Only the folder's own name is compared, so any folder called Downloads gets the short label.
    // Any other folder is shown by its full path.
    val where = if (dir.name == "Downloads") {
        stringResource(Res.string.saved_to_downloads)
    } else {
        dir.path
    }
    Row(modifier, horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Text("$where · $name",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall)
        Text(stringResource(Res.string.show_in_folder),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier
                .padding(start = 8.dp)
                // Revealing is best-effort; the link is its own click target.
                .clickable { Snapshot.reveal(File(dir, name)) }
                .testTag(REVEAL_TAG))
    }
}
