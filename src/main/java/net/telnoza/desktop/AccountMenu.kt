package net.telnoza.desktop

import androidx.compose.runtime.Composable

import net.telnoza.shared.Me

/** The account switcher in the header: saved accounts, add, sign out. [onMe] takes the new account, null when signed out. */
@Composable
internal fun AccountMenu(me: Me, onMe: (Me?) -> Unit) {
}

/** The account block of Settings: sign out, delete the account. */
@Composable
internal fun AccountBlock(me: Me, onMe: (Me?) -> Unit) {
}
