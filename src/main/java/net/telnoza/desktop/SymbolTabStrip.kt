/*
 * Draws a horizontally scrolling row of chart tabs, then a button that opens a symbol search
 * popup, then a thin divider. The caller owns the tab list and the active index. The strip only
 * reports what the user did: a tab index through onPick and onClose, and the chosen symbol's id
 * through onAdd. The popup is composed only while the strip's local picking flag is true, so its
 * search text starts empty each time it opens. The constants below are test tags for the tabs,
 * close buttons, picker, field and rows.
 */
package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import org.jetbrains.compose.resources.stringResource

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.close_tab
import net.telnoza.desktop.generated.live_6867
import net.telnoza.desktop.generated.new_tab
import net.telnoza.desktop.generated.no_matching_symbol
import net.telnoza.desktop.generated.search_symbols
import net.telnoza.shared.Interval
import net.telnoza.shared.SymTab
import net.telnoza.shared.Symbol

/**
 * Chart symbol tab strip: one pill per pinned symbol, the shown one highlighted, × to close
 * (only when more than one), and a + new-tab button that opens an inline symbol picker.
 */
internal const val SYM_TAB_TAG = "sym-tab-"
/**
 * Tags that end in a dash get a suffix: the tab index for tabs and close buttons, and the symbol
 * id for picker rows, so a test can address one element.
 */
internal const val SYM_TAB_CLOSE_TAG = "sym-tab-close-"
internal const val SYM_TAB_ADD_TAG = "sym-tab-add"
internal const val SYM_PICKER_TAG = "sym-picker"
internal const val SYM_PICKER_FIELD_TAG = "sym-picker-field"
internal const val SYM_PICKER_ROW_TAG = "sym-picker-row-"

/**
 * active is a position in tabs, and the pill at that position is highlighted. An index outside 0
 * until tabs.size highlights nothing. onPick and onClose get tab indices, while onAdd gets a
 * Symbol id.
 */
@Composable
fun SymbolTabStrip(
    syms: List<Symbol>,
    tabs: List<SymTab>,
    active: Int,
    onPick: (Int) -> Unit,
    onClose: (Int) -> Unit,
    onAdd: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val cs = MaterialTheme.colorScheme
    val closeTabDesc = stringResource(Res.string.close_tab)
    val live = stringResource(Res.string.live_6867)
    // Survives recomposition of this strip and does nothing but decide whether SymbolPicker is
    // composed; the + button flips it and both picker callbacks clear it.
    var picking by remember { mutableStateOf(false) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(cs.surface)
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Indices stay those of tabs even when some tabs are skipped, so onPick, onClose and the
        // test tags always refer to the caller's positions.
        tabs.forEachIndexed { idx, tab ->
            val sym = syms.firstOrNull { it.id == tab.id } ?: return@forEachIndexed
            // A tab whose symbol is missing from syms draws no pill, and its
            // index is simply never shown.
            val base = sym.code.replace("/", "")
            // Example: code "EUR/USD" with Interval.Live gives "EURUSD " followed by the localized
            // live string; any other interval appends its own label.
            val label = "$base ${if (tab.interval == Interval.Live) live else tab.interval.label}"
            val isActive = idx == active
            // The pill itself is the selector; the × close sits inside as its own target.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(if (isActive) cs.primary.copy(alpha = 0.12f) else cs.surface)
                    .clickable { onPick(idx) }
                    .padding(start = 10.dp, end = if (tabs.size > 1) 4.dp else 10.dp, top = 2.dp, bottom = 2.dp)
                    .testTag(SYM_TAB_TAG + idx),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    label,
                    style = MaterialTheme.typography.labelLarge,
                    color = if (isActive) cs.primary else cs.onSurfaceVariant,
                    fontWeight = if (isActive) FontWeight.SemiBold else FontWeight.Normal,
                )
                // tabs.size counts every tab, including ones skipped for a missing symbol, so with
                // two tabs and one unresolved symbol the single drawn pill still shows ×.
                if (tabs.size > 1) {
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .clip(RoundedCornerShape(50))
                            .clickable(role = Role.Button) { onClose(idx) }
                            .semantics { contentDescription = "$closeTabDesc $label" }
                            .testTag(SYM_TAB_CLOSE_TAG + idx),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("×", style = MaterialTheme.typography.labelLarge, color = cs.onSurfaceVariant)
                    }
                }
            }
        }
        val newTabDesc = stringResource(Res.string.new_tab)
        // + opens the inline symbol picker (an overlay anchored under the button).
        Box(contentAlignment = Alignment.TopStart) {
            Box(
                modifier = Modifier
                    .size(26.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .clickable(role = Role.Button) { picking = !picking }
                    .semantics { contentDescription = newTabDesc }
                    .testTag(SYM_TAB_ADD_TAG),
                contentAlignment = Alignment.Center,
            ) {
                Text("+", style = MaterialTheme.typography.titleMedium, color = cs.primary)
            }
            // Because the picker leaves composition when picking turns false, its remembered query
            // and scroll position are discarded on every close.
            if (picking) {
                SymbolPicker(
                    syms = syms,
                    onPick = { picking = false; onAdd(it) },
                    onDismiss = { picking = false },
                )
            }
        }
    }
    // This divider is a second node emitted next to the Row, so the caller's layout places it and
    // the modifier parameter does not reach it.
    Box(Modifier.fillMaxWidth().height(1.dp).background(cs.outline))
}

