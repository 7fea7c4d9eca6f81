/*
 * Runs the withdraw pane from three groups of remembered state: loaded data, the add-address form
 * and the withdrawal request. One LaunchedEffect loads the address book, the account, the chains
 * and the recent withdrawals and deposits. It reruns whenever reload, the loads counter or
 * serverBack() changes. The add form and the send button each launch a coroutine and hand it their
 * State objects and a callback that bumps loads. A non-empty kycFail opens KycDialog over a Modal.
 */
package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import java.awt.image.BufferedImage
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.add_address
import net.telnoza.desktop.generated.address
import net.telnoza.desktop.generated.address_saved
import net.telnoza.desktop.generated.amount_usd
import net.telnoza.desktop.generated.authenticator_code
import net.telnoza.desktop.generated.cancel
import net.telnoza.desktop.generated.documents_sent_for_review
import net.telnoza.desktop.generated.expired
import net.telnoza.desktop.generated.filled_from_the_qr_code
import net.telnoza.desktop.generated.from_clipboard
import net.telnoza.desktop.generated.from_qr_image
import net.telnoza.desktop.generated.identity_verification_is_needed_first
import net.telnoza.desktop.generated.in_progress
import net.telnoza.desktop.generated.it_is_over_your_withdrawal_limit
import net.telnoza.desktop.generated.no_address_found_in_that_image
import net.telnoza.desktop.generated.no_deposits_yet
import net.telnoza.desktop.generated.no_withdrawals_yet
import net.telnoza.desktop.generated.not_sent
import net.telnoza.desktop.generated.qr_code_of_the_address
import net.telnoza.desktop.generated.received
import net.telnoza.desktop.generated.recent_deposits
import net.telnoza.desktop.generated.recent_withdrawals
import net.telnoza.desktop.generated.save_address
import net.telnoza.desktop.generated.saving
import net.telnoza.desktop.generated.select_chain
import net.telnoza.desktop.generated.sending
import net.telnoza.desktop.generated.sent
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.this_address_is_still_in_its_security_hold
import net.telnoza.desktop.generated.this_withdrawal_can_t_be_made_right_now
import net.telnoza.desktop.generated.this_withdrawal_was_already_sent
import net.telnoza.desktop.generated.turn_on_google_authenticator_3a52
import net.telnoza.desktop.generated.under_review
import net.telnoza.desktop.generated.usable_in_n_h
import net.telnoza.desktop.generated.withdraw_e809
import net.telnoza.desktop.generated.withdrawal_requested
import net.telnoza.desktop.generated.withdrawals_are_paused_on_this_account
import net.telnoza.desktop.generated.your_balance_is_too_low
import net.telnoza.shared.Address
import net.telnoza.shared.Api
import net.telnoza.shared.DateFmt
import net.telnoza.shared.Deposit
import net.telnoza.shared.Idem
import net.telnoza.shared.Me
import net.telnoza.shared.Money
import net.telnoza.shared.PayinLeft
import net.telnoza.shared.Payins
import net.telnoza.shared.Stake
import net.telnoza.shared.Withdrawal
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.stringResource

/**
 * Prefix only: each AddressRow appends its address id, so id 42 gives "wd-addr-42".
 */
const val WD_ADDR_TAG = "wd-addr-" // + address id
const val WD_ADD_TAG = "wd-add"
const val WD_NEW_ADDR_TAG = "wd-new-address"
const val WD_SAVE_TAG = "wd-save"
const val WD_AMOUNT_TAG = "wd-amount"
const val WD_CODE_TAG = "wd-code"
const val WD_SEND_TAG = "wd-send"
const val WD_DONE_TAG = "wd-done"
/**
 * Set on both the send failure and the KYC failure text, so a test may find two nodes with this
 * tag.
 */
const val WD_FAIL_TAG = "wd-fail"

/**
 * Withdraw: the address book (add one per chain, typed or read from a QR image file or the
 * clipboard), the request with the authenticator code under an idempotency key, and the recent
 * withdrawals and deposits. A KYC block opens [KycDialog]. [reload] changes when funds moved.
 */
