package net.telnoza.desktop

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.token_contract_address
import net.telnoza.desktop.generated.token_mint_address
import net.telnoza.desktop.generated.view_on_block_explorer
import net.telnoza.shared.PayinContract
import net.telnoza.shared.Payins
import org.jetbrains.compose.resources.stringResource

/** Token contract address with a copy button, an optional block explorer link and, in compact form, the token name line. */
@Composable
fun PayinContractRow(token: String, chain: String, c: PayinContract, compact: Boolean) {
    val addr = c.tokenContract.trim()
    // A blank or whitespace-only address renders nothing, not even the explorer link or the token
    // name line.
    if (addr.isEmpty()) return
    val clip = LocalClipboardManager.current
    // This is a copy counter, not a time, and 0 means "not copied". Each copy changes the key of
    // the effect below, which restarts the two-second timer from the latest click. Keying on addr
    // resets the state when a different address is shown.
    var copiedAt by remember(addr) { mutableStateOf(0) }
    // Clear the "copied" state two seconds after the last copy.
    LaunchedEffect(copiedAt) {
        // The effect runs again when the counter is reset to 0, and this guard stops that run from
        // waiting and resetting again.
        if (copiedAt > 0) {
            delay(2000L)
            copiedAt = 0
        }
    }
    val url = Payins.explorerUrl(c.contractUrl)
    // This prefix is shared by the child test tags, so the compact and full forms stay distinct.
    val tag = if (compact) "payin-form-contract" else "payin-contract"
    Column(
        modifier = Modifier.fillMaxWidth().testTag(tag),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Dim(
            stringResource(
                if (Payins.contractIsMint(chain)) Res.string.token_mint_address
                else Res.string.token_contract_address
            )
        )
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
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
        // The explorer link is left out when no URL is derived.
        if (url != null) {
            Text(
                stringResource(Res.string.view_on_block_explorer),
                modifier = Modifier.clickable { deskBrowse(url) }.testTag("$tag-explorer"),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        if (compact) {
            PayinTokenNameLine(token, chain, c)
        }
    }
}
