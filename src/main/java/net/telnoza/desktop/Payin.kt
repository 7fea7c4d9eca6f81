package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.coin
import net.telnoza.desktop.generated.could_not_create_the_deposit_please_try
import net.telnoza.desktop.generated.creating_your_deposit_with_the_payment_c
import net.telnoza.desktop.generated.deposit
import net.telnoza.desktop.generated.deposit_amount_credited_to_your_account
import net.telnoza.desktop.generated.deposit_credited_amt
import net.telnoza.desktop.generated.fee
import net.telnoza.desktop.generated.loading_c38b
import net.telnoza.desktop.generated.paid_by_you_the_exact_amount_is_shown_af
import net.telnoza.desktop.generated.select_chain
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.the_deposit_amount_is_out_of_range_or_ha
import net.telnoza.desktop.generated.the_deposit_amount_must_be_between_min_a
import net.telnoza.desktop.generated.the_deposit_channel_is_temporarily_unava
import net.telnoza.desktop.generated.this_deposit_has_expired_if_you_already
import net.telnoza.desktop.generated.this_deposit_has_expired_if_you_already_4731
import net.telnoza.desktop.generated.this_deposit_is_closed
import net.telnoza.desktop.generated.this_deposit_needs_a_manual_review_we_wi
import net.telnoza.desktop.generated.this_deposit_was_already_created
import net.telnoza.shared.Money
import net.telnoza.shared.Payin
import net.telnoza.shared.PayinOptions
import net.telnoza.shared.Payins
import net.telnoza.shared.userText

import org.jetbrains.compose.resources.stringResource

const val PAYIN_CONTRACT_TAG = "payin-contract"
const val PAYIN_FORM_CONTRACT_TAG = "payin-form-contract"
const val PAYIN_TOKEN_NAME_TAG = "payin-token-name"
const val PAYIN_VERIFY_TAG = "payin-contract-verify"
const val PAYIN_CHAIN_NOTE_TAG = "payin-chain-note"
const val PAYIN_FORM_CHAIN_NOTE_TAG = "payin-form-chain-note"
const val PAYIN_CHECKLIST_TAG = "payin-checklist"
const val PAYIN_NET_ONLY_TAG = "payin-net-only"
const val PAYIN_FULL_TAG = "payin-full"
const val PAYIN_SHARED_ADDR_TAG = "payin-shared-addr"
const val PAYIN_LEFT_TAG = "payin-left"

