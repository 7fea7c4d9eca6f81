/*
 * Shows a modal sign-in dialog that collects an email and password, then runs Api.login followed
 * by Api.me on deskIo and hands the resulting Me to onSignedIn. The remembered state (mail, pass,
 * busy, failure) is shared by the submit lambda, the password field's Enter handler and the
 * confirm button. All three apply the same gate: not busy, a non-blank email and a non-empty
 * password. A failed call shows an error line under the fields, and Close or an outside dismiss
 * calls onDismiss.
 */
package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.close
import net.telnoza.desktop.generated.email
import net.telnoza.desktop.generated.password
import net.telnoza.desktop.generated.sign_in
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.your_session_has_expired_sign_in_again_t
import net.telnoza.shared.Api
import net.telnoza.shared.Me
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.stringResource

/**
 * Base test tag; the password field and confirm button append "-pass" and "-go" to it.
 */
internal const val REAUTH_TAG = "reauth"

/**
 * Re-establishes a desktop session after the server ran out.
 *
 * @param email who to pre-fill
 * @param onSignedIn fires once the new session has been confirmed, not merely
 *   accepted
 * @param onDismiss called when the dialog is dismissed or its dismiss button is
 *   pressed
 */
@Composable
internal fun ReauthDialog(email: String, onSignedIn: (Me) -> Unit, onDismiss: () -> Unit) {
    // Seeded once from email; later changes to the email argument do not reset what the user
    // typed.
    var mail by remember { mutableStateOf(email) }
    var pass by remember { mutableStateOf("") }
    // True while a request is in flight; it blocks a second submit from either Enter or the
    // button.
    var busy by remember { mutableStateOf(false) }
    // Null means no error line is shown; it is cleared at the start of each attempt.
    var failure by remember { mutableStateOf<String?>(null) }
    // Resolved here in composable scope because the coroutine below cannot call stringResource.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val scope = rememberCoroutineScope()

    /*
     * Two calls, and the second is not optional.  login() proves the password;
     * me() is what proves a session came back.
     */
    val go = remember(scope, onSignedIn, generic) {
        {
            // mail, pass and busy are State-backed, so this remembered lambda reads their current
            // values at call time rather than those captured at first composition. A
            // whitespace-only email such as "   " fails isNotBlank, but a password of one space
            // passes isNotEmpty.
            if (!busy && mail.isNotBlank() && pass.isNotEmpty()) {
                busy = true
                failure = null
                scope.launch {
                    runCatching {
                        withContext(deskIo) {
                            Api.login(mail.trim(), pass)
                            // Its result is the value of withContext and therefore what reaches
                            // onSignedIn; if login succeeds but this call throws, the failure path
                            // runs instead.
                            Api.me()
                        }
                    }.onSuccess(onSignedIn)
                        .onFailure { e ->
                            if (e !is CancellationException) failure = userText(e, generic)
                        }
                    // Runs after both success and failure, re-enabling the controls.
                    busy = false
                }
            }
        }
    }

    AlertDialog(
        modifier = Modifier.testTag(REAUTH_TAG),
        onDismissRequest = onDismiss,
        title = { Text(stringResource(Res.string.sign_in)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    stringResource(Res.string.your_session_has_expired_sign_in_again_t),
                    style = MaterialTheme.typography.bodyMedium,
                )
                OutlinedTextField(
                    modifier = Modifier.typingField().fillMaxWidth(),
                    value = mail,
                    onValueChange = { mail = it },
                    label = { Text(stringResource(Res.string.email)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    singleLine = true,
                )
                OutlinedTextField(
                    modifier = Modifier.typingField().fillMaxWidth()
                        .testTag(REAUTH_TAG + "-pass")
                        .onPreviewKeyEvent { e ->
                            val press =
                                e.type == KeyEventType.KeyDown &&
                                    (e.key == Key.Enter || e.key == Key.NumPadEnter)
                            // Returning false passes the key on to the field's normal handling;
                            // only an Enter or NumPadEnter key-down that passes the same gate as
                            // the button is consumed.
                            if (!press || busy || mail.isBlank() || pass.isEmpty()) {
                                false
                            } else {
                                go()
                                true
                            }
                        },
                    value = pass,
                    onValueChange = { pass = it },
                    label = { Text(stringResource(Res.string.password)) },
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                )
                // Renders only when the last attempt failed.
                failure?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
        confirmButton = {
            TextButton(
                modifier = Modifier.testTag(REAUTH_TAG + "-go"),
                enabled = !busy && mail.isNotBlank() && pass.isNotEmpty(),
                onClick = go,
            ) { Text(stringResource(Res.string.sign_in)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(Res.string.close)) } },
    )
}
