/*
 * Renders the desktop deposit (pay-in) screen in Compose. PayinPane loads the deposit options and
 * recent deposits off the UI thread, reopens a suitable one, and then uses Payins.view(cur) to
 * choose a form, a "creating" message, a pending card or a result. The form's create button signs
 * the user's pick and reuses a stored key when the same pick is retried; if creation fails, it
 * checks whether the deposit was created anyway. While the shown deposit is unfinished, a second
 * effect polls it every five seconds. The pending card, contract row, checklist and countdown all
 * draw from the same Payin, and they share their warning text through payinChainWarnText.
 */
package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.amount_credited
import net.telnoza.desktop.generated.before_you_send_check_two_things_in_your
import net.telnoza.desktop.generated.coin
import net.telnoza.desktop.generated.copied
import net.telnoza.desktop.generated.copy
import net.telnoza.desktop.generated.could_not_create_the_deposit_please_try
import net.telnoza.desktop.generated.create_deposit
import net.telnoza.desktop.generated.creating
import net.telnoza.desktop.generated.creating_your_deposit_with_the_payment_c
import net.telnoza.desktop.generated.deposit
import net.telnoza.desktop.generated.deposit_address_for_this_deposit_only
import net.telnoza.desktop.generated.deposit_address_shared
import net.telnoza.desktop.generated.deposit_amount_credited_to_your_account
import net.telnoza.desktop.generated.deposit_credited_amt
import net.telnoza.desktop.generated.expired
import net.telnoza.desktop.generated.fee
import net.telnoza.desktop.generated.loading_c38b
import net.telnoza.desktop.generated.network_net
import net.telnoza.desktop.generated.only_usdc_can_be_sent_on_this_network_us
import net.telnoza.desktop.generated.paid_by_you_the_exact_amount_is_shown_af
import net.telnoza.desktop.generated.select_chain
import net.telnoza.desktop.generated.send_exactly
import net.telnoza.desktop.generated.send_exactly_pay_in_a_single_transfer_ex
import net.telnoza.desktop.generated.send_the_full_pay_if_you_send_less_you_c
import net.telnoza.desktop.generated.send_token_on_the_net_network_only_funds
import net.telnoza.desktop.generated.send_usdc_not_usdc_e_usdc_e_will_not_be
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.test_environment_sandbox_deposit_nothing
import net.telnoza.desktop.generated.the_deposit_amount_is_out_of_range_or_ha
import net.telnoza.desktop.generated.the_deposit_amount_must_be_between_min_a
import net.telnoza.desktop.generated.the_deposit_channel_is_temporarily_unava
import net.telnoza.desktop.generated.this_address_is_shared_do_not_save_it_fo
import net.telnoza.desktop.generated.this_deposit_has_expired_if_you_already
import net.telnoza.desktop.generated.this_deposit_has_expired_if_you_already_4731
import net.telnoza.desktop.generated.this_deposit_is_closed
import net.telnoza.desktop.generated.this_deposit_needs_a_manual_review_we_wi
import net.telnoza.desktop.generated.this_deposit_was_already_created
import net.telnoza.desktop.generated.time_left_ce5f
import net.telnoza.desktop.generated.token_contract_address
import net.telnoza.desktop.generated.token_mint_address
import net.telnoza.desktop.generated.usdt_some_wallets_show_it_as_usdt0_it_is
import net.telnoza.desktop.generated.view_on_block_explorer
import net.telnoza.desktop.generated.waiting_for_payment_this_page_updates_au
import net.telnoza.shared.Api
import net.telnoza.shared.Idem
import net.telnoza.shared.Money
import net.telnoza.shared.Payin
import net.telnoza.shared.PayinCoin
import net.telnoza.shared.PayinContract
import net.telnoza.shared.PayinLeft
import net.telnoza.shared.PayinOptions
import net.telnoza.shared.Payins
import net.telnoza.shared.Stake
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.stringResource

/**
 * Test tags attached with Modifier.testTag below. The form and the pending card use separate
 * contract and chain-note tags, so the same element can be told apart in each view.
 */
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

/**
 * onCredited runs from the poll loop when a fetched deposit reports status 2. showTitle only
 * toggles the heading.
 */