// A searchable symbol picker popup — focuses its field on open so the user can type
// immediately, filters on each keystroke, and picks the first match on Enter or a row on click.
@Composable
private fun SymbolPicker(
    syms: List<Symbol>,
    onPick: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    val cs = MaterialTheme.colorScheme
    var q by remember { mutableStateOf("") }
    // Keyed on q and syms, so filtering reruns only when either changes. The query is trimmed,
    // stripped of "/" and uppercased, and each code is stripped and uppercased the same way; e.g.
    // query "eur/u " becomes "EURU", which is contained in "EURUSD" from "EUR/USD". A blank query
    // keeps every symbol in its original order.
    val matches = remember(q, syms) {
        val g = q.trim().replace("/", "").uppercase()
        syms.filter { g.isEmpty() || it.code.replace("/", "").uppercase().contains(g) }
    }
    val focus = remember { FocusRequester() }
    // IntOffset is in pixels, not dp, so the 30 px drop below the anchor does not scale with
    // screen density. focusable = true lets the popup take keyboard input for the field.
    Popup(
        alignment = Alignment.TopStart,
        offset = IntOffset(0, 30),
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        Column(
            modifier = Modifier
                .width(220.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(cs.surface)
                .border(1.dp, cs.outline, RoundedCornerShape(8.dp))
                .padding(8.dp)
                .testTag(SYM_PICKER_TAG),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .background(cs.onSurface.copy(alpha = 0.05f))
                    .padding(horizontal = 8.dp, vertical = 6.dp),
            ) {
                // The placeholder sits in the same Box beneath the field and vanishes once q has
                // any character, including a space.
                if (q.isEmpty()) Text(stringResource(Res.string.search_symbols), style = MaterialTheme.typography.labelMedium, color = cs.onSurfaceVariant)
                BasicTextField(
                    value = q,
                    onValueChange = { q = it },
                    singleLine = true,
                    textStyle = MaterialTheme.typography.labelMedium.copy(color = cs.onSurface),
                    cursorBrush = SolidColor(cs.onSurface),
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focus)
                        .typingField()
                        .onPreviewKeyEvent { e ->
                            if (e.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                            // Only KeyDown events reach here, so each press acts once; key-up and
                            // all other keys are returned unhandled to the field.
                            when (e.key) {
                                // Escape uses the same onDismiss that the popup's own dismiss
                                // request calls, so both paths just clear picking.
                                Key.Escape -> { onDismiss(); true }
                                // Enter is consumed even when nothing matches; in that case
                                // nothing is picked and the popup stays open. Otherwise the first
                                // match in syms order is chosen.
                                Key.Enter -> { matches.firstOrNull()?.let { onPick(it.id) }; true }
                                else -> false
                            }
                        }
                        .testTag(SYM_PICKER_FIELD_TAG),
                )
            }
            // The list is capped at 260.dp tall and scrolls past that, so a long symbol list
            // cannot push the popup off screen.
            Column(
                modifier = Modifier
                    .heightIn(max = 260.dp)
                    .verticalScroll(rememberScrollState())
                    .padding(top = 4.dp),
            ) {
                // The empty-state text appears whenever the filter leaves nothing, which includes
                // the case where syms itself is empty.
                if (matches.isEmpty()) {
                    Text(
                        stringResource(Res.string.no_matching_symbol),
                        style = MaterialTheme.typography.labelMedium,
                        color = cs.onSurfaceVariant,
                        modifier = Modifier.padding(8.dp),
                    )
                }
                // Rows show codes without "/" and report the symbol's id, not its position in
                // matches, matching what onAdd expects.
                matches.forEach { s ->
                    Text(
                        s.code.replace("/", ""),
                        style = MaterialTheme.typography.labelLarge,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(4.dp))
                            .clickable { onPick(s.id) }
                            .padding(horizontal = 8.dp, vertical = 6.dp)
                            .testTag(SYM_PICKER_ROW_TAG + s.id),
                    )
                }
            }
        }
    }
    // Runs once per opening, after the first composition, so the user can type at once;
    // runCatching keeps a failed focus request from throwing, and the popup then simply opens
    // without focus.
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
}