@Composable
fun PayinPane(onCredited: () -> Unit = {}, showTitle: Boolean = true) {
    val back = serverBack()
    val scope = rememberCoroutineScope()

    var opt by remember { mutableStateOf<PayinOptions?>(null) }
    var cur by remember { mutableStateOf<Payin?>(null) }
    var token by remember { mutableStateOf("") }
    var chain by remember { mutableStateOf("") }
    var amountText by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var failure by remember { mutableStateOf<String?>(null) }
    var piSig by remember { mutableStateOf("") }
    var piKey by remember { mutableStateOf("") }
    var dupNote by remember { mutableStateOf<String?>(null) }
    var loaded by remember { mutableStateOf(false) }
    var retry by remember { mutableStateOf(0) }

    // stringResource can only be read during composition, so these texts are resolved here for the
    // coroutines and click handlers below.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val dupText = stringResource(Res.string.this_deposit_was_already_created)

    // Re-run the load whenever `back` or `retry` changes.
    LaunchedEffect(retry, back) {
        val d = runCatching {
            withContext(deskIo) {
                payinPaneLoad()
            }
        }
        d.onSuccess { (options, rows) ->
            opt = options
            // The first coin is set only while no token is chosen, so a reload through retry keeps
            // the user's pick.
            if (token.isEmpty()) token = options.coins.firstOrNull()?.token ?: ""
            // Re-open an unfinished deposit, else an expired one marked lateOk.
            cur = rows.firstOrNull { it.status == 0 || it.status == 1 }
                ?: rows.firstOrNull { it.status == 3 && it.lateOk }
            failure = null
        }
        d.exceptionOrNull()?.let { e ->
            if (e !is CancellationException) failure = e.userText(generic)
        }
        // Set on failure too, so the pane leaves the loading text and shows the failure row with
        // its retry.
        loaded = true
    }

    // Poll every 5 s while the deposit is unfinished.
    val live = cur
    // Keyed on id and status only, so a poll that changes other fields does not restart the loop,
    // while a status change does.
    LaunchedEffect(live?.id, live?.status) {
        val p = cur ?: return@LaunchedEffect
        // Only statuses 0 and 1 are polled; any other deposit is final here.
        if (p.status != 0 && p.status != 1) return@LaunchedEffect
        while (true) {
            delay(5_000)
            // A failed or empty poll is skipped and tried again after the next 5 s delay.
            val got = runCatching { withContext(deskIo) { payinPaneGot(p) } }.getOrNull() ?: continue
            // Tell the caller the moment the deposit turns credited.
            if (got.status == 2 && p.status != 2) onCredited()
            cur = got
            // Ends the loop at once rather than waiting for the key change to cancel it.
            if (got.status != 0 && got.status != 1) return@LaunchedEffect
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (showTitle) Text(stringResource(Res.string.deposit), style = MaterialTheme.typography.titleSmall)

        // Bumping retry re-runs the load effect keyed on it.
        failure?.let { FailedRow(it) { retry++ } }
        dupNote?.let { Dim(it, Modifier.testTag("payin-duplicate")) }

        if (!loaded) {
            Dim(stringResource(Res.string.loading_c38b))
            return@Column
        }
        val o = opt
        if (o == null || !o.open) {
            Dim(stringResource(Res.string.the_deposit_channel_is_temporarily_unava))
            return@Column
        }

        when (Payins.view(cur)) {
            Payins.View.Form -> {
                // If the chosen token is no longer offered, the first coin is shown instead.
                val coin = o.coins.firstOrNull { it.token == token } ?: o.coins.firstOrNull()
                val chains = coin?.chains ?: emptyList()
                // An empty chain falls back to the coin's first chain.
                val picked = chain.ifEmpty { chains.firstOrNull() ?: "" }

                Dim(stringResource(Res.string.coin))
                Row(
                    Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    for (c in o.coins) Pill(c.token, c.token == token) {
                        token = c.token
                        // Clear the chain so the new coin's first chain is picked.
                        chain = ""
                    }
                }
                Dim(stringResource(Res.string.select_chain))
                Row(
                    Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    for (c in chains) Pill(Payins.netLabel(c), c == picked) { chain = c }
                }
                coin?.let {
                    if (picked.isNotEmpty())
                        // contracts has no entry for every chain; null is passed through as is.
                        PayinFormChainSection(it.token, picked, it.contracts[picked])
                }
                Dim(stringResource(Res.string.deposit_amount_credited_to_your_account))
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                        .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.039f))
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        "$",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = numStyle(),
                    )
                    Spacer(Modifier.width(6.dp))
                    BasicTextField(
                        value = amountText,
                        onValueChange = { amountText = it },
                        modifier = Modifier.typingField().fillMaxWidth().testTag("payin-amount"),
                        textStyle = numStyle().copy(
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.SemiBold,
                        ),
                        singleLine = true,
                        cursorBrush = SolidColor(MaterialTheme.colorScheme.onSurface),
                    )
                }
                Dim(
                    stringResource(Res.string.the_deposit_amount_must_be_between_min_a)
                        .replace("{min}", Money.usd(o.minAmount))
                        .replace("{max}", Money.usd(o.maxAmount))
                )
                if (o.feeByUser) Row {
                    Dim(stringResource(Res.string.fee))
                    Spacer(Modifier.width(8.dp))
                    Dim(stringResource(Res.string.paid_by_you_the_exact_amount_is_shown_af))
                }

                val bad = Payins.check(amountText, o.minAmount, o.maxAmount)
                // The error is hidden while the field is blank, so an untouched form shows none;
                // the button still follows bad.
                if (bad != null && amountText.isNotBlank()) {
                    Text(
                        stringResource(Res.string.the_deposit_amount_is_out_of_range_or_ha),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }

                Button(
                    onClick = {
                        scope.launch {
                            // Old failure and duplicate notes are cleared so only this attempt's
                            // outcome shows.
                            busy = true; failure = null; dupNote = null
                            try {
                                cur = withContext(deskIo) {
                                    payinPaneCreate(token, picked, amountText, piSig, piKey)
                                }
                                // piSig and piKey are cleared only on success. After a failure
                                // they stay, so the lookup below and the next attempt use the same
                                // values.
                                piSig = ""; piKey = ""
                            } catch (ce: CancellationException) {
                                // Rethrown so the catch-all below does not swallow coroutine
                                // cancellation.
                                throw ce
                            } catch (e: Throwable) {
                                val msg = e.userText(generic)
                                // A retry can land after a prior attempt already created the
                                // deposit; re-open it instead of showing the error.
                                val existing = runCatching { withContext(deskIo) { payinPaneGot(piSig, piKey) } }
                                    .getOrNull()
                                // A deposit found for these values replaces the error, and the
                                // user sees the duplicate note.
                                if (existing != null) {
                                    cur = existing; dupNote = dupText
                                } else {
                                    failure = msg
                                }
                            } finally {
                                busy = false
                            }
                        }
                    },
                    enabled = !busy && bad == null && picked.isNotEmpty(),
                ) { if (busy) ServerWork("Creating…") else Text("Create deposit") }
            }

            Payins.View.Creating -> Dim(stringResource(Res.string.creating_your_deposit_with_the_payment_c))
            Payins.View.Pending -> cur?.let { PayinPendingCard(it) }

            Payins.View.Result -> {
                // Nothing to show without a deposit; the column ends here.
                val p = cur ?: return@Column
                Text(
                    when {
                        // Shows the credited amount when it is positive, else the requested one.
                        // For example, credited 0 with amount 5000 shows Money.usd(5000).
                        p.status == 2 -> stringResource(Res.string.deposit_credited_amt).replace("{amt}", Money.usd(if (p.credited > 0L) p.credited else p.amount))
                        // An expired deposit with lateOk gets a late-payment message, and the
                        // shared-address case gets its own text.
                        p.status == 3 && p.lateOk -> stringResource(
                            if (Payins.shared(p)) Res.string.this_deposit_has_expired_if_you_already_4731
                                else Res.string.this_deposit_has_expired_if_you_already
                        )
                        p.status == 3 -> stringResource(Res.string.this_deposit_is_closed)
                        p.status == 7 -> stringResource(Res.string.could_not_create_the_deposit_please_try)
                        else -> stringResource(Res.string.this_deposit_needs_a_manual_review_we_wi)
                    },
                    style = MaterialTheme.typography.bodySmall,
                )
                Sandbox(p)
                TextButton(
                    onClick = { cur = null; dupNote = null },
                    modifier = Modifier.testTag("payin-again"),
                ) { Text("New deposit") }
            }
        }
    }
}
