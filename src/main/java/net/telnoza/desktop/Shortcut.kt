package net.telnoza.desktop

import org.jetbrains.compose.resources.StringResource

/** One app-wide shortcut. [display] renders the platform glyph string (⌃/⌥/⇧/⌘, or
 *  Ctrl/Alt/Shift). [act] is the action the shortcut runs; null = a hint only.
 *  [arg] parameterises the action (e.g. the section index). */
data class Shortcut(
    val label: StringResource,
    val key: String,
    val mods: Set<Mod> = emptySet(),
    val act: Act? = null,
    val arg: Int = 0,
) {
    /** Whether this key is actually wired to an action. */
    val wired: Boolean get() = act != null
    fun display(mac: Boolean): String {
        val ctrl = if (mac) "⌃" else "Ctrl"
        val alt = if (mac) "⌥" else "Alt"
        val shift = if (mac) "⇧" else "Shift"
        // ⌘ on macOS, Ctrl elsewhere.
        val cmd = if (mac) "⌘" else "Ctrl"
        // Modifiers are listed as Ctrl, Alt, Shift, Cmd whatever the set order. With mods {CTRL,
        // CMD} and key "F" this gives "⌃ ⌘ F" on macOS and "Ctrl+F" elsewhere.
        val parts = mutableListOf<String>()
        if (Mod.CTRL in mods) parts.add(ctrl)
        if (Mod.OPT in mods) parts.add(alt)
        if (Mod.SHIFT in mods) parts.add(shift)
        if (Mod.CMD in mods) parts.add(cmd)
        // A set, so Ctrl and ⌘ both shown as "Ctrl" appear only once.
        val seen = LinkedHashSet(parts)
        seen.add(key)
        return seen.joinToString(if (mac) " " else "+")
    }
}
