/*
 * Sends the ticket's order on deskIo and writes one Notice into the shared note state describing
 * how it went. On success it empties the shared idempotency key and increments OrderBus.placed. On
 * failure it sorts the error through a fixed chain: unsure placement, slot mode mismatch, closed
 * slot, stale payout, insufficient balance, then any other error. Each branch nudges a different
 * shared state (cash, retry, slotGone, slotRefresh, quote) so the ticket UI can react. The class
 * is a suspend function over the caller's scope, and busy is cleared after either path.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import net.telnoza.shared.ApiError
import net.telnoza.shared.Idem
import net.telnoza.shared.Money
import net.telnoza.shared.Quote
import net.telnoza.shared.Quotes
import net.telnoza.shared.Slots
import net.telnoza.shared.orderUnsure
import net.telnoza.shared.userText

/** The ticket's send action: place the order, then report the outcome or the failure in a notice. */
internal class OrderTicketSend(
    private val symbol: Int,
    private val play: MutableState<Int>,
    private val seconds: MutableState<Int>,
    private val side: Int,
    private val amount: MutableState<Long>,
    private val demo: Boolean,
    private val expect: Int?,
    private val exp: String?,
    private val key: String,
    private val lockedText: String,
    private val sendDup: String,
    private val filledText: String,
    private val stakeWord: String,
    private val unsureText: String,
    private val updatedText: String,
    private val slotMismatchText: String,
    private val slotSwitchedText: String,
    private val staleText: String,
    private val insufficientText: String,
    private val fundsActionText: String,
    private val failedText: String,
    private val sendGeneric: String,
    private val fixedNow: Boolean,
    private val stepNow: Int?,
    private val note: MutableState<Notice?>,
    private val busy: MutableState<Boolean>,
    private val idemKey: MutableState<String>,
    private val quote: MutableState<Quote?>,
    private val retry: MutableState<Int>,
    private val slotRefresh: MutableState<Int>,
    private val slotGone: MutableState<Set<String>>,
    private val cash: MutableState<Long>,
    private val toFunds: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.runCatching {
            withContext(deskIo) {
                // seconds, amount and play are passed as MutableState holders, not as their
                // current values.
                placeOrder(
                    symbol, side, key, expect, demo, exp, stepNow, seconds, amount, play,
                )
            }
        }.onSuccess { order ->
            val lock = if (order.payoutBp > 0)
                " · $lockedText ${Money.payExact(order.payoutBp)}%" else ""
            // A duplicate still arrives as a success but is shown as a warning with sendDup. With
            // orderId 42 and payoutBp 0, the body is "#42 · stake $x" with no locked-payout
            // suffix.
            note.value = Notice(
                if (order.duplicate) NoticeKind.Warning else NoticeKind.Success,
                if (order.duplicate) sendDup else filledText,
                "#${order.orderId} · $stakeWord ${Money.usd(order.amount)}$lock",
            )
            idemKey.value = ""
            OrderBus.placed += 1
        }.onFailure { err ->
            if (err is CancellationException) return@onFailure
            // When DeskDemo.report returns true, the return only leaves the lambda, so the key
            // reset below is skipped but busy is still cleared.
            if (demo && DeskDemo.report(err)) return@onFailure
            // Computed here, but used only if none of the three earlier branches match.
            val now = Quotes.staleBp(err)
            if (orderUnsure(err)) {
                // The order may or may not have landed: say so, then re-read the balance and the orders.
                note.value = Notice(NoticeKind.Warning, unsureText)
                // If the balance reload fails, the error is swallowed and cash keeps its old
                // value.
                scope.runCatching { withContext(deskIo) { orderTicketBalanceLoader(demo) } }
                    .onSuccess { b -> cash.value = b.balance }
                scope.runCatching { withContext(deskIo) { fetchOpenPositions(demo) } }
                // Counted like a placed order even though placement is unknown.
                OrderBus.placed += 1
            } else if (Slots.modeMismatch(err)) {
                // The slot's mode changed since the viewer saw it: re-pick the slot.
                note.value = Notice(NoticeKind.Warning, updatedText, slotMismatchText)
                retry.value += 1
            } else if (Slots.slotClosed(err)) {
                // The slot closed before the order landed: mark this row gone and refresh the slots.
                if (exp != null) slotGone.value = slotGone.value + "$exp/$stepNow"
                note.value = Notice(NoticeKind.Warning, updatedText, slotSwitchedText)
                slotRefresh.value += 1
            } else if (now != null) {
                // Rebuilds the quote with the new payout, using the play and seconds values
                // current at failure time.
                quote.value = Quotes.withStale(quote.value, symbol, play.value, seconds.value, side, now, expect)
                // With no expected payout, the old value shows as "—".
                val was = expect?.let { Money.payExact(it) } ?: "—"
                val body = staleText
                    .replace("{now}", Money.payExact(now))
                    .replace("{was}", was)
                note.value = Notice(NoticeKind.Warning, updatedText, body)
            } else {
                val api = err as? ApiError
                // This notice carries fundsActionText as an action that calls toFunds.
                if (api?.code == "INSUFFICIENT_BALANCE") {
                    note.value = Notice(NoticeKind.Warning, insufficientText,
                        userText(err, sendGeneric), fundsActionText, toFunds)
                } else {
                    note.value = Notice(NoticeKind.Error, failedText, userText(err, sendGeneric))
                    // On the fixed-in-now path a bad request means the slot went stale: refresh the slots.
                    if (fixedNow && api?.code == "BAD_REQUEST") slotRefresh.value += 1
                }
            }
            // Drop the idempotency key unless the failure says to keep it.
            if (!Idem.keepAfter(err)) idemKey.value = ""
        }
        // Runs after either branch, including the early returns from onFailure.
        busy.value = false
    }
}
