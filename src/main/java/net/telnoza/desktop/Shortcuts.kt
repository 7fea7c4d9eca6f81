package net.telnoza.desktop

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.cancel_all_orders
import net.telnoza.desktop.generated.cancel_close_panel
import net.telnoza.desktop.generated.chart_full_screen
import net.telnoza.desktop.generated.clear_drawings_465d
import net.telnoza.desktop.generated.close_all_positions_asks_first
import net.telnoza.desktop.generated.confirm_order
import net.telnoza.desktop.generated.detach_chart_window
import net.telnoza.desktop.generated.open_funds
import net.telnoza.desktop.generated.open_portfolio
import net.telnoza.desktop.generated.order_down
import net.telnoza.desktop.generated.order_up
import net.telnoza.desktop.generated.previous_next_symbol
import net.telnoza.desktop.generated.search_symbols
import net.telnoza.desktop.generated.settings
import net.telnoza.desktop.generated.stake_8f52
import net.telnoza.desktop.generated.switch_drawing_tool
import net.telnoza.desktop.generated.switch_expiry
import net.telnoza.desktop.generated.switch_live_demo
import net.telnoza.desktop.generated.switch_markets_fixed_return
import org.jetbrains.compose.resources.StringResource

/**
 * The app-wide shortcut map — one list used both for the shortcut hints and
 * for matching key events.
 */
object Shortcuts {
    /**
     * List order matters, because match returns the first entry whose modifiers and key fit.
     * Section args are Section ordinals, and -1 marks the markets view.
     */
    val all: List<Shortcut> = listOf(
        // ── Order ──
        Shortcut(Res.string.order_up, "↑", act = Act.Order, arg = 1),
        Shortcut(Res.string.order_down, "↓", act = Act.Order, arg = 2),
        // ── Expiry ──
        Shortcut(Res.string.switch_expiry, "1 … 6", act = Act.Expiry),
        Shortcut(Res.string.stake_8f52, "↑ / ↓", setOf(Mod.OPT), act = Act.Stake),
        Shortcut(Res.string.switch_live_demo, "D", setOf(Mod.CMD)),
        // ── Chart / markets ──
        Shortcut(Res.string.search_symbols, "K", setOf(Mod.CMD), act = Act.Search),
        Shortcut(Res.string.detach_chart_window, "N", setOf(Mod.CMD, Mod.SHIFT), act = Act.Detach),
        Shortcut(Res.string.switch_drawing_tool, "T", act = Act.DrawTool),
        Shortcut(Res.string.clear_drawings_465d, "⌫", setOf(Mod.CMD), act = Act.ClearMarks),
        Shortcut(Res.string.close_all_positions_asks_first, "C", setOf(Mod.CMD, Mod.SHIFT)),
        // ── Section nav ──
        Shortcut(Res.string.switch_markets_fixed_return, "1", setOf(Mod.CMD), Act.Section, -1),
        Shortcut(Res.string.open_portfolio, "2", setOf(Mod.CMD), Act.Section, Section.Positions.ordinal),
        Shortcut(Res.string.open_funds, "3", setOf(Mod.CMD), Act.Section, Section.Funds.ordinal),
        Shortcut(Res.string.settings, ",", setOf(Mod.CMD), Act.Section, Section.Settings.ordinal),
        // ── Order panel ──
        Shortcut(Res.string.confirm_order, "⏎", act = Act.Confirm),
        Shortcut(Res.string.cancel_close_panel, "Esc", act = Act.Cancel),
        Shortcut(Res.string.previous_next_symbol, "[ / ]", setOf(Mod.CMD), act = Act.Symbol),
        Shortcut(Res.string.chart_full_screen, "F", setOf(Mod.CTRL, Mod.CMD), act = Act.ChartFull),
        Shortcut(Res.string.cancel_all_orders, "⌫", setOf(Mod.CMD, Mod.SHIFT)),
    )

    /**
     * A missing os.name counts as not macOS.
     */
    val isMac: Boolean = (System.getProperty("os.name") ?: "").startsWith("Mac")

    /**
     * Off macOS, Cmd is read as Ctrl. For example {CMD, SHIFT} becomes {SHIFT, CTRL}, and {CTRL,
     * CMD} becomes {CTRL}.
     */
    fun winMods(m: Set<Mod>): Set<Mod> = if (Mod.CMD in m) (m - Mod.CMD) + Mod.CTRL else m

    /**
     * Returns the first entry with this label, or null if none has it.
     */
    fun find(label: StringResource): Shortcut? = all.firstOrNull { it.label == label }

    /** Resolve a key event to the shortcut it triggers on this platform, plus the
     *  resolved arg (the digit ladder step, or the arrow-key stake direction) — or
     *  null if no shortcut matches. Modifiers are passed as booleans so this
     *  stays free of any Compose/AWT key type (callable from anything) and the
     *  per-platform differences are decided once, here. [cmd] only counts on
     *  macOS. [mac] is a parameter so matching can be pinned to one platform
     *  regardless of the host OS. */
    fun match(key: String, cmd: Boolean = false, opt: Boolean = false, ctrl: Boolean = false,
              shift: Boolean = false, mac: Boolean = isMac): Pair<Shortcut, Int>? {
        val pressed = buildSet {
            // Off macOS a Ctrl press has to come in as ctrl, because cmd is dropped.
            if (cmd && mac) add(Mod.CMD)   // ⌘ only exists on macOS
            if (opt) add(Mod.OPT)
            if (ctrl) add(Mod.CTRL)
            if (shift) add(Mod.SHIFT)
        }
        val want = if (mac) pressed else winMods(pressed)
        for (s in all) {
            // Both sides are compared after the same mapping, so an entry written with CMD matches
            // Ctrl on other platforms. The sets must be exactly equal, so an extra modifier never
            // matches.
            if ((if (mac) s.mods else winMods(s.mods)) != want) continue
            // A non-fitting key skips to the next entry instead of failing the whole match.
            val arg = when (s.key) {
                "1 … 6" -> key.toIntOrNull()?.takeIf { it in 1..6 } ?: continue  // ladder step 1–6
                "↑ / ↓" -> when (key) { "↑" -> 1; "↓" -> -1; else -> continue }  // stake direction
                "[ / ]" -> when (key) { "[" -> -1; "]" -> 1; else -> continue }   // symbol prev/next
                else -> if (s.key == key) s.arg else continue            // literal key glyph
            }
            // Cmd+2 yields (open_portfolio entry, Section.Positions.ordinal), and "4" yields
            // ladder step 4. Entries without an act also match here.
            return s to arg
        }
        return null
    }
}
