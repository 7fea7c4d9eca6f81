package net.telnoza.desktop

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.send_usdc_not_usdc_e_usdc_e_will_not_be
import net.telnoza.desktop.generated.only_usdc_can_be_sent_on_this_network_us
import net.telnoza.desktop.generated.usdt_some_wallets_show_it_as_usdt0_it_is
import net.telnoza.shared.PayinContract
import net.telnoza.shared.Payins
import org.jetbrains.compose.resources.stringResource

/**
 * Returns the token unchanged, except on the USDT-shown-as-USDT0 row, where the note string
 * replaces it.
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
    val name = if (usdt0) "" else c.tokenName.trim()
    // Only the USDT-shown-as-USDT0 row gets past this check with a blank name.
    if (name.isEmpty() && !usdt0) return
    // Pair the name, when there is one, with the label.
    val label = payinTokenLabel(token, chain)
    // Token "USDC" with tokenName " USD Coin " shows "USDC · USD Coin", because the name was
    // trimmed above.
    val text = if (name.isEmpty()) label else "$label \u00b7 $name"
    Dim(text, modifier.testTag("payin-token-name"))
}

/** Inline warning for the chosen token on the chosen chain, tagged with [tag]. Shows nothing
 *  when there is no warning. */
@Composable
private fun PayinChainWarn(token: String, chain: String, tag: String) {
    // Returning early composes nothing, so no empty tagged Text exists when there is no warning.
    val text = payinChainWarnText(token, chain) ?: return
    Text(text, color = warnColor(), style = MaterialTheme.typography.labelSmall, modifier = Modifier.testTag(tag))
}

/** The warning text for a token's [Payins.chainNote], or null when there's none. */
@Composable
private fun payinChainWarnText(token: String, chain: String): String? =
    when (Payins.chainNote(token, chain)) {
        Payins.ChainNote.NotUsdc ->
            stringResource(Res.string.send_usdc_not_usdc_e_usdc_e_will_not_be)
        Payins.ChainNote.GasTokenDestination ->
            stringResource(Res.string.only_usdc_can_be_sent_on_this_network_us)
        // No warning here because this row's note is carried by the token label instead. Since the
        // `when` is exhaustive over the enum plus null, a new ChainNote value will not compile
        // until it is handled here.
        Payins.ChainNote.UsdtShownAsUsdt0, null -> null
    }
