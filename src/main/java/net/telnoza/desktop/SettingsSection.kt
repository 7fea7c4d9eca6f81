package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import net.telnoza.shared.Me

/** The Settings section; [onMe] takes the account after a change, null once signed out. */
@Composable
internal fun SettingsSection(me: Me, onMe: (Me?) -> Unit) {
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        TierCard()
        SessionsCard()
        NotifyPane()
        TradingPrefsRows()
        AccountBlock(me, onMe)
    }
}
