package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import net.telnoza.shared.Idem
import net.telnoza.shared.WithdrawBlock
import net.telnoza.shared.WithdrawDocs
import net.telnoza.shared.WithdrawResult
import net.telnoza.shared.userText
import kotlin.coroutines.cancellation.CancellationException

/**
 * One withdrawal submit, run on [deskIo]. Any result clears the idempotency
 * key and the code. A blocked result shows the reason mapped from its block
 * code, either as a KYC failure or as a plain failure. A sent result, duplicate
 * or not, clears the amount and reports back through [onSent]. Cancellations
 * are skipped, and busy is cleared in every case.
 */
internal suspend fun CoroutineScope.sendWithdrawal(
    submit: suspend (Long, Long, String, String) -> WithdrawResult,
    micro: Long,
    id: Long,
    key: String,
    code: MutableState<String>,
    notSent: String,
    blockGeneric: String,
    dupText: String,
    sentText: String,
    onSent: () -> Unit,
    idemKey: MutableState<String>,
    blockTexts: Map<String, String>,
    kycFail: MutableState<String>,
    failure: MutableState<String>,
    done: MutableState<String>,
    amountText: MutableState<String>,
    generic: String,
    busy: MutableState<Boolean>,
) {
    // runCatching also catches a CancellationException from the submit, so execution still reaches
    // the busy reset below instead of propagating.
    runCatching {
        withContext(deskIo) { submit(micro, id, key, code.value) }
    }.onSuccess { result: WithdrawResult ->
        idemKey.value = ""; code.value = ""
        if (result.blocked) {
            // An unknown block code, or a known one without an entry in blockTexts, falls back to
            // blockGeneric.
            val text = WithdrawBlock.code(result.blockCode)?.let { blockTexts[it] ?: blockGeneric } ?: blockGeneric
            val why = notSent + " " + text
            if (WithdrawDocs.isKycBlock(result)) kycFail.value = why else failure.value = why
        } else {
            done.value = if (result.duplicate) dupText else sentText
            amountText.value = ""
            onSent()
        }
    }.onFailure { e ->
        if (e !is CancellationException) {
            // Idem.keepAfter decides whether this failure keeps the idempotency key, so a retry
            // can resend under the same key.
            if (!Idem.keepAfter(e)) idemKey.value = ""
            failure.value = userText(e, generic); code.value = ""
        }
    }
    // Runs after success, failure and cancellation alike.
    busy.value = false
}