@Composable
fun PayinPane(onCredited: () -> Unit = {}, showTitle: Boolean = true) {
    // Its value is a key of the load effect, so any change reruns the load.
    val back = serverBack()
    val scope = rememberCoroutineScope()

    // opt stays null until a load succeeds. cur is the deposit on screen, and the load, the poll,
    // the create button and "New deposit" all write it.
    var opt by remember { mutableStateOf<PayinOptions?>(null) }
    var cur by remember { mutableStateOf<Payin?>(null) }
    // Empty until the first successful load fills it with the first coin's token.
    var token by remember { mutableStateOf("") }
    // An empty chain means "use the coin's first chain"; see picked below.
    var chain by remember { mutableStateOf("") }
    var amountText by remember { mutableStateOf("") }
    // True while a create request runs. It disables the create button.
    var busy by remember { mutableStateOf(false) }
    var failure by remember { mutableStateOf<String?>(null) }
    // Signature and key of the last create attempt that has not yet succeeded. A success clears
    // both, so the next deposit starts with a fresh key.
    var piSig by remember { mutableStateOf("") }
    var piKey by remember { mutableStateOf("") }
    // Note shown when a failed create turned out to have made the deposit anyway.
    var dupNote by remember { mutableStateOf<String?>(null) }
    // Set after the first load attempt, whether or not it succeeded, so "Loading" shows only until
    // then.
    var loaded by remember { mutableStateOf(false) }
    // Counter that the failure row bumps; it keys the load effect so that a bump reloads.
    var retry by remember { mutableStateOf(0) }

    // Read during composition because stringResource is composable and cannot be called inside the
    // coroutines and catch blocks below.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val dupText = stringResource(Res.string.this_deposit_was_already_created)

    // Re-run the load whenever `back` or `retry` changes.
    LaunchedEffect(retry, back) {
        // runCatching also captures cancellation, which is why the failure branch filters it out.
        val d = runCatching {
            withContext(deskIo) {
                payinPaneLoad()
            }
        }
        d.onSuccess { (options, rows) ->
            opt = options
            // Only fills an empty token, so a reload keeps the coin the user already picked. With
            // no coins, the token stays empty.
            if (token.isEmpty()) token = options.coins.firstOrNull()?.token ?: ""
            // Re-open an unfinished deposit, else an expired one marked lateOk.
            cur = rows.firstOrNull { it.status == 0 || it.status == 1 }
                ?: rows.firstOrNull { it.status == 3 && it.lateOk }
            failure = null
        }
        d.exceptionOrNull()?.let { e ->
            if (e !is CancellationException) failure = e.userText(generic)
        }
        // Set even after a failure, so the error row and the "channel unavailable" message can
        // show instead of "Loading".
        loaded = true
    }

    // Poll every 5 s while the deposit is unfinished.
    val live = cur
    // Keyed on id and status, so the effect restarts whenever the poll writes a new status; the
    // restarted run then stops at once if the deposit is finished.
    LaunchedEffect(live?.id, live?.status) {
        val p = cur ?: return@LaunchedEffect
        // Only statuses 0 and 1 are polled; any other status, or no deposit, starts no loop.
        if (p.status != 0 && p.status != 1) return@LaunchedEffect
        while (true) {
            // The delay comes first, so the first fetch happens 5 s after the effect starts.
            delay(5_000)
            // A failed fetch is dropped and the loop waits another 5 s, so network errors never
            // stop the polling.
            val got = runCatching { withContext(deskIo) { payinFetch(p) } }.getOrNull() ?: continue
            // Tell the caller the moment the deposit turns credited.
            if (got.status == 2 && p.status != 2) onCredited()
            // Writing a new status restarts this effect through its keys; an unchanged status
            // keeps the same loop running.
            cur = got
            if (got.status != 0 && got.status != 1) return@LaunchedEffect
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (showTitle) Text(stringResource(Res.string.deposit), style = MaterialTheme.typography.titleSmall)

        // The retry action increments retry, which reruns the load effect.
        failure?.let { FailedRow(it) { retry++ } }
        dupNote?.let { Dim(it, Modifier.testTag("payin-duplicate")) }

        // return@Column skips the rest of the pane until the first load finishes.
        if (!loaded) {
            Dim(stringResource(Res.string.loading_c38b))
            return@Column
        }
        val o = opt
        // Covers both a failed load (opt null) and a deposit channel the server reports as closed.
        if (o == null || !o.open) {
            Dim(stringResource(Res.string.the_deposit_channel_is_temporarily_unava))
            return@Column
        }

        when (Payins.view(cur)) {
            Payins.View.Form -> {
                // An unknown or empty token falls back to the first coin, so the form still has
                // chains to offer.
                val coin = o.coins.firstOrNull { it.token == token } ?: o.coins.firstOrNull()
                val chains = coin?.chains ?: emptyList()
                // An empty chain falls back to the coin's first chain.
                val picked = chain.ifEmpty { chains.firstOrNull() ?: "" }

                Dim(stringResource(Res.string.coin))
                Row(
                    Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Picking a coin clears chain, so picked resets to the new coin's first chain.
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
                    // Network pills compare against picked, so the fallback chain shows as
                    // selected even while chain is still empty.
                    for (c in chains) Pill(Payins.netLabel(c), c == picked) { chain = c }
                }
                coin?.let {
                    // The contract lookup may return null; in that case the section shows only the
                    // chain warning.
                    if (picked.isNotEmpty())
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
                // Fills the {min} and {max} placeholders with the option limits, formatted through
                // Money.usd.
                Dim(
                    stringResource(Res.string.the_deposit_amount_must_be_between_min_a)
                        .replace("{min}", Money.usd(o.minAmount))
                        .replace("{max}", Money.usd(o.maxAmount))
                )
                // The fee row appears only when options say the user pays the fee.
                if (o.feeByUser) Row {
                    Dim(stringResource(Res.string.fee))
                    Spacer(Modifier.width(8.dp))
                    Dim(stringResource(Res.string.paid_by_you_the_exact_amount_is_shown_af))
                }

                // A non-null result disables the button whatever the field holds. The red message
                // is held back while the field is blank.
                val bad = Payins.check(amountText, o.minAmount, o.maxAmount)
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
                            // Clears the previous error and duplicate note before each attempt.
                            busy = true; failure = null; dupNote = null
                            // Sign this pick and store its key first, so the lookup below and a
                            // retry of the same pick reuse them (Idem.keyFor).
                            val sig = Idem.payinSig(token, picked, Stake.amount(amountText))
                            // Order matters: piSig is overwritten only after keyFor has compared
                            // the new signature with the previous one.
                            piKey = Idem.keyFor(sig, piSig, piKey) { UUID.randomUUID().toString() }; piSig = sig
                            try {
                                cur = withContext(deskIo) {
                                    payinPaneCreate(token, picked, amountText, piSig, piKey)
                                }
                                // Only reached on success. Clearing both values lets the next
                                // deposit get a new key.
                                piSig = ""; piKey = ""
                            } catch (ce: CancellationException) {
                                // Rethrown so that a cancelled scope ends the coroutine instead of
                                // showing an error.
                                throw ce
                            } catch (e: Throwable) {
                                val msg = e.userText(generic)
                                // A retry can land after a prior attempt already created the
                                // deposit; re-open it instead of showing the error.
                                val existing = runCatching { withContext(deskIo) { payinPaneGot(piSig, piKey) } }
                                    .getOrNull()
                                if (existing != null) {
                                    cur = existing; dupNote = dupText
                                } else {
                                    failure = msg
                                }
                            } finally {
                                // Runs on success, failure and cancellation, so the button is
                                // always re-enabled.
                                busy = false
                            }
                        }
                    },
                    enabled = !busy && bad == null && picked.isNotEmpty(),
                ) { if (busy) ServerWork("Creating…") else Text("Create deposit") }
            }

            // Payins.view decides when this and the pending card apply, from cur.
            Payins.View.Creating -> Dim(stringResource(Res.string.creating_your_deposit_with_the_payment_c))
            Payins.View.Pending -> cur?.let { PayinPendingCard(it) }

            Payins.View.Result -> {
                // Guards against cur being null here; return@Column draws nothing more.
                val p = cur ?: return@Column
                Text(
                    when {
                        // Shows the credited amount when it is positive, otherwise the requested
                        // amount. Example: credited 0 and amount 5000 shows Money.usd(5000).
                        p.status == 2 -> stringResource(Res.string.deposit_credited_amt).replace("{amt}", Money.usd(if (p.credited > 0L) p.credited else p.amount))
                        // Expired deposits marked lateOk get a late-payment message, with a
                        // separate wording for shared addresses.
                        p.status == 3 && p.lateOk -> stringResource(
                            if (Payins.shared(p)) Res.string.this_deposit_has_expired_if_you_already_4731
                                else Res.string.this_deposit_has_expired_if_you_already
                        )
                        p.status == 3 -> stringResource(Res.string.this_deposit_is_closed)
                        // Any status not matched above falls through to the manual-review message.
                        p.status == 7 -> stringResource(Res.string.could_not_create_the_deposit_please_try)
                        else -> stringResource(Res.string.this_deposit_needs_a_manual_review_we_wi)
                    },
                    style = MaterialTheme.typography.bodySmall,
                )
                Sandbox(p)
                // Clearing cur returns the pane to the view for no deposit, and it also restarts
                // the poll effect, which stops at once for null.
                TextButton(
                    onClick = { cur = null; dupNote = null },
                    modifier = Modifier.testTag("payin-again"),
                ) { Text("New deposit") }
            }
        }
    }
}

