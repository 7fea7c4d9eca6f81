/*
 * Sells one position through the API on the desk IO dispatcher and reports the result through
 * state holders the caller passes in. On success it sets a message and bumps the reload counter.
 * On failure it fills the failure text, unless the error was a cancellation or the demo reporter
 * accepted it.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.Api
import net.telnoza.shared.Money
import net.telnoza.shared.PmPosition
import net.telnoza.shared.userText

internal suspend fun sellPosition(
    sellingNow: PmPosition,
    sellBp: Int,
    sellDemo: Boolean,
    dupText: String,
    soldTemplate: String,
    done: MutableState<String>,
    reload: MutableIntState,
    demo: Boolean,
    generic: String,
    actFailure: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    runCatching {
            withContext(deskIo) { Api.pmSell(sellingNow.id, sellBp, demo = sellDemo) }
        }
        .onSuccess { r ->
            done.value = if (r.duplicate) dupText else soldTemplate.replace("{n}", "1").replace("{amt}", Money.usd(r.payout))
            reload.intValue++
        }
        .onFailure { e ->
            if (e is CancellationException) {
            } else if (demo && DeskDemo.report(e)) {
            } else actFailure.value = e.userText(generic)
        }
    // This runs after both outcomes, because runCatching catches every throwable.
    busy.value = false
}
