/*
 * Maps a Compose key event to a symbol-picker action. The returned Boolean tells the caller
 * whether the event was consumed, so a true result keeps it from reaching other handlers.
 */
package net.telnoza.desktop

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import net.telnoza.shared.Symbol

// Only key-down events are handled: Enter picks the first hit, Escape dismisses.
internal fun symbolPickerKeyHandler(
    hits: List<Symbol>,
    onDismiss: () -> Unit,
    onPick: (Int) -> Unit,
    e: KeyEvent,
): Boolean {
    // Key-up events return false, so releasing Enter or Escape is left to other handlers.
    if (e.type != KeyEventType.KeyDown) return false
    return when (e.key) {
        Key.Enter -> {
            // With no hits, Enter still returns true, consuming the key without calling onPick.
            hits.firstOrNull()?.let { onPick(it.id) }
            true
        }
        Key.Escape -> {
            onDismiss()
            true
        }
        else -> false
    }
}