/**
 * Returns the USDT0 explanation as the label on that token and chain pair; otherwise it returns
 * the plain token.
 */
@Composable
private fun payinTokenLabel(token: String, chain: String): String =
    if (Payins.chainNote(token, chain) == Payins.ChainNote.UsdtShownAsUsdt0)
        stringResource(Res.string.usdt_some_wallets_show_it_as_usdt0_it_is)
    else token

/** The token's label, followed by the contract's token name when it has one. Shows nothing
 *  when the name is blank, except on the USDT-shown-as-USDT0 row, which shows the label alone. */
@Composable
private fun PayinTokenNameLine(token: String, chain: String, c: PayinContract, modifier: Modifier = Modifier) {
    // On the USDT-shown-as-USDT0 row the contract name is left out and the label carries the
    // note instead. Uses the same `chainNote` predicate as the chain-note line, so both agree.
    val usdt0 = Payins.chainNote(token, chain) == Payins.ChainNote.UsdtShownAsUsdt0
    // A whitespace-only token name counts as absent.
    val name = if (usdt0) "" else c.tokenName.trim()
    // With no name and no USDT0 note there is nothing to show, so the line is omitted.
    if (name.isEmpty() && !usdt0) return
    // Pair the name, when there is one, with the label.
    val label = payinTokenLabel(token, chain)
    // Example: label X with name Y shows "X · Y"; with no name, only X shows.
    val text = if (name.isEmpty()) label else "$label \u00b7 $name"
    Dim(text, modifier.testTag(PAYIN_TOKEN_NAME_TAG))
}

