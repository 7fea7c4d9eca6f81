package net.telnoza.desktop

/** Gate for hotkey diagnostics: enabled when the env var PT_HOTKEY_LOG is "1". */
object DeskDebug {
    /**
     * Read once at object load; an unset or other value disables logging.
     */
    val hotkeyLog = System.getenv("PT_HOTKEY_LOG") == "1"
}
