package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.amount_credited
import net.telnoza.desktop.generated.copy
import net.telnoza.desktop.generated.deposit_address_for_this_deposit_only
import net.telnoza.desktop.generated.deposit_address_shared
import net.telnoza.desktop.generated.fee
import net.telnoza.desktop.generated.network_net
import net.telnoza.desktop.generated.send_exactly
import net.telnoza.desktop.generated.waiting_for_payment_this_page_updates_au
import net.telnoza.shared.Money
import net.telnoza.shared.Payin
import net.telnoza.shared.Payins
import org.jetbrains.compose.resources.stringResource

// Pending deposit card: exact amount to send, credited amount and fee, expiry, deposit address with QR,
// token contract, network and checklist.
@Composable
fun PayinPendingCard(p: Payin) {
    // A single clipboard handle serves both copy buttons.
    val clip = LocalClipboardManager.current
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Exact amount to send, with a copy button.
        Dim(stringResource(Res.string.send_exactly))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f, fill = false) lets a long amount shrink or wrap without taking space it
            // doesn't need, so the copy button always stays in the row.
            Text(Payins.payExact(p.pay) + " " + p.token, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f, fill = false).testTag("payin-pay"))
            // The copied text comes from Payins.payCopy, not the displayed payExact string, so the
            // clipboard value can differ from what is shown.
            TextButton(onClick = { clip.setText(AnnotatedString(Payins.payCopy(p.pay))) }, modifier = Modifier.testTag("payin-copy-pay")) { Text(stringResource(Res.string.copy)) }
        }
        PayinTokenNameLine(p.token, p.chain, p.contract)
        // Amount credited in USD.
        Row(verticalAlignment = Alignment.Top) {
            Dim(stringResource(Res.string.amount_credited))
            Spacer(Modifier.weight(1f))
            Text(Money.usd(p.amount), style = numStyle())
        }
        // Fee in USD.
        Row(verticalAlignment = Alignment.Top) {
            Dim(stringResource(Res.string.fee))
            Spacer(Modifier.weight(1f))
            Text(Money.usd(p.fee), style = numStyle())
        }
        PayinTimeLeft(p.expireAt)
        HorizontalDivider()

        // The label changes with Payins.shared(p), so the user is told whether this address is
        // shared or only for this deposit.
        Dim(stringResource(if (Payins.shared(p)) Res.string.deposit_address_shared else Res.string.deposit_address_for_this_deposit_only))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            // weight(1f) makes a long address wrap inside its column instead of pushing the copy
            // button off the row.
            Text(p.address, style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace), modifier = Modifier.weight(1f).testTag("payin-address"))
            TextButton(onClick = { clip.setText(AnnotatedString(p.address)) }) { Text(stringResource(Res.string.copy)) }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) { QrImage(p.address, 180) }

        // Token contract, beneath the deposit address and QR.
        PayinContractRow(p.token, p.chain, p.contract, false)
        // The "{net}" placeholder in the string is replaced with the chain label. " · network" is
        // appended only when p.network is non-empty, which avoids a dangling separator.
        Dim(stringResource(Res.string.network_net).replace("{net}", Payins.netLabel(p.chain)) + (if (p.network.isNotEmpty()) " · " + p.network else ""))
        PayinChecklist(p)
        Dim(stringResource(Res.string.waiting_for_payment_this_page_updates_au))
        Sandbox(p)
    }
}