/** Inline warning for the chosen token on the chosen chain, tagged with [tag]. Shows nothing
 *  when there is no warning. */
@Composable
internal fun PayinChainWarn(token: String, chain: String, tag: String) {
    // A null warning text makes the composable draw nothing.
    val text = payinChainWarnText(token, chain) ?: return
    Text(text, color = warnColor(), style = MaterialTheme.typography.labelSmall, modifier = Modifier.testTag(tag))
}

/** The form's part for the picked chain: the token contract row (none when [c] is null) and the
 *  chain warning. */
@Composable
internal fun PayinFormChainSection(token: String, chain: String, c: PayinContract?) {
    // With no contract, only the warning is drawn.
    c?.let { PayinContractRow(token, chain, it, compact = true) }
    PayinChainWarn(token, chain, PAYIN_FORM_CHAIN_NOTE_TAG)
}

/** The warning text for a token's [Payins.chainNote], or null when there's none. */
@Composable
private fun payinChainWarnText(token: String, chain: String): String? =
    when (Payins.chainNote(token, chain)) {
        Payins.ChainNote.NotUsdc ->
            stringResource(Res.string.send_usdc_not_usdc_e_usdc_e_will_not_be)
        Payins.ChainNote.GasTokenDestination ->
            stringResource(Res.string.only_usdc_can_be_sent_on_this_network_us)
        // The USDT0 note is carried by the token label, not by a warning line.
        Payins.ChainNote.UsdtShownAsUsdt0, null -> null
    }

