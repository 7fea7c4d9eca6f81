package net.telnoza.desktop

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Closes the dialog when Escape is pressed and consumes that event; every other
 * key event is left unhandled.
 */
internal class EscapeKeyHandler(private val onClose: () -> Unit) : (KeyEvent) -> Boolean {
    override fun invoke(e: KeyEvent): Boolean {
        // Only KeyDown counts, so releasing Escape returns false and does not call onClose again.
        return if (e.type == KeyEventType.KeyDown && e.key == Key.Escape) {
            onClose()
            true
        } else {
            // Returning false lets other handlers receive the event.
            false
        }
    }
}
