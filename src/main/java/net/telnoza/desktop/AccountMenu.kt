/*
 * Draws the account controls: a header menu that lists the saved accounts, switches to one, adds
 * an account or signs out, and a Settings block that signs out or deletes the account after asking
 * for the password. Both run their network jobs in a composition coroutine scope through guarded,
 * which clears the shared failure state first and then puts a readable message there if the job
 * fails. The menu reads the saved accounts from the store only while it is open, and reads them
 * again after a Remove by bumping a counter. After a deletion the account's saved record is
 * dropped before the parent is told the session is gone.
 */
package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.add_account
import net.telnoza.desktop.generated.balance_left_amount
import net.telnoza.desktop.generated.cancel
import net.telnoza.desktop.generated.delete_account
import net.telnoza.desktop.generated.deleting_your_account_can_t_be_undone_e
import net.telnoza.desktop.generated.open_positions_n
import net.telnoza.desktop.generated.password
import net.telnoza.desktop.generated.remove
import net.telnoza.desktop.generated.sign_out_d
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.shared.Accounts
import net.telnoza.shared.Me
import net.telnoza.shared.userText

import org.jetbrains.compose.resources.stringResource

/**
 * Test tag of the header button that shows the signed-in e-mail and opens the menu.
 */
const val ACCOUNT_MENU_TAG = "account-menu"
/** Prefix of a saved account's entry (switch) and of its Remove button; the account id follows. */
const val ACCOUNT_SAVED_TAG = "account-saved-"
/**
 * Prefix of the Remove button beside a saved account; the account id follows.
 */
const val ACCOUNT_FORGET_TAG = "account-forget-"
/**
 * Test tag of the menu's "Add account" entry.
 */
const val ACCOUNT_ADD_TAG = "account-add"
/**
 * Test tag shared by the menu's sign-out entry and the Settings sign-out button.
 */
const val ACCOUNT_SIGN_OUT_TAG = "account-sign-out"
/**
 * Test tag of the text button that only opens the delete confirmation.
 */
const val ACCOUNT_DELETE_TAG = "account-delete"
/**
 * Test tag of the password field in the delete confirmation.
 */
const val ACCOUNT_DELETE_PASS_TAG = "account-delete-pass"
/**
 * Test tag of the button that runs the deletion.
 */
const val ACCOUNT_DELETE_GO_TAG = "account-delete-go"

/**
 * The account switcher in the header: saved accounts, add, sign out. [onMe] takes the new account,
 * null when signed out; [onRelogin] gets the e-mail of a saved account whose session expired.
 */
@Composable
internal fun AccountMenu(me: Me, onMe: (Me?) -> Unit, onRelogin: (String) -> Unit = { onMe(null) }) {
    // Read during composition because stringResource is composable; the coroutines below get it as
    // a plain string.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val scope = rememberCoroutineScope()
    // An empty string means no error; any other text shows in red beside the menu button.
    val failure = remember { mutableStateOf("") }
    // Bumped by a forget, so the list reads the store again.
    val seq = remember { mutableStateOf(0) }
    var open by remember { mutableStateOf(false) }
    var saved by remember { mutableStateOf(emptyList<Accounts.Saved>()) }
    // Runs again when the menu opens, when a Remove bumps seq, or when the account changes;
    // nothing is read while closed. The signed-in account is left out, so with saved A and B and A
    // signed in, only B is listed.
    LaunchedEffect(open, seq.value, me.id) {
        if (open) saved = withContext(deskIo) { loadSavedAccounts() }.filter { it.id != me.id }
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (failure.value.isNotEmpty()) Text(failure.value, color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.labelSmall)
        Box {
            // Opening the menu clears the last error so it does not outlive the action that caused
            // it.
            TextButton(onClick = { failure.value = ""; open = true }, Modifier.testTag(ACCOUNT_MENU_TAG)) { Text(me.email) }
            DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                // Clicking an entry closes the menu before switching. The Remove button leaves the
                // menu open, so the seq bump reloads the list in place.
                saved.forEach { a ->
                    DropdownMenuItem(
                        text = { Text(a.email) },
                        onClick = {
                            open = false
                            scope.guarded(failure, generic) { switchAccountOrRelogin(me, a, generic, failure, onMe, onRelogin) }
                        },
                        modifier = Modifier.testTag(ACCOUNT_SAVED_TAG + a.id),
                        trailingIcon = {
                            TextButton(onClick = { scope.guarded(failure, generic) { forgetAndBump(a.id, seq) } },
                                Modifier.testTag(ACCOUNT_FORGET_TAG + a.id)) { Text(stringResource(Res.string.remove)) }
                        },
                    )
                }
                // The add job gets a callback that reports a signed-out state through onMe(null).
                DropdownMenuItem(
                    text = { Text(stringResource(Res.string.add_account)) },
                    onClick = { open = false; scope.guarded(failure, generic) { addAccount({ onMe(null) }, me) } },
                    modifier = Modifier.testTag(ACCOUNT_ADD_TAG),
                )
                // The sign-out label fills the {d} placeholder with the account's e-mail.
                DropdownMenuItem(
                    text = { Text(stringResource(Res.string.sign_out_d).replace("{d}", me.email)) },
                    onClick = { open = false; scope.guarded(failure, generic) { signOutAccount({ onMe(null) }, me) } },
                    modifier = Modifier.testTag(ACCOUNT_SIGN_OUT_TAG),
                )
            }
        }
    }
}