/** Token contract address with a copy button, an optional block explorer link and, in compact form, the token name line. */
@Composable
fun PayinContractRow(token: String, chain: String, c: PayinContract, compact: Boolean) {
    // A blank contract address hides the whole row, including the explorer link and the name line.
    val addr = c.tokenContract.trim()
    if (addr.isEmpty()) return
    val clip = LocalClipboardManager.current
    // Remembered per address, so showing a different address resets the "Copied" state.
    var copiedAt by remember(addr) { mutableStateOf(0) }
    // Clear the "copied" state two seconds after the last copy.
    LaunchedEffect(copiedAt) {
        if (copiedAt > 0) {
            delay(2000L)
            copiedAt = 0
        }
    }
    // A null URL from Payins.explorerUrl leaves out the explorer link.
    val url = Payins.explorerUrl(c.contractUrl)
    val tag = if (compact) PAYIN_FORM_CONTRACT_TAG else PAYIN_CONTRACT_TAG
    Column(
        modifier = Modifier.fillMaxWidth().testTag(tag),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // Chains where Payins.contractIsMint holds get the mint-address label; all others get the
        // contract-address label.
        Dim(
            stringResource(
                if (Payins.contractIsMint(chain)) Res.string.token_mint_address
                else Res.string.token_contract_address
            )
        )
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The weight lets the address take the free width while the copy button keeps its
            // size.
            SelectionContainer(Modifier.weight(1f)) {
                Text(
                    addr,
                    style = if (compact) MaterialTheme.typography.bodySmall else MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.testTag("$tag-address"),
                )
            }
            TextButton(
                onClick = {
                    clip.setText(AnnotatedString(addr))
                    copiedAt = copiedAt + 1
                },
                modifier = Modifier.testTag("$tag-copy"),
            ) {
                Text(if (copiedAt > 0) "Copied" else "Copy")
            }
        }
        if (url != null) {
            Text(
                stringResource(Res.string.view_on_block_explorer),
                modifier = Modifier.clickable { deskBrowse(url) }.testTag("$tag-explorer"),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // The token name line is only added in the form's compact row. The pending card draws its
        // own name line above.
        if (compact) {
            PayinTokenNameLine(token, chain, c)
        }
    }
}

// Pending deposit card: exact amount to send, credited amount and fee, expiry, deposit address with QR,
// token contract, network and checklist.
@Composable
fun PayinPendingCard(p: Payin) {
    val clip = LocalClipboardManager.current
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Exact amount to send, with a copy button.
        Dim(stringResource(Res.string.send_exactly))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // payExact formats the amount for display, while the copy button puts payCopy's form
            // on the clipboard. fill = false lets the amount shrink without pushing the button
            // out.
            Text(Payins.payExact(p.pay) + " " + p.token, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f, fill = false).testTag("payin-pay"))
            TextButton(onClick = { clip.setText(AnnotatedString(Payins.payCopy(p.pay))) }, modifier = Modifier.testTag("payin-copy-pay")) { Text(stringResource(Res.string.copy)) }
        }
        PayinTokenNameLine(p.token, p.chain, p.contract)
        // Amount credited in USD.
        Row(verticalAlignment = Alignment.Top) {
            Dim(stringResource(Res.string.amount_credited))
            Spacer(Modifier.weight(1f))
            // The USD amount credited to the account, shown separately from the token amount to
            // send.
            Text(Money.usd(p.amount), style = numStyle())
        }
        // Fee in USD.
        Row(verticalAlignment = Alignment.Top) {
            Dim(stringResource(Res.string.fee))
            Spacer(Modifier.weight(1f))
            Text(Money.usd(p.fee), style = numStyle())
        }
        // Counts down to p.expireAt and refreshes every second.
        PayinTimeLeft(p.expireAt)
        HorizontalDivider()

        // The label depends on whether Payins.shared reports the address as shared.
        Dim(stringResource(if (Payins.shared(p)) Res.string.deposit_address_shared else Res.string.deposit_address_for_this_deposit_only))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            Text(p.address, style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace), modifier = Modifier.weight(1f).testTag("payin-address"))
            TextButton(onClick = { clip.setText(AnnotatedString(p.address)) }) { Text(stringResource(Res.string.copy)) }
        }
        // QR code of the deposit address at size 180.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) { QrImage(p.address, 180) }

        // Token contract, beneath the deposit address and QR.
        PayinContractRow(p.token, p.chain, p.contract, false)
        // Example: with network "N" the line reads the network label followed by " · N"; with an
        // empty network, nothing is appended.
        Dim(stringResource(Res.string.network_net).replace("{net}", Payins.netLabel(p.chain)) + (if (p.network.isNotEmpty()) " · " + p.network else ""))
        PayinChecklist(p)
        Dim(stringResource(Res.string.waiting_for_payment_this_page_updates_au))
        Sandbox(p)
    }
}

