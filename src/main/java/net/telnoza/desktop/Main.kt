package net.telnoza.desktop

import androidx.compose.ui.window.application

/** Entry point. */
fun main(args: Array<String>) {
    // Every uncaught failure is logged and shown; report never throws.
    Thread.setDefaultUncaughtExceptionHandler { _, t -> CrashLog.report(t) }
    val link = WinLink.linkArg(args)
    if (WinLink.isWindows()) {
        // Another instance took the link (and raised its window): this launch ends here.
        if (!WinLink.claim(link)) return
        WinLink.register()
    } else if (DeskOs.isLinux()) {
        LinuxLink.register()
    }
    // Queued by DeskLink until Terminal installs its handler.
    link?.let(DeskLink::open)
    application(content = ComposableSingletons.applicationContent)
}
