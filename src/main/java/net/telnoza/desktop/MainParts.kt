package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyShortcut
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import java.awt.Dimension
import java.awt.GraphicsEnvironment

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.pt_logo

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** Column widths of the copy-trading tables (rank, sparkline, the copy button, the trader's least). */
val RANK_COL = 32.dp
val TRADER_COL_MIN = 160.dp
val SPARK_COL = 96.dp
val COPY_COL = 120.dp

const val SHORTCUTS_TAG = "shortcuts"

/** The window icon. */
object AppIcon {
    val painter: Painter @Composable get() = painterResource(Res.drawable.pt_logo)
}

/** One row of the shortcuts list: a label and its keys as this platform shows them. */
data class Chord(val label: StringResource, val keys: String)

/** Column header cell of the copy-trading tables. */
@Composable
fun HeadCell(text: String, width: Dp, alignEnd: Boolean = false) {
    Text(text, Modifier.width(width), color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelMedium, maxLines = 1,
        textAlign = if (alignEnd) TextAlign.End else TextAlign.Start)
}

/** Every shortcut with its keys; the ones that only hint (no action yet) follow a divider. */
@Composable
fun ShortcutsList() {
    val (wired, hints) = Shortcuts.all.partition { it.wired }
    // null is the divider row.
    val rows: List<Chord?> = wired.map { Chord(it.label, it.display(Shortcuts.isMac)) } + null +
        hints.map { Chord(it.label, it.display(Shortcuts.isMac)) }
    val cs = MaterialTheme.colorScheme
    LazyColumn(
        Modifier.fillMaxSize().background(cs.background).padding(16.dp).testTag(SHORTCUTS_TAG),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        items(rows.size, key = ShortcutsListKeyAt({ it?.label?.key ?: "divider" }, rows),
            contentType = ShortcutsListNullKey) { i ->
            val c = rows[i]
            if (c == null) {
                HorizontalDivider(Modifier.padding(vertical = 6.dp), color = cs.outline)
            } else Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(c.label), Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                Text(
                    c.keys,
                    Modifier.clip(RoundedCornerShape(6.dp)).background(cs.surfaceVariant)
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    color = cs.onSurfaceVariant, style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * The hotkey a key press triggers, or null. [key] is the [keyName] glyph. While a text field or a
 * dialog holds the keyboard, shortcuts without a modifier are left to it (one stray letter must
 * not place an order).
 */
internal fun hotkeyFor(key: String?, meta: Boolean, alt: Boolean, ctrl: Boolean, shift: Boolean,
                       typingOrModal: Boolean, seq: Int): Hotkey? {
    val (s, arg) = Shortcuts.match(key ?: return null, cmd = meta, opt = alt, ctrl = ctrl, shift = shift) ?: return null
    if (typingOrModal && s.mods.isEmpty()) return null
    return Hotkey(seq, s.act ?: return null, arg)
}

/** A key as the glyph [Shortcuts] writes: arrows, ⏎, Esc, ⌫, brackets, comma, digits, capitals. */
fun keyName(k: Key, codePoint: Int): String? = when (k) {
    Key.DirectionUp -> "↑"
    Key.DirectionDown -> "↓"
    Key.Enter, Key.NumPadEnter -> "⏎"
    Key.Escape -> "Esc"
    Key.Backspace -> "⌫"
    Key.LeftBracket -> "["
    Key.RightBracket -> "]"
    Key.Comma -> ","
    else -> when (val vk = k.nativeKeyCode) {
        // AWT's VK_0..9, VK_A..Z and VK_NUMPAD0..9: the key itself, whatever Ctrl/Cmd did to the char.
        in 48..57, in 65..90 -> vk.toChar().toString()
        in 96..105 -> (vk - 48).toChar().toString()
        // Other printable keys by what they type.
        else -> codePoint.takeIf { it in 33..126 }?.toChar()?.uppercase()
    }
}

/** The menu accelerator for the shortcut labelled [label], on key [k]; Cmd is Ctrl off macOS. */
fun key(label: StringResource, k: Key): KeyShortcut? {
    val m = Shortcuts.find(label)?.mods ?: return null
    val mods = if (Shortcuts.isMac) m else Shortcuts.winMods(m)
    return KeyShortcut(k, ctrl = Mod.CTRL in mods, meta = Mod.CMD in mods, alt = Mod.OPT in mods, shift = Mod.SHIFT in mods)
}

/** Usable screen area, or null when there is no screen (headless). */
private fun screen() = runCatching { GraphicsEnvironment.getLocalGraphicsEnvironment().maximumWindowBounds }.getOrNull()

/** The main window's floor, never more than the screen. */
fun minWindowSize(): Dimension = Dimension(960, 600).also { d ->
    screen()?.let { d.width = minOf(d.width, it.width); d.height = minOf(d.height, it.height) }
}

/** Whether the default 1200×800 window fits the screen (else the window opens maximized). */
fun fitsDefaultWindow(): Boolean = screen()?.let { it.width >= 1200 && it.height >= 800 } ?: true
