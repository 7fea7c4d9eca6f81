package net.telnoza.desktop

/** An action [act] with its argument [arg], identified by [seq]. */
internal data class Hotkey(val seq: Int, val act: Act, val arg: Int)
