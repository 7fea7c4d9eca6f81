package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import net.telnoza.desktop.generated.Res
import net.telnoza.shared.Payin
import net.telnoza.shared.Payins
import org.jetbrains.compose.resources.stringResource

// Draws the checklist of steps a user must follow before sending a payment.
@Composable
private fun PayinChecklist(p: Payin) {
    val warn = warnColor()
    // Build the bulleted checklist: (text, testTag).
    val items = buildList {
        add(
            stringResource(Res.string.send_token_on_the_net_network_only_funds)
                .replace("{net}", Payins.netLabel(p.chain))
                .replace("{token}", p.token) to "payin-net-only",
        )
        // The chain note is optional. A null result adds no row.
        payinChainWarnText(p.token, p.chain)?.let { add(it to "payin-chain-note") }
        // The contract-check item appears only when a token contract is set. A blank contract adds
        // nothing.
        if (p.contract.tokenContract.isNotBlank()) {
            add(
                stringResource(Res.string.before_you_send_check_two_things_in_your)
                    .replace("{net}", Payins.netLabel(p.chain))
                    .replace("{token}", p.token) to "payin-contract-verify",
            )
        }
        // Built once so both branches show the same amount text, e.g. the exact pay followed by a
        // space and the token.
        val payTxt = Payins.payExact(p.pay) + " " + p.token
        // Both branches tag their amount line "payin-full", so a test can find it whether or not
        // the address is shared. A shared address also gets a second item warning the user not to
        // reuse it.
        if (Payins.shared(p)) {
            add(
                stringResource(Res.string.send_exactly_pay_in_a_single_transfer_ex)
                    .replace("{pay}", payTxt) to "payin-full",
            )
            add(stringResource(Res.string.this_address_is_shared_do_not_save_it_fo) to "payin-shared-addr")
        } else {
            add(
                stringResource(Res.string.send_the_full_pay_if_you_send_less_you_c)
                    .replace("{pay}", payTxt) to "payin-full",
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
            .testTag("payin-checklist"),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Rows keep the order of the list above.
        items.forEach { (text, tag) ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    "•", color = warn, fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall,
                )
                // weight(1f) lets long text wrap beside the bullet instead of pushing the row
                // wider.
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
