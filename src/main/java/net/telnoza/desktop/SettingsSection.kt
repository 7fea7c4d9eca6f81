/*
 * Lays out the account's settings in one scrolling column and can scroll to a card that was asked
 * for. Local display preferences are written into DeskPrefs and saved on each change. The "show me
 * in recent wins" switch is the only one backed by the server: it flips at once and is settled by
 * winsPrefSwitch in a coroutine. The TOTP, sessions and tier cards record their offsets into a
 * map, and a jump effect reads that map to animate the scroll to SettingsJump.target. Help opens
 * as a dialog drawn over a Modal, outside the column.
 */
package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.dark_theme
import net.telnoza.desktop.generated.density
import net.telnoza.desktop.generated.density_comfortable
import net.telnoza.desktop.generated.density_compact
import net.telnoza.desktop.generated.density_standard
import net.telnoza.desktop.generated.help
import net.telnoza.desktop.generated.hide_symbol_list
import net.telnoza.desktop.generated.red_for_up_green_for_down
import net.telnoza.desktop.generated.show_me_in_recent_wins
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.shared.Me
import org.jetbrains.compose.resources.stringResource

const val SETTINGS_TAG = "settings"
const val SETTINGS_HELP_TAG = "settings-help"

/** The Settings section; [onMe] takes the account after a change, null once signed out. */
@Composable
internal fun SettingsSection(me: Me, onMe: (Me?) -> Unit) {
    val scroll = rememberScrollState()
    // Top of each SettingsJump card in the scrolled column.
    val at = remember { mutableStateMapOf<Int, Int>() }
    // Runs on each layout of the card, so a card pushed down by content above it records its new
    // offset.
    fun Modifier.jumpAt(t: Int) = onGloballyPositioned { at[t] = it.positionInParent().y.toInt() }
    LaunchedEffect(SettingsJump.seq) {
        // done is kept outside this composable, so a request already handled is not replayed when
        // the section is composed again with the same seq.
        if (SettingsJump.done == SettingsJump.seq) return@LaunchedEffect
        SettingsJump.done = SettingsJump.seq
        // Follows the card for a moment, as the cards above it grow when their loads land.
        withTimeoutOrNull(1_500) {
            // filterNotNull waits until the target card has been laid out. collectLatest drops a
            // running scroll animation when the offset changes and heads for the new one.
            snapshotFlow { at[SettingsJump.target] }.filterNotNull().collectLatest { scroll.animateScrollTo(it) }
        }
    }
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val scope = rememberCoroutineScope()
    // Seeded from me.showInWins only on first composition; a later me passed in does not reset it.
    val wins = remember { mutableStateOf(me.showInWins) }
    val winsFailure = remember { mutableStateOf<String?>(null) }
    var showHelp by remember { mutableStateOf(false) }
    Column(
        Modifier.fillMaxSize().verticalScroll(scroll).padding(16.dp).testTag(SETTINGS_TAG),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        AccountBlock(me, onMe)
        LangPicker()
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Each local preference is saved right after it is set.
            PrefSwitchRow(stringResource(Res.string.dark_theme), DeskPrefs.dark, "pref-dark") { DeskPrefs.dark = it; DeskPrefs.save() }
            PrefSwitchRow(stringResource(Res.string.red_for_up_green_for_down), DeskPrefs.redUp, "pref-red-up") {
                DeskPrefs.redUp = it; DeskPrefs.save()
            }
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(Res.string.density), Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
                // The chip's index is what DeskPrefs.density stores (0 comfortable, 1 standard, 2
                // compact), so reordering this list changes the meaning of saved values.
                listOf(Res.string.density_comfortable, Res.string.density_standard, Res.string.density_compact).forEachIndexed { i, r ->
                    FilterChip(DeskPrefs.density == i, { DeskPrefs.density = i; DeskPrefs.save() }, { Text(stringResource(r)) },
                        Modifier.testTag("pref-density-$i"))
                }
            }
            PrefSwitchRow(stringResource(Res.string.hide_symbol_list), DeskPrefs.hideSymbols, "pref-hide-symbols") {
                DeskPrefs.hideSymbols = it; DeskPrefs.save()
            }
            TradingPrefsRows()
            // Flipped at once; winsPrefSwitch sets the server's answer, or flips back on a failure.
            PrefSwitchRow(stringResource(Res.string.show_me_in_recent_wins), wins.value, "pref-wins") { v ->
                wins.value = v; winsFailure.value = null
                // The scope belongs to this composition, so leaving the section cancels a change
                // still in flight.
                scope.launch { winsPrefSwitch(v, onMe, wins, generic, winsFailure) }
            }
            // The error stays until the next toggle clears it.
            winsFailure.value?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall) }
        }
        NotifyPane()
        // Only these three cards have jump targets.
        TotpCard(me, onMe, Modifier.jumpAt(SettingsJump.TOTP))
        SessionsCard(Modifier.jumpAt(SettingsJump.SESSIONS))
        TierCard(Modifier.jumpAt(SettingsJump.TIER))
        TextButton({ showHelp = true }, Modifier.testTag(SETTINGS_HELP_TAG)) { Text(stringResource(Res.string.help)) }
    }
    // Placed after the column so the overlay and dialog draw above it; either one's close callback
    // hides both.
    if (showHelp) {
        Modal { showHelp = false }
        HelpCentreDialog(onClose = { showHelp = false })
    }
}
