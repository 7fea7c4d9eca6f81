package net.telnoza.desktop

import java.awt.Desktop
import java.awt.EventQueue
import java.awt.Frame
import java.awt.Window
import java.util.Collections

import net.telnoza.shared.Api
import net.telnoza.shared.DeepLink
import net.telnoza.shared.Dest
import net.telnoza.shared.Ref

/** The desk's own routing over the shared [DeepLink] vocabulary. */
object DeskLink {
    fun sectionOf(d: Dest): Section = when (d) {
        Dest.Markets, is Dest.MarketDetail -> Section.Markets
        Dest.Fixed -> Section.Binary
        Dest.Portfolio, Dest.History -> Section.Positions
        Dest.Funds -> Section.Funds
        Dest.Social, Dest.Copies, is Dest.TraderDetail -> Section.Social
        Dest.Settings, Dest.Language, Dest.Notify, Dest.Legal, Dest.Me -> Section.Settings
        Dest.Help -> Section.Support
        Dest.Activity -> Section.Activity
        is Dest.GoogleAuth -> Section.Settings
        is Dest.AppleAuth -> Section.Settings
    }

    /** Whether the OS URL handler was registered. */
    var installed = false
        private set

    /**
     * Route the OS's URLs to [onDest], first delivering any that were queued.
     * True if the handler was registered.
     */
    fun install(onDest: (Dest) -> Unit): Boolean {
        handler = onDest
        // The handler is set before this copy-and-clear, so each queued link goes out once, on the
        // AWT thread, and never back into pending.
        val queued = pending.toList()
        pending.clear()
        queued.forEach(::deliver)
        // Queued links are delivered even when the OS handler can't be registered.
        installed = Desktop.isDesktopSupported() &&
            Desktop.getDesktop().let { d ->
                d.isSupported(Desktop.Action.APP_OPEN_URI) && doInstall(d, onDest)
            }
        return installed
    }

    /** Queued until [install] sets a handler; otherwise handed over on the AWT thread. */
    fun deliver(d: Dest) {
        val h = handler
        if (h == null) pending.add(d) else EventQueue.invokeLater { h(d) }
    }

    /** Open a link however it arrived, noting any ref code in it. */
    fun open(link: String) {
        sawRef(link)
        DeepLink.parse(link)?.let(::deliver)
    }

    private var handler: ((Dest) -> Unit)? = null
    private val pending = Collections.synchronizedList(mutableListOf<Dest>())

    /** Bring the first visible window forward, restoring it if minimized. */
    fun raise() = EventQueue.invokeLater {
        val w = Window.getWindows().firstOrNull { it.isVisible } ?: return@invokeLater
        if (w is Frame && w.extendedState and Frame.ICONIFIED != 0) {
            w.extendedState = Frame.NORMAL
        }
        w.toFront()
        w.requestFocus()
    }

    /**
     * Any failure to register counts as not installed rather than propagating.
     */
    private fun doInstall(d: Desktop, onDest: (Dest) -> Unit): Boolean = try {
        // The OS handler calls onDest directly, without the invokeLater hop that deliver uses.
        d.setOpenURIHandler { e ->
            sawRef(e.uri?.toString())
            DeepLink.parse(e.uri?.toString())?.let(onDest)
        }
        true
    } catch (e: Throwable) {
        false
    }

    /** Note a ref code found in [link], and report it to the server once per code. */
    private fun sawRef(link: String?) {
        val code = Ref.fromLink(link ?: "") ?: return
        DeskPrefs.refSaw(code)
        // Only a repeat of the last reported code is skipped: A, A reports once; A, B, A reports
        // three times.
        if (DeskPrefs.refHit == code) return
        DeskPrefs.refHit = code
        // refHit is set before the call, so a failed report is not retried, and its errors are
        // dropped.
        Thread { runCatching { Api.promoHit(code) } }.start()
    }
}
