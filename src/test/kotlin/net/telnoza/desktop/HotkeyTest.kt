package net.telnoza.desktop

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

/** hotkeyFor maps a key press through Shortcuts; plain keys are dropped while typing or in a dialog. */
class HotkeyTest {
    private val mac = Shortcuts.isMac

    // Cmd on macOS, Ctrl elsewhere.
    private fun cmd(key: String, typing: Boolean = false, seq: Int = 1) =
        hotkeyFor(key, meta = mac, alt = false, ctrl = !mac, shift = false, typingOrModal = typing, seq = seq)

    private fun plain(key: String?, typing: Boolean = false, seq: Int = 1) =
        hotkeyFor(key, meta = false, alt = false, ctrl = false, shift = false, typingOrModal = typing, seq = seq)

    @Test fun mapsShortcuts() {
        assertEquals(Hotkey(7, Act.Order, 1), plain("↑", seq = 7))
        assertEquals(Hotkey(1, Act.Expiry, 4), plain("4"))
        assertEquals(Hotkey(1, Act.DrawTool, 0), plain("T"))
        assertEquals(Hotkey(1, Act.Section, Section.Positions.ordinal), cmd("2"))
        assertEquals(Hotkey(1, Act.Section, -1), cmd("1"))
        assertEquals(Hotkey(1, Act.Symbol, 1), cmd("]"))
        assertEquals(Hotkey(1, Act.Stake, -1), hotkeyFor("↓", false, true, false, false, false, 1))
    }

    @Test fun ignoresPlainKeysWhileTyping() {
        assertNull(plain("↑", typing = true))
        assertNull(plain("T", typing = true))
        assertNull(plain("⏎", typing = true))
        // A chord with a modifier still works from a text field.
        assertEquals(Hotkey(2, Act.Search, 0), cmd("K", typing = true, seq = 2))
    }

    @Test fun noActionNoHotkey() {
        assertNull(plain(null))
        assertNull(plain("Q"))
        // Listed as a hint only (no act).
        assertNull(cmd("D"))
    }
}