// Draws the checklist of steps a user must follow before sending a payment.
@Composable
private fun PayinChecklist(p: Payin) {
    // One warning color is used for the bullets, the tint and the border.
    val warn = warnColor()
    // Build the bulleted checklist: (text, testTag).
    val items = buildList {
        add(
            stringResource(Res.string.send_token_on_the_net_network_only_funds)
                .replace("{net}", Payins.netLabel(p.chain))
                .replace("{token}", p.token) to PAYIN_NET_ONLY_TAG,
        )
        // Shares its wording with the inline form warning, so both views say the same thing.
        payinChainWarnText(p.token, p.chain)?.let { add(it to PAYIN_CHAIN_NOTE_TAG) }
        // The contract-check item appears only when a contract address exists.
        if (p.contract.tokenContract.isNotBlank()) {
            add(
                stringResource(Res.string.before_you_send_check_two_things_in_your)
                    .replace("{net}", Payins.netLabel(p.chain))
                    .replace("{token}", p.token) to PAYIN_VERIFY_TAG,
            )
        }
        // Built the same way as the amount in the pending card header.
        val payTxt = Payins.payExact(p.pay) + " " + p.token
        // Shared addresses add a single-transfer rule and a do-not-reuse warning; dedicated
        // addresses get a single full-amount rule.
        if (Payins.shared(p)) {
            add(
                stringResource(Res.string.send_exactly_pay_in_a_single_transfer_ex)
                    .replace("{pay}", payTxt) to PAYIN_FULL_TAG,
            )
            add(stringResource(Res.string.this_address_is_shared_do_not_save_it_fo) to PAYIN_SHARED_ADDR_TAG)
        } else {
            add(
                stringResource(Res.string.send_the_full_pay_if_you_send_less_you_c)
                    .replace("{pay}", payTxt) to PAYIN_FULL_TAG,
            )
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(warn.copy(alpha = 0.07f))
            .border(1.dp, warn.copy(alpha = 0.35f), RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp)
            .testTag(PAYIN_CHECKLIST_TAG),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Each item is a bullet row whose text carries its own test tag.
        items.forEach { (text, tag) ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    "•", color = warn, fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall,
                )
                Text(
                    text,
                    modifier = Modifier.weight(1f).testTag(tag),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }
        }
    }
}

@Composable
private fun Sandbox(p: Payin) {
    // Nothing is drawn unless the deposit is flagged sandbox.
    if (!p.sandbox) return
    Text(stringResource(Res.string.test_environment_sandbox_deposit_nothing), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
}

/** Pill button – selected (tinted bg + primary text) vs unselected (dim). */
@Composable
private fun Pill(label: String, on: Boolean, onClick: () -> Unit) {
    // Selected pills get a stronger background tint, primary color and semibold weight.
    Text(
        label,
        Modifier.clip(RoundedCornerShape(50))
            .background(if (on) MaterialTheme.colorScheme.onSurface.copy(alpha = 0.078f) else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.039f))
            .clickable { onClick() }.padding(horizontal = 12.dp, vertical = 6.dp),
        color = if (on) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal,
        style = MaterialTheme.typography.bodySmall,
    )
}

