package net.telnoza.desktop

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.copied
import net.telnoza.desktop.generated.copy
import net.telnoza.desktop.generated.creating
import net.telnoza.desktop.generated.create_deposit
import net.telnoza.shared.PayinCoin
import org.jetbrains.compose.resources.stringResource

internal fun onCoinPicked(c: PayinCoin, token: MutableState<String>, chain: MutableState<String>) {
    token.value = c.token
    // Clearing the chain keeps a chain picked for the previous coin from carrying over.
    chain.value = ""
}
internal fun onChainPicked(c: String, chain: MutableState<String>) { chain.value = c }
internal fun onAmountChanged(amountText: MutableState<String>, it: String) { amountText.value = it }

/** Marks the form busy, clears earlier notes and creates the deposit in the background. */
private fun onSubmit(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    failure: MutableState<String?>,
    dupNote: MutableState<String?>,
    picked: String,
    amountText: MutableState<String>,
    token: MutableState<String>,
    piSig: MutableState<String>,
    piKey: MutableState<String>,
    dupText: String,
    cur: MutableState<String>,
    generic: String,
) {
    // Notes are cleared before launching so stale text is not shown while the request runs.
    busy.value = true; failure.value = null; dupNote.value = null
    scope.launch {
        // A comma is read as a decimal point and the value is scaled to six decimals, then
        // truncated: "1,5" gives 1500000, "0.0000019" gives 1, and unparseable text gives "0".
        val units = (amountText.value.replace(",", ".").toDoubleOrNull()?.let { it * 1e6 } ?: 0.0)
            .toLong().toString() // base units, 6 decimals
        // An empty token is sent as "USDT".
        runCatching { AppState.store().createPayin(units, token.value.ifEmpty { "USDT" }, picked) }.fold(
            onSuccess = {
                if (it.isDuplicate) {
                    piSig.value = it.pi_signature
                    piKey.value = it.pi_key
                    dupNote.value = dupText
                } else {
                    // Without a tx hash this falls back to the signature kept from an earlier
                    // duplicate response.
                    cur.value = it.result?.txHash ?: piSig.value
                }
            },
            onFailure = { t -> failure.value = t.message ?: generic },
        )
        // runCatching turns a thrown error into failure text, so busy is cleared on both outcomes.
        busy.value = false
    }
}


@Composable private fun RowScope.PayinPaneSubmitLabel(busy: MutableState<Boolean>) {
    Text(stringResource(if (busy.value) Res.string.creating else Res.string.create_deposit))
}


@Composable private fun PayinContractRowAddress(compact: Boolean, tag: String, addr: String) {
    Text(addr, Modifier.testTag("$tag-address"),
        softWrap = true,
        style = (if (compact) MaterialTheme.typography.labelSmall else MaterialTheme.typography.bodySmall).copy(fontFamily = FontFamily.Monospace))
}


@Composable private fun RowScope.PayinContractRowCopyLabel(copiedAt: MutableState<Int>) {
    // Any positive count shows the copied label.
    Text(stringResource(if (copiedAt.value > 0) Res.string.copied else Res.string.copy))
}
