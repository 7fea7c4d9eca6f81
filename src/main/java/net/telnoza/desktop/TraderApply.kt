/*
 * Shows a header button whose label follows the user's lead-trader application state and opens a
 * dialog for applying, re-applying, viewing review status or viewing the profit share.
 * TraderApplyButton loads the state once and owns it. The dialog reports a newer state back
 * through onState, so the button label updates with it. Both composables pick their mode from
 * applyAction on the state's number, with a missing state treated as -1. Submitting goes through
 * traderApplyDialogSubmit, which is given the dialog's name, error and busy holders so it can
 * write to them directly.
 */
package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.application_rejected
import net.telnoza.desktop.generated.apply_again
import net.telnoza.desktop.generated.apply_to_be_a_lead_trader
import net.telnoza.desktop.generated.cancel
import net.telnoza.desktop.generated.close
import net.telnoza.desktop.generated.copy_trading_suspended
import net.telnoza.desktop.generated.edit_your_bio
import net.telnoza.desktop.generated.more_info_needed
import net.telnoza.desktop.generated.my_profit_share
import net.telnoza.desktop.generated.reviewer_s_note
import net.telnoza.desktop.generated.submit_application
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.trader_name_max_24
import net.telnoza.desktop.generated.under_review
import net.telnoza.desktop.generated.your_profit_share_is_n_you_receive_this
import net.telnoza.shared.ApplyAction
import net.telnoza.shared.TraderApply
import net.telnoza.shared.applyAction
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.stringResource

/** ASCII stable test tags. */
internal const val APPLY_BTN_TAG = "trader-apply-btn"
/**
 * Tags let UI tests find the name field, submit button, next-step text and edit-bio button.
 */
internal const val APPLY_NAME_TAG = "trader-apply-name"
internal const val APPLY_SUBMIT_TAG = "trader-apply-submit"
internal const val APPLY_NOTE_TAG = "trader-apply-note"
internal const val APPLY_EDIT_BIO_TAG = "trader-apply-edit-bio"

/**
 * Header button label for the current application state.
 */
@Composable fun applyLabel(st: TraderApply?): String = stringResource(
    when (applyAction(st?.state ?: -1)) {
        ApplyAction.APPLY -> Res.string.apply_to_be_a_lead_trader
        ApplyAction.PENDING -> Res.string.under_review
        // REAPPLY covers more than one state. State 3 gets the "more info needed" label and any
        // other REAPPLY state reads as rejected.
        ApplyAction.REAPPLY -> if (st?.state == 3) Res.string.more_info_needed else Res.string.application_rejected
        ApplyAction.SHARE -> Res.string.my_profit_share
        ApplyAction.SUSPENDED -> Res.string.copy_trading_suspended
    },
)

/**
 * Header button + dialog (apply / status / re-apply / profit-share).
 * [onEditBio]: called by the share dialog's edit-bio button.
 */
@Composable fun TraderApplyButton(api: TraderApplyApi = TraderApplyApi(), onEditBio: () -> Unit = {}) {
    // This starts as null until the load below succeeds, so the first label is the one applyLabel
    // gives for -1.
    var st by remember { mutableStateOf<TraderApply?>(null) }
    var showDialog by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // The load runs once per composition on deskIo. A failure is dropped without any message,
        // and st then keeps its previous value, null on first load.
        runCatching { withContext(deskIo) { traderApplyLoad(api) } }.onSuccess { st = it }
    }
    // The button is disabled in demo mode, so the dialog cannot be opened there.
    OutlinedButton(
        onClick = { showDialog = true },
        modifier = Modifier.testTag(APPLY_BTN_TAG),
        enabled = !LocalDemo.current,
    ) { Text(applyLabel(st), maxLines = 1) }
    // onEditBio closes this dialog before calling the caller's handler, so the bio editor never
    // opens on top of it.
    if (showDialog) TraderApplyDialog(
        st = st,
        api = api,
        onState = { st = it },
        onClose = { showDialog = false },
        onEditBio = { showDialog = false; onEditBio() },
    )
}