/**
 * Shared text style for the monetary figures in this file.
 */
@Composable private fun numStyle(): TextStyle = MaterialTheme.typography.bodySmall

/**
 * nowMs can be swapped to drive the clock, e.g. with a fixed time.
 */
@Composable
fun PayinTimeLeft(expireAt: String, nowMs: () -> Long = { Api.now() }) {
    // Refresh the current time every second.
    val now = remember { mutableStateOf(nowMs()) }
    LaunchedEffect(expireAt) {
        // Runs until the effect is cancelled, when expireAt changes or the composable leaves.
        while (true) {
            now.value = nowMs()
            delay(1000)
        }
    }
    // Seconds left are computed from expireAt against the latest tick.
    val left = PayinLeft.seconds(expireAt, now.value)
    // An unparseable expireAt shows a dash. A known one whose text is null shows "expired".
    val text = if (!PayinLeft.known(expireAt)) {
        "—"
    } else {
        PayinLeft.text(left) ?: stringResource(Res.string.expired)
    }
    Row(verticalAlignment = Alignment.Top) {
        Dim(stringResource(Res.string.time_left_ce5f))
        Spacer(Modifier.weight(1f))
        // PayinLeft.urgent switches the countdown to the warning color.
        Text(text, modifier = Modifier.testTag(PAYIN_LEFT_TAG), color = if (PayinLeft.urgent(left)) warnColor() else MaterialTheme.colorScheme.onSurface, style = numStyle())
    }
}

/**
 * These accessors read or write the given MutableState's value and add no logic.
 */
private fun paneOptions(opt: MutableState<PayinOptions>): PayinOptions {
  return opt.value
}

private fun setPaneOptions(opt: MutableState<PayinOptions>, options: PayinOptions) {
  opt.value = options
}

internal fun panePayin(cur: MutableState<Payin>): Payin {
  return cur.value
}

internal fun setPanePayin(cur: MutableState<Payin>, payin: Payin) {
  cur.value = payin
}

internal fun paneToken(token: MutableState<String>): String {
  return token.value
}

private fun setPaneToken(token: MutableState<String>, s: String) {
  token.value = s
}

private fun paneChain(chain: MutableState<String>): String {
  return chain.value
}

private fun setPaneChain(chain: MutableState<String>, s: String) {
  chain.value = s
}

internal fun paneAmountText(amountText: MutableState<String>): String {
  return amountText.value
}

internal fun setPaneAmountText(amountText: MutableState<String>, s: String) {
  amountText.value = s
}

private fun paneBusy(busy: MutableState<Boolean>): Boolean {
  return busy.value
}

/**
 * Sets the token and clears the chain, just as the coin pill does, so the new coin's first chain
 * is picked.
 */
internal fun onCoinPicked(c: PayinCoin, token: MutableState<String>, chain: MutableState<String>) {
    token.value = c.token
    chain.value = ""
}
/**
 * Stores the picked chain as is.
 */
internal fun onChainPicked(c: String, chain: MutableState<String>) { chain.value = c }
/**
 * Stores the raw field text; validation happens through Payins.check.
 */
internal fun onAmountChanged(amountText: MutableState<String>, it: String) { amountText.value = it }

/**
 * Chooses the "creating" or "create deposit" string from busy.
 */
@Composable private fun RowScope.PayinPaneSubmitLabel(busy: MutableState<Boolean>) {
    Text(stringResource(if (busy.value) Res.string.creating else Res.string.create_deposit))
}


/**
 * Monospace address text; the compact form uses the smaller label style.
 */
@Composable private fun PayinContractRowAddress(compact: Boolean, tag: String, addr: String) {
    Text(addr, Modifier.testTag("$tag-address"),
        softWrap = true,
        style = (if (compact) MaterialTheme.typography.labelSmall else MaterialTheme.typography.bodySmall).copy(fontFamily = FontFamily.Monospace))
}


/**
 * Shows "copied" while the counter is above zero, and "copy" otherwise.
 */
@Composable private fun RowScope.PayinContractRowCopyLabel(copiedAt: MutableState<Int>) {
    Text(stringResource(if (copiedAt.value > 0) Res.string.copied else Res.string.copy))
}
