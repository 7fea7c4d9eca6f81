package net.telnoza.desktop

import java.awt.Dimension
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.time.Instant
import javax.imageio.ImageIO
import javax.swing.JFrame
import javax.swing.JOptionPane
import javax.swing.JScrollPane
import javax.swing.JTextArea

object CrashLog {
    /** The crash log file, in the platform's usual place for logs. */
    fun file(): File {
        val os = System.getProperty("os.name").orEmpty()
        val home = System.getProperty("user.home").orEmpty()
        val dir = when {
            // An unset or empty LOCALAPPDATA falls back to the usual path under the user's home.
            os.startsWith("Windows") -> System.getenv("LOCALAPPDATA").orEmpty()
                .ifEmpty { "$home\\AppData\\Local" }.let { File(it, "PT") }
            os.startsWith("Mac") -> File(home, "Library/Logs/PT")
            DeskOs.isLinux(os) -> File(DeskOs.stateHome(), "PT")
            else -> File(home, ".pt")
        }
        return File(dir, "crash.log")
    }

    fun text(t: Throwable): String {
        val stack = StringWriter().also { t.printStackTrace(PrintWriter(it)) }
        return buildString {
            appendLine(Instant.now())
            appendLine("PT ${System.getProperty("jpackage.app-version") ?: "dev"}" +
                (System.getProperty("pt.commit")?.let { " ($it)" } ?: ""))
            for (k in listOf("os.name", "os.version", "os.arch", "java.version", "user.language",
                "user.country", "file.encoding", "sun.jnu.encoding")) {
                appendLine("$k=${System.getProperty(k).orEmpty()}")
            }
            append(stack)
        }
    }

    /** Append a caught failure to the app log, without showing a dialog. */
    fun note(what: String, t: Throwable) {
        // Any failure is swallowed, so noting a failure never raises one of its own.
        runCatching {
            val log = File(file().parentFile, "pt.log")
            log.parentFile.mkdirs()
            // Start the log over once it passes about 1 MB.
            if (log.length() > 1_000_000) log.delete()
            log.appendText("== $what\n${text(t)}\n")
        }
    }

    /** Print the crash, write it to disk, and show it in a dialog. Must not throw. */
    fun report(t: Throwable) {
        // Built once, so stderr, the file and the dialog all show the same timestamp and stack.
        val body = text(t)
        System.err.print(body)
        val file = file()
        // If the directory or file can't be written, the dialog leaves out the file path.
        val wrote = runCatching {
            file.parentFile.mkdirs()
            file.appendText(body + "\n")
        }.isSuccess
        // Swing calls throw in a headless environment, and report must not throw, so any failure
        // here is dropped.
        runCatching {
            val area = JTextArea(if (wrote) "$body\n${file.path}" else body).apply { isEditable = false }
            val pane = JScrollPane(area).apply { preferredSize = Dimension(720, 360) }
            val frame = JFrame().also { f ->
                // Give the dialog's owner frame the app icon when it is bundled.
                runCatching {
                    CrashLog::class.java.getResourceAsStream("/pt-window-icon.png")
                        ?.use { f.iconImage = ImageIO.read(it) }
                }
            }
            JOptionPane.showMessageDialog(frame, pane, "PT", JOptionPane.ERROR_MESSAGE)
            // showMessageDialog blocks until the user closes it, so the owner frame is released
            // only afterwards.
            frame.dispose()
        }
    }
}