@Composable
internal fun WithdrawPane(reload: Int = 0) {
    // Scoped to this composition: fillFrom, the save and the send all launch here, and they are
    // cancelled when the pane leaves.
    val scope = rememberCoroutineScope()
    // Every text is resolved here because stringResource is composable, and the launched
    // coroutines and click callbacks can't call it.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    // Block codes mapped to their text; sendWithdrawal is handed this map. The "totp" entry gets a
    // full stop because the same string is shown bare where the code field would be.
    val blockTexts = mapOf(
        "kyc" to stringResource(Res.string.identity_verification_is_needed_first),
        "address_review" to stringResource(Res.string.this_address_is_still_in_its_security_hold),
        "limit" to stringResource(Res.string.it_is_over_your_withdrawal_limit),
        "balance" to stringResource(Res.string.your_balance_is_too_low),
        "frozen" to stringResource(Res.string.withdrawals_are_paused_on_this_account),
        "totp" to stringResource(Res.string.turn_on_google_authenticator_3a52) + ".",
    )
    val qrTitle = stringResource(Res.string.qr_code_of_the_address)
    val savedText = stringResource(Res.string.address_saved)
    val usableText = stringResource(Res.string.usable_in_n_h)
    val notSent = stringResource(Res.string.not_sent)
    val cantText = stringResource(Res.string.this_withdrawal_can_t_be_made_right_now)
    val dupText = stringResource(Res.string.this_withdrawal_was_already_sent)
    val doneText = stringResource(Res.string.withdrawal_requested)
    val docsText = stringResource(Res.string.documents_sent_for_review)
    var addrs by remember { mutableStateOf<List<Address>>(emptyList()) }
    var me by remember { mutableStateOf<Me?>(null) }
    var chains by remember { mutableStateOf<List<String>>(emptyList()) }
    // Retry counter: FailedRow and the callbacks given to AddressAdder and sendWithdrawal
    // increment it, which restarts the load effect.
    var loads by remember { mutableStateOf(0) }
    // Kept as State objects rather than delegated, so loadRecentRecords, AddressAdder and
    // sendWithdrawal can be handed them to write into.
    val failure = remember { mutableStateOf<String?>(null) }
    // Start null; the history sections below draw only once these hold a list.
    val withdrawals = remember { mutableStateOf<List<Withdrawal>?>(null) }
    val deposits = remember { mutableStateOf<List<Deposit>?>(null) }
    // Loads again when the server is heard again or the user signs in again, as PayinPane does.
    val back = serverBack()
    // A new reload, a retry or a serverBack() change cancels the running load and starts it over.
    LaunchedEffect(reload, loads, back) {
        // Cleared first, so a retry that succeeds leaves no stale message.
        failure.value = null
        // On failure, addrs and me keep their previous values. A CancellationException is the
        // effect being restarted or left, so it shows no error.
        runCatching { withContext(deskIo, FundsLoader { Api.addresses() to Api.me() }) }
            .onSuccess { (a, m) -> addrs = a; me = m }
            .onFailure { if (it !is CancellationException) failure.value = userText(it, generic) }
        // Addresses go on the chains deposits come from.
        runCatching { withContext(deskIo, AddressChainLoader { Api.payinOptions().coins.flatMap { it.chains }.distinct() }) }
            .onSuccess { chains = it }
        // Runs after the two calls above, in the same coroutine. A failed chains call sets no
        // message and leaves chains as it was, but this call is given failure and generic, so its
        // errors reach the same FailedRow.
        loadRecentRecords({ withContext(deskIo) { Api.withdrawals() } }, withdrawals, generic, failure,
            { withContext(deskIo) { Api.deposits() } }, deposits)
    }

    // The add-address form.
    val addOpen = remember { mutableStateOf(false) }
    // Empty means no chip was tapped yet; the form then treats the first chain as chosen.
    val addChain = remember { mutableStateOf("") }
    val addAddr = remember { mutableStateOf("") }
    // Three states: null hides the hint, true says the field came from a QR code, and false says
    // none was found. Typing resets it to null.
    val qrFilled = remember { mutableStateOf<Boolean?>(null) }
    val addDone = remember { mutableStateOf<String?>(null) }
    val addFail = remember { mutableStateOf<String?>(null) }
    val addBusy = remember { mutableStateOf(false) }
    // Each opening of the form increments kick, which restarts the AddButtonKick effect that is
    // given addReq, the requester on the form column.
    val kick = remember { mutableStateOf(0) }
    val addReq = remember { BringIntoViewRequester() }
    LaunchedEffect(kick.value, block = AddButtonKick(addReq, kick))
    // A null image (cancelled pick) leaves the field; an image without a readable code says so.
    fun fillFrom(img: BufferedImage?) = scope.launch {
        // Worked case: an empty clipboard gives img null, so a is null, the field keeps its text
        // and qrFilled becomes false.
        val a = img?.let { withContext(deskIo, AddressFromImage(it)) }
        if (a != null) addAddr.value = a
        qrFilled.value = a != null
    }

    // The request.
    var picked by remember { mutableStateOf(0L) }
    val amount = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    // idemKey is a State because sendWithdrawal is handed it. idemSig is only read and written in
    // the click handler.
    val idemKey = remember { mutableStateOf("") }
    var idemSig by remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    // Empty means nothing to show; all three are cleared together before each send.
    val sendFail = remember { mutableStateOf("") }
    val kycFail = remember { mutableStateOf("") }
    val done = remember { mutableStateOf("") }
    var kyc by remember { mutableStateOf(false) }
    // Any non-empty kycFail opens the dialog. Closing the dialog leaves kycFail as it is, so its
    // error line stays under the button.
    LaunchedEffect(kycFail.value) { if (kycFail.value.isNotEmpty()) kyc = true }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(Res.string.withdraw_e809), style = MaterialTheme.typography.titleSmall)
        failure.value?.let { FailedRow(it) { loads++ } }
        // Tapping a row makes it the send target; the highlighted row is the one whose id equals
        // picked.
        for (a in addrs) AddressRow(a, a.id == picked) { picked = a.id }
        addDone.value?.let { Dim(it) }
        if (!addOpen.value) {
            // Opening clears the last "saved" note and bumps kick to rerun its effect.
            TextButton(onClick = { addOpen.value = true; addDone.value = null; kick.value++ }, Modifier.testTag(WD_ADD_TAG)) {
                Text(stringResource(Res.string.add_address))
            }
        } else Column(Modifier.bringIntoViewRequester(addReq), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // With no chains loaded, chain is empty, so no chip is selected and Save stays
            // disabled.
            val chain = addChain.value.ifEmpty { chains.firstOrNull().orEmpty() }
            Dim(stringResource(Res.string.select_chain))
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                for (c in chains) FilterChip(c == chain, { addChain.value = c }, { Text(Payins.netLabel(c)) })
            }
            OutlinedTextField(
                addAddr.value, { addAddr.value = it; qrFilled.value = null }, label = { Text(stringResource(Res.string.address)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().typingField().testTag(WD_NEW_ADDR_TAG),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // A cancelled pick returns null and skips fillFrom, so the hint stays as it was.
                // The clipboard button calls fillFrom even with null.
                TextButton(onClick = { QrRead.pickImage(qrTitle)?.let(::fillFrom) }) { Text(stringResource(Res.string.from_qr_image)) }
                TextButton(onClick = { fillFrom(QrRead.clipboardImage()) }) { Text(stringResource(Res.string.from_clipboard)) }
            }
            qrFilled.value?.let {
                Dim(stringResource(if (it) Res.string.filled_from_the_qr_code else Res.string.no_address_found_in_that_image))
            }
            addFail.value?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall) }
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Button(
                    onClick = {
                        addChain.value = chain; addBusy.value = true; addFail.value = null
                        scope.launch(block = AddressAdder(
                            { c, a -> Api.addAddress(c, a) }, addChain, addAddr, savedText, usableText,
                            { loads++ }, addDone, addOpen, qrFilled, generic, addFail, addBusy,
                        ))
                    },
                    enabled = !addBusy.value && chain.isNotEmpty() && addAddr.value.isNotBlank(),
                    modifier = Modifier.testTag(WD_SAVE_TAG),
                ) {
                    if (addBusy.value) ServerWork(stringResource(Res.string.saving)) else Text(stringResource(Res.string.save_address))
                }
                // Cancel only closes the form; the typed address and chosen chain stay for the
                // next opening.
                TextButton(onClick = { addOpen.value = false }) { Text(stringResource(Res.string.cancel)) }
            }
        }

        OutlinedTextField(
            amount.value, { amount.value = it }, label = { Text(stringResource(Res.string.amount_usd)) }, singleLine = true,
            modifier = Modifier.fillMaxWidth().typingField().testTag(WD_AMOUNT_TAG),
        )
        // A null me (not loaded yet) still shows the code field. Only a loaded account with totp
        // off shows the hint instead.
        if (me?.totp == false) Dim(stringResource(Res.string.turn_on_google_authenticator_3a52))
        else OutlinedTextField(
            code.value, { code.value = it }, label = { Text(stringResource(Res.string.authenticator_code)) }, singleLine = true,
            modifier = Modifier.fillMaxWidth().typingField().testTag(WD_CODE_TAG),
        )
        Button(
            onClick = {
                // One key per address and amount; a retry of the same request after an unsure failure reuses it.
                val micro = Stake.amount(amount.value); val sig = "$picked|$micro"
                idemKey.value = Idem.keyFor(sig, idemSig, idemKey.value) { UUID.randomUUID().toString() }; idemSig = sig
                busy.value = true; sendFail.value = ""; kycFail.value = ""; done.value = ""
                scope.launch {
                    // The wrapper ignores its fourth argument and reads the code from the code
                    // state. The success callback bumps both loads and OrderBus.placed.
                    sendWithdrawal(
                        { m, id, k, _ -> submitWithdrawal({ a, i, c, key -> Api.withdraw(a, i, c, key) }, m, id, k, code) },
                        micro, picked, idemKey.value, code, notSent, cantText, dupText, doneText, { loads++; OrderBus.placed++ },
                        idemKey, blockTexts, kycFail, sendFail, done, amount, generic, busy,
                    )
                }
            },
            enabled = !busy.value && picked != 0L && Stake.amount(amount.value) > 0,
            modifier = Modifier.testTag(WD_SEND_TAG),
        ) { if (busy.value) ServerWork(stringResource(Res.string.sending)) else Text(stringResource(Res.string.withdraw_e809)) }
        // Both texts can show at once, each under the same test tag.
        for (t in listOf(sendFail.value, kycFail.value)) if (t.isNotEmpty())
            Text(t, Modifier.testTag(WD_FAIL_TAG), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
        if (done.value.isNotEmpty()) Dim(done.value, Modifier.testTag(WD_DONE_TAG))

        Text(stringResource(Res.string.recent_withdrawals), style = MaterialTheme.typography.titleSmall)
        withdrawals.value?.let { l ->
            if (l.isEmpty()) EmptyState(stringResource(Res.string.no_withdrawals_yet))
            // Only the first 10 rows are drawn. Status 2 reads as sent; any other value reads as
            // in progress.
            for (w in l.take(10)) FundsRow(Money.usd(w.amount), w.token + " · " + Payins.netLabel(w.chain) + " · " + w.address,
                stringResource(if (w.status == 2) Res.string.sent else Res.string.in_progress), w.createdAt)
        }
        Text(stringResource(Res.string.recent_deposits), style = MaterialTheme.typography.titleSmall)
        deposits.value?.let { l ->
            if (l.isEmpty()) EmptyState(stringResource(Res.string.no_deposits_yet))
            // Status 0 and 1 read as in progress, 2 as received and 3 as expired; any other value
            // reads as under review.
            for (d in l.take(10)) FundsRow(Money.usd(d.amount), d.token + " · " + Payins.netLabel(d.chain), stringResource(when (d.status) {
                0, 1 -> Res.string.in_progress; 2 -> Res.string.received; 3 -> Res.string.expired; else -> Res.string.under_review
            }), d.createdAt)
        }
    }
    if (kyc) {
        // Clicking the Modal backdrop closes the dialog the same way its own close does.
        Modal { kyc = false }
        // Sending documents clears the KYC error and puts the documents text on the done line.
        KycDialog(onClose = { kyc = false }, onSent = { kyc = false; kycFail.value = ""; done.value = docsText })
    }
}

/** A saved address; one still in its security hold says until when. */
@Composable
private fun AddressRow(a: Address, on: Boolean, onPick: () -> Unit) {
    // The address is held while PayinLeft.seconds gives time left from Api.now() until readyAt.
    val held = PayinLeft.seconds(a.readyAt, Api.now()) > 0
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.primary.copy(alpha = if (on) 0.12f else 0.04f))
            .clickable(onClick = onPick).padding(horizontal = 10.dp, vertical = 6.dp).testTag(WD_ADDR_TAG + a.id),
    ) {
        Text(a.address, style = MaterialTheme.typography.bodySmall)
        // The review label and end time are added only while held; otherwise the line is the
        // network label alone.
        Dim(Payins.netLabel(a.chain) + if (held) " · " + stringResource(Res.string.under_review) + " · " +
            DateFmt.endsAtTime(a.readyAt, null) else "")
    }
}
