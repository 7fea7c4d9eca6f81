/*
 * Submits the entered chain and address on the desktop IO context and turns the outcome into UI
 * state. On success it writes a confirmation, clears the address, closes the form, resets the QR
 * flag and calls onAdded. On failure it shows an error message, and busy is cleared at the end.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

import net.telnoza.shared.userText

internal class AddressAdder(
    private val submit: suspend (chain: String, address: String) -> Int,
    private val chain: MutableState<String>,
    private val address: MutableState<String>,
    private val reviewText: String,
    private val hoursTemplate: String,
    private val onAdded: () -> Unit,
    private val done: MutableState<String?>,
    private val open: MutableState<Boolean>,
    private val qrFilled: MutableState<Boolean?>,
    private val generic: String,
    private val failure: MutableState<String?>,
    private val busy: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Submit on the desktop IO context; any throwable becomes a failed result
        val outcome = runCatching {
            withContext(deskIo, AddressSubmit(submit, chain, address))
        }
        // For hours 3 and a template "ready in {n} h", done becomes reviewText followed by " ·
        // ready in 3 h".
        outcome.onSuccess { hours ->
            done.value = reviewText + " · " + hoursTemplate.replace("{n}", hours.toString())
            address.value = ""
            open.value = false
            qrFilled.value = null
            onAdded()
        }
        val e = outcome.exceptionOrNull()
        // A cancellation is not reported, so a cancelled submit shows no error.
        if (e != null && e !is CancellationException) {
            failure.value = userText(e, generic)
        }
        // Runs after both branches, so the form unlocks whether the submit worked or failed.
        busy.value = false
    }
}
