/*
 * Shows a dialog that collects an identity document's type, number, holder name and optional
 * expiry, then sends them for review. All input, the sending flag and the error message live in
 * remembered Compose state inside the dialog. The submit button checks that number and holder are
 * non-blank, then launches the injectable submit function on deskIo. On success it calls onSent;
 * on failure it shows a user-facing message. Test tags on each control let UI tests find them.
 */
package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.driver_s_license
import net.telnoza.desktop.generated.document_number
import net.telnoza.desktop.generated.document_number_and_name_are_both_requir
import net.telnoza.desktop.generated.expiry_yyyy_mm_dd_leave_empty_if_none
import net.telnoza.desktop.generated.name_on_the_document
import net.telnoza.desktop.generated.national_id
import net.telnoza.desktop.generated.passport
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.shared.Api
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.stringResource

internal const val KYC_DOCS_TAG = "kyc-docs"

internal const val KYC_NO_TAG = "kyc-no"

internal const val KYC_HOLDER_TAG = "kyc-holder"

internal const val KYC_EXPIRY_TAG = "kyc-expiry"

internal const val KYC_SUBMIT_TAG = "kyc-submit"

internal const val KYC_TYPE_TAG = "kyc-type-" // + docType: 1 NID, 2 Passport, 3 Driver

/**
 * The submit parameter defaults to the shared API call, so tests can pass a fake. The dialog never
 * closes itself after a successful send; the caller decides that through onSent or onClose.
 */
@Composable
internal fun KycDialog(
    onClose: () -> Unit,
    onSent: () -> Unit,
    /** Sends the entered document; defaults to Api.submitKyc. */
    submit: suspend (docType: Int, no: String, holder: String, expiry: String) -> Unit =
        { t, n, h, e -> Api.submitKyc(t, n, h, e) },
) {
    // Both messages are resolved during composition because stringResource is composable and
    // cannot be called from the click handler or the coroutine.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val bothRequired = stringResource(Res.string.document_number_and_name_are_both_requir)
    val scope = rememberCoroutineScope()
    // Starts at 1, the first chip, so some document type is always selected.
    var docType by remember { mutableStateOf(1) }
    var no by remember { mutableStateOf("") }
    var holder by remember { mutableStateOf("") }
    var expiry by remember { mutableStateOf("") }
    // While true, the submit button is disabled to block duplicate requests; Close stays usable.
    var sending by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            TextButton(
                enabled = !sending,
                modifier = Modifier.testTag(KYC_SUBMIT_TAG),
                onClick = {
                    if (no.isBlank() || holder.isBlank()) { error = bothRequired; return@TextButton }
                    sending = true
                    error = null
                    scope.launch {
                        // runCatching also catches cancellation, so the failure branch filters out
                        // CancellationException and shows no error when the scope is cancelled.
                        runCatching {
                            withContext(deskIo) {
                                // Values are trimmed only here; the fields keep what was typed. A
                                // blank expiry is sent as an empty string, matching its label.
                                // Because the check above uses isBlank, a number of only spaces
                                // counts as missing.
                                submit(docType, no.trim(), holder.trim(), expiry.trim())
                            }
                        }.onSuccess { onSent() }.onFailure { if (it !is CancellationException) error = it.userText(generic) }
                        // Reached after both success and failure, since runCatching swallows the
                        // exception, so the button is re-enabled either way.
                        sending = false
                    }
                },
            ) { Text("Submit for review") }
        },
        dismissButton = { TextButton(onClick = onClose) { Text("Close") } },
        title = { Text("Identity verification") },
        text = {
            Column(Modifier.width(380.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                    // Each pair maps the numeric code sent to submit to its chip label, and the
                    // code also suffixes the chip's test tag.
                    listOf(
                        1 to Res.string.national_id,
                        2 to Res.string.passport,
                        3 to Res.string.driver_s_license,
                    ).forEach { (t, label) ->
                        FilterChip(
                            selected = docType == t,
                            onClick = { docType = t },
                            label = { Text(stringResource(label)) },
                            modifier = Modifier.testTag(KYC_TYPE_TAG + t),
                        )
                    }
                }
                KycField(no, { no = it }, stringResource(Res.string.document_number), KYC_NO_TAG)
                KycField(holder, { holder = it }, stringResource(Res.string.name_on_the_document), KYC_HOLDER_TAG)
                KycField(
                    expiry, { expiry = it },
                    stringResource(Res.string.expiry_yyyy_mm_dd_leave_empty_if_none),
                    KYC_EXPIRY_TAG,
                )
                // Shown only while error is non-null; starting a new submission clears it.
                error?.let {
                    Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelMedium)
                }
            }
        },
    )
}

/**
 * Shared single-line field that fills the dialog width, applies typingField, and attaches the
 * given test tag.
 */
@Composable
private fun KycField(value: String, set: (String) -> Unit, label: String, tag: String) {
    OutlinedTextField(
        value = value,
        onValueChange = set,
        label = { Text(label) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth().typingField().testTag(tag),
    )
}