@Composable fun TraderApplyDialog(st: TraderApply?, api: TraderApplyApi, onState: (TraderApply) -> Unit, onClose: () -> Unit, onEditBio: () -> Unit = {}) {
    // The dialog uses the same mapping as the label, so the button text and the dialog mode always
    // agree for a given st.
    val action = applyAction(st?.state ?: -1)
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val scope = rememberCoroutineScope()
    // The name is seeded from the nickname only on first composition. A later st passed in does
    // not reset what the user typed.
    val nameState = remember { mutableStateOf(st?.nickname ?: "") }
    var name by nameState
    // This is kept as a MutableState object, not only a delegate, because traderApplyDialogSubmit
    // clears busy itself when it finishes. The same holds for errState below.
    val busyState = remember { mutableStateOf(false) }
    var busy by busyState
    val errState = remember { mutableStateOf<String?>(null) }
    var err by errState
    // This stays null until the fetch succeeds. While null, the share text is not shown and only
    // the edit-bio button appears.
    var share by remember { mutableStateOf<Int?>(null) }

    // The profit share is fetched only in SHARE mode, once for as long as the dialog stays open.
    if (action == ApplyAction.SHARE) {
        LaunchedEffect(Unit) {
            // A cancellation, such as the dialog closing mid-fetch, is not shown to the user. Any
            // other failure is turned into user text, with the generic server message as the
            // fallback.
            runCatching { withContext(deskIo) { traderApplyProfitShare(api) } }
                .onSuccess { share = it }
                .onFailure { if (it !is CancellationException) err = userText(it, generic) }
        }
    }

    // Only APPLY and REAPPLY can submit. PENDING, SHARE and SUSPENDED show a Close button alone
    // and no Cancel button.
    val canSend = action == ApplyAction.APPLY || action == ApplyAction.REAPPLY
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            if (canSend) {
                // busy stays set until traderApplyDialogSubmit returns, which keeps the button disabled
                // and blocks double submits.
                TextButton(
                    onClick = {
                        busy = true; err = null
                        scope.launch { traderApplyDialogSubmit(api, nameState, { it?.let(onState) }, generic, errState, busyState) }
                    },
                    modifier = Modifier.testTag(APPLY_SUBMIT_TAG),
                    enabled = name.isNotBlank() && !busy,
                ) { Text(if (action == ApplyAction.REAPPLY) stringResource(Res.string.apply_again) else stringResource(Res.string.submit_application)) }
            } else {
                // This Close action only dismisses the dialog; it does not change the state.
                TextButton(onClick = onClose) { Text(stringResource(Res.string.close)) }
            }
        },
        dismissButton = { if (canSend) TextButton(onClick = onClose) { Text(stringResource(Res.string.cancel)) } },
        title = {
            Text(stringResource(if (action == ApplyAction.SHARE) Res.string.my_profit_share else Res.string.apply_to_be_a_lead_trader))
        },
        text = {
            Column(
                modifier = Modifier.width(380.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                when (action) {
                    ApplyAction.SHARE -> {
                        // For example, a bp of 2500 shows "25" and a bp of 1250 shows "12.5".
                        share?.let { bp ->
                            // Basis points -> percent, decimals only when the
                            // split is fractional.
                            val pct = if (bp % 100 == 0) "${bp / 100}" else "${bp / 100.0}"
                            // The percent is placed into the localized string by plain text
                            // replacement of its {n} placeholder.
                            Text(stringResource(Res.string.your_profit_share_is_n_you_receive_this).replace("{n}", pct))
                        }
                        // Button that opens the bio editor.
                        OutlinedButton(onClick = onEditBio, modifier = Modifier.testTag(APPLY_EDIT_BIO_TAG)) {
                            Text(stringResource(Res.string.edit_your_bio))
                        }
                    }
                    else -> {
                        // A state below zero means no application exists, so no next step or
                        // reviewer note is shown.
                        st?.takeIf { it.state >= 0 }?.let { s ->
                            if (s.nextStep.isNotBlank()) Text(s.nextStep, modifier = Modifier.testTag(APPLY_NOTE_TAG))
                            // The reviewer's note appears only when non-blank, under a muted
                            // label.
                            if (s.note.isNotBlank()) Column {
                                Text(stringResource(Res.string.reviewer_s_note), style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                                Text(s.note)
                            }
                        }
                    }
                }
                if (canSend) {
                    // An edit that would push the name past 24 characters is rejected whole, not
                    // cut short. For example, pasting 30 characters leaves the field unchanged.
                    OutlinedTextField(
                        value = name,
                        onValueChange = { if (it.length <= 24) name = it },
                        label = { Text(stringResource(Res.string.trader_name_max_24)) },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().typingField().testTag(APPLY_NAME_TAG),
                    )
                }
                // Errors from both the share fetch and the submit appear here, below every other
                // field.
                err?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelMedium) }
            }
        },
    )
}
