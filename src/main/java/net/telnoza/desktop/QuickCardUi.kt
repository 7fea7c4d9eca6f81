package net.telnoza.desktop

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.close_this_card
import net.telnoza.desktop.generated.one_click_trading
import net.telnoza.desktop.generated.show_the_one_click_switch_on_the_order_t
import org.jetbrains.compose.resources.stringResource

// Close control for the quick-trade card and the matching settings rows.

// Test tags for the close control and its menu items.
const val QUICK_CARD_CLOSE_TAG = "quick-card-close"
/**
 * Tests find the close control and menu items by these tags.
 */
const val QUICK_CARD_SESSION_TAG = "quick-card-session"
const val QUICK_CARD_FOREVER_TAG = "quick-card-forever"

/**
 * A small close control in the card's corner. Clicking opens a menu; both
 * items hide the card for this session, and the second also stores the
 * choice so the card stays hidden. It can be shown again from the settings.
 */
@Composable
fun QuickCardClose() {
    // Coroutines launched from this scope are cancelled when this control leaves the composition,
    // unless they run NonCancellable.
    val scope = rememberCoroutineScope()
    var expanded by remember { mutableStateOf(false) }
    val closeLabel = stringResource(Res.string.close_this_card)
    // A plain × as its own 24dp round target; the dropdown is anchored to the
    // surrounding box.
    Box(contentAlignment = Alignment.TopStart) {
        // The round clip also bounds the click ripple to the circle.
        Box(
            modifier = Modifier.size(24.dp).clip(RoundedCornerShape(50))
                .clickable(role = Role.Button) { expanded = true }
                .semantics { contentDescription = closeLabel }
                .testTag(QUICK_CARD_CLOSE_TAG),
            contentAlignment = Alignment.Center,
        ) {
            Text("×", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
        }
        // Dismissing the menu by clicking outside it leaves the card shown.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            DropdownMenuItem(
                text = { Text("Close this card") },
                onClick = {
                    expanded = false
                    QuickCardState.session = true
                },
                modifier = Modifier.testTag(QUICK_CARD_SESSION_TAG),
            )
            // The session flag is set synchronously so the card hides at once, while the lasting
            // choice is stored in a coroutine and may finish later; NonCancellable keeps that
            // coroutine going when the hidden card takes this control, and its scope, away.
            DropdownMenuItem(
                text = { Text("Close, and don't show it again") },
                onClick = {
                    expanded = false
                    QuickCardState.session = true
                    scope.launch(NonCancellable) { QuickCardState.setForever(true) }
                },
                modifier = Modifier.testTag(QUICK_CARD_FOREVER_TAG),
            )
        }
    }
}

/**
 * Settings rows for one-click trading and for showing the quick-trade card.
 */
@Composable
fun TradingPrefsRows() {
    val scope = rememberCoroutineScope()
    Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
        PrefSwitchRow(
            label = stringResource(Res.string.one_click_trading),
            on = DeskPrefs.oneClick,
            tag = "pref-one-click",
            onChange = {
                DeskPrefs.oneClick = it
                DeskPrefs.save()
            },
        )
        // The switch means "show", while the stored state means "hidden".
        PrefSwitchRow(
            label = stringResource(Res.string.show_the_one_click_switch_on_the_order_t),
            on = !QuickCardState.hidden,
            tag = "pref-quick-card",
            onChange = { show ->
                QuickCardState.session = !show
                scope.launch { QuickCardState.setForever(!show) }
            },
        )
    }
}

@Composable
internal fun PrefSwitchRow(label: String, on: Boolean, tag: String, onChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The label takes all spare width, which keeps the switch at the row's end and lets long
        // labels wrap.
        Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
        // The switch only mirrors `on`; unless `onChange` updates the state that `on` is read
        // from, the switch snaps back after a click.
        Switch(
            checked = on,
            onCheckedChange = onChange,
            modifier = Modifier.testTag(tag),
        )
    }
}