/** The account block of Settings: sign out, delete the account. */
@Composable
internal fun AccountBlock(me: Me, onMe: (Me?) -> Unit) {
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val scope = rememberCoroutineScope()
    val password = remember { mutableStateOf("") }
    val done = remember { mutableStateOf(false) }
    val failure = remember { mutableStateOf("") }
    val detail = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    var asking by remember { mutableStateOf(false) }
    // Both templates are read here because stringResource cannot be called inside the coroutine
    // that runs the deletion.
    val nTemplate = stringResource(Res.string.open_positions_n)
    val amountTemplate = stringResource(Res.string.balance_left_amount)
    val danger = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(me.email, style = MaterialTheme.typography.titleSmall)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Disabled while a deletion runs, so a sign-out cannot start in the middle of one.
            OutlinedButton(onClick = { scope.guarded(failure, generic) { signOutAccount({ onMe(null) }, me) } },
                enabled = !busy.value, modifier = Modifier.testTag(ACCOUNT_SIGN_OUT_TAG)) {
                Text(stringResource(Res.string.sign_out_d).replace("{d}", me.email))
            }
            // Only shows the confirmation; nothing is deleted until the red button is pressed.
            TextButton(onClick = { asking = true }, Modifier.testTag(ACCOUNT_DELETE_TAG)) {
                Text(stringResource(Res.string.delete_account), color = MaterialTheme.colorScheme.error)
            }
        }
        if (asking) {
            Dim(stringResource(Res.string.deleting_your_account_can_t_be_undone_e))
            OutlinedTextField(
                value = password.value, onValueChange = { password.value = it },
                label = { Text(stringResource(Res.string.password)) }, singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.typingField().width(360.dp).testTag(ACCOUNT_DELETE_PASS_TAG),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Cancel also wipes the typed password, so reopening the confirmation starts
                // empty.
                TextButton(onClick = { asking = false; password.value = "" }) { Text(stringResource(Res.string.cancel)) }
                // Enabled only with a password typed and no deletion running. A click clears the
                // old failure and detail before the job starts.
                Button(
                    onClick = {
                        busy.value = true; failure.value = ""; detail.value = null
                        scope.launch {
                            // deleteAccountFlow fills the given states. The saved record is
                            // removed on deskIo before onMe(null), so the menu will not offer the
                            // deleted account later.
                            deleteAccountFlow(password, done, generic, nTemplate, amountTemplate,
                                failure, detail, busy)
                            // The account is gone: drop its saved record too.
                            if (done.value) { withContext(deskIo) { forgetSavedAccount(me.id) }; onMe(null) }
                        }
                    },
                    enabled = !busy.value && password.value.isNotEmpty(), colors = danger,
                    modifier = Modifier.testTag(ACCOUNT_DELETE_GO_TAG),
                ) { Text(stringResource(Res.string.delete_account)) }
            }
        }
        if (failure.value.isNotEmpty()) Text(failure.value, color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall)
        // Extra detail from the flow, shown dimmed only when set.
        detail.value?.let { Dim(it) }
    }
}

/** Runs an account job; a failure (not a cancellation) lands in [failure]. */
private fun CoroutineScope.guarded(failure: MutableState<String>, generic: String, job: suspend () -> Unit) = launch {
    failure.value = ""
    runCatching { job() }.onFailure { if (it !is CancellationException) failure.value = userText(it, generic) }
}
