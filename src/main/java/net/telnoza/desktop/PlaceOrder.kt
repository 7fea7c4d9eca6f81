package net.telnoza.desktop

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.Api
import net.telnoza.shared.PmPosition
import net.telnoza.shared.orderUnsure
import net.telnoza.shared.userText

/**
 * Place an order from the current order-ticket state. Thin pass-through wrapper around [Api.place];
 * seconds, amount and play are read from their ticket states at call time.
 */
suspend fun placeOrder(
    symbol: Int, side: Int, key: String, expect: Int?, demo: Boolean, exp: String?, stepNow: Int?,
    seconds: MutableState<Int>, amount: MutableState<Long>, play: MutableState<Int>
) = Api.place(symbol, seconds.value, side, amount.value, key,
    play.value, expect, demo, exp, stepNow)

// Place the order off the EDT so the round-trip does not freeze the window.
internal suspend fun placeOrder(
    marketId: Long,
    amount: Long,
    priceBp: Int,
    demo: Boolean,
    outcome: MutableIntState,
    key: MutableState<String>,
    dupText: String,
    placedText: String,
    done: MutableState<String>,
    sig: MutableState<String>,
    amountText: MutableState<String>,
    reload: MutableIntState,
    generic: String,
    unsureText: String,
    actFailure: MutableState<String>,
    unsure: MutableState<String>,
    mine: MutableState<List<PmPosition>>,
    mineComplete: MutableState<Boolean>,
    busy: MutableState<Boolean>,
) {
    // runCatching also catches cancellation, so every outcome falls through to the busy reset
    // below.
    runCatching {
            withContext(deskIo) {
                placePmTicketOrder(marketId, amount, priceBp, demo, outcome, key)
            }
        }
        .onSuccess { p ->
            done.value = if (p.duplicate) dupText else placedText
            // The key and signature are cleared even for a duplicate result, so the next order
            // never reuses them.
            key.value = ""
            sig.value = ""
            amountText.value = "10"
            reload.intValue++
        }
        .onFailure { e ->
            when {
                // Cancellation shows no message and is not rethrown.
                e is CancellationException -> {}
                demo && DeskDemo.report(e) -> {}
                orderUnsure(e) -> {
                    // The order may have gone through: refresh this market's positions.
                    unsure.value = unsureText
                    // If this reload fails it is ignored; the unsure notice stays shown.
                    runCatching { withContext(deskIo) { fetchPmTicketPositions(marketId, demo) } }
                        .onSuccess { page ->
                            mine.value = page.items.filter { it.marketId == marketId }
                            // hasMore true leaves the list marked incomplete.
                            mineComplete.value = !page.hasMore
                        }
                    // Bumped even though the outcome is unknown.
                    OrderBus.placed++
                }
                else -> actFailure.value = e.userText(generic)
            }
        }
    busy.value = false
}
