package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.confirm
import net.telnoza.desktop.generated.six_digit_code
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.totp_is_on
import net.telnoza.desktop.generated.totp_scan
import net.telnoza.desktop.generated.totp_title
import net.telnoza.desktop.generated.turn_off
import net.telnoza.desktop.generated.turn_on_google_authenticator_3a52
import net.telnoza.shared.Api
import net.telnoza.shared.Me
import org.jetbrains.compose.resources.stringResource

const val TOTP_START_TAG = "totp-start"
const val TOTP_SECRET_TAG = "totp-secret"
const val TOTP_CODE_TAG = "totp-code"
const val TOTP_CONFIRM_TAG = "totp-confirm"
const val TOTP_DISABLE_TAG = "totp-disable"

/** Authenticator (TOTP) card: off → start (key and QR) → confirm with a code; on → turn off with a code.
 *  A new [TotpKick.seq] (the verification banner) starts the setup. [onMe] takes the account after a change. */
@Composable
internal fun TotpCard(me: Me, onMe: (Me) -> Unit, modifier: Modifier = Modifier) {
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val scope = rememberCoroutineScope()
    val secret = remember { mutableStateOf("") }
    val uri = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val reload = remember { mutableStateOf(0) }
    val failure = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val note = remember { mutableStateOf<String?>(null) }
    fun start() {
        busy.value = true; failure.value = ""; note.value = null
        scope.launch { totpLoad(secret, uri, generic, failure, busy) }
    }
    LaunchedEffect(TotpKick.seq) {
        if (TotpKick.seq != TotpKick.used) { TotpKick.used = TotpKick.seq; if (!me.totp && secret.value.isEmpty()) start() }
    }
    // A confirm or disable bumps reload: the account is asked again so the header banner follows.
    LaunchedEffect(reload.value) {
        if (reload.value > 0) runCatching { withContext(deskIo) { Api.me() } }.onSuccess(onMe)
    }
    fun send(disable: Boolean) {
        busy.value = true; failure.value = ""; note.value = null
        scope.launch {
            if (disable) totpDisableFlow(code.value, { note.value = it; code.value = "" }, reload, generic, failure, busy)
            else totpConfirmFlow(code, secret, uri, reload, generic, failure, busy)
        }
    }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(stringResource(Res.string.totp_title), style = MaterialTheme.typography.titleSmall)
        when {
            me.totp -> Dim(stringResource(Res.string.totp_is_on))
            secret.value.isEmpty() -> Button(::start, Modifier.testTag(TOTP_START_TAG), enabled = !busy.value) {
                Text(stringResource(Res.string.turn_on_google_authenticator_3a52))
            }
            else -> {
                Dim(stringResource(Res.string.totp_scan))
                QrImage(uri.value)
                SelectionContainer { Text(secret.value, Modifier.testTag(TOTP_SECRET_TAG), style = MaterialTheme.typography.bodySmall) }
            }
        }
        if (me.totp || secret.value.isNotEmpty()) Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            OutlinedTextField(
                value = code.value,
                onValueChange = { v -> code.value = v.filter { it.isDigit() }.take(6) },
                modifier = Modifier.width(180.dp).typingField().testTag(TOTP_CODE_TAG),
                placeholder = { Text(stringResource(Res.string.six_digit_code)) },
                singleLine = true,
            )
            Button(
                { send(me.totp) },
                Modifier.testTag(if (me.totp) TOTP_DISABLE_TAG else TOTP_CONFIRM_TAG),
                enabled = !busy.value && code.value.length == 6,
            ) { Text(stringResource(if (me.totp) Res.string.turn_off else Res.string.confirm)) }
        }
        if (failure.value.isNotEmpty()) Text(failure.value, color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.labelSmall)
        note.value?.let { Dim(it) }
    }
}
