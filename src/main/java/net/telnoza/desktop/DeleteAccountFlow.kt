/*
 * Sends the account deletion on deskIo and reports the outcome through the given states. On
 * success it sets done and clears the typed password. On failure, except cancellation, it sets a
 * user message and an optional detail line. It then clears busy, since runCatching catches every
 * error.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.ApiError
import net.telnoza.shared.Money
import net.telnoza.shared.userText

internal suspend fun deleteAccountFlow(
        password: MutableState<String>,
        done: MutableState<Boolean>,
        generic: String,
        nTemplate: String,
        amountTemplate: String,
        failure: MutableState<String>,
        detail: MutableState<String?>,
        busy: MutableState<Boolean>,
    ) {
        runCatching { withContext(deskIo) { deleteAccountRequest(password) } }
            .onSuccess {
                done.value = true
                password.value = ""
            }
            .onFailure { e ->
                // Cancellation is not reported as a failure.
                if (e is CancellationException) return@onFailure
                // The detail prefers "open", so {"open":"2"} turns "{n} left" into "2 left".
                // Otherwise it uses balance_micro formatted by Money.usd. It is set to null when
                // neither key is usable, which clears any earlier detail.
                failure.value = userText(e, generic)
                (e as? ApiError)?.details.let { details ->
                    detail.value =
                        details?.get("open")?.let { nTemplate.replace("{n}", it) }
                            ?: details?.get("balance_micro")?.toLongOrNull()
                                ?.let { amountTemplate.replace("{amount}", Money.usd(it)) }
                }
            }
        busy.value = false
    }
