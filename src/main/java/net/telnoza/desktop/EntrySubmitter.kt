package net.telnoza.desktop

import androidx.compose.runtime.MutableState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext

import net.telnoza.shared.userText

/**
 * Submits an add dialog: runs [add] on the desk IO context, clears the input
 * and bumps [reload] on success, reports non-cancellation failures, and always
 * clears the [busy] flag afterwards.
 */
internal class EntrySubmitter(
    private val add: suspend (Long, Int) -> Unit,
    private val raw: Long,
    private val outcome: MutableState<Int>,
    private val input: MutableState<String>,
    private val reload: MutableState<Int>,
    private val generic: String,
    private val failure: MutableState<String>,
    private val busy: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        // Every failure, cancellation included, is caught here; only
        // non-cancellation failures are shown to the user.
        runCatching { withContext(deskIo) { add(raw, outcome.value) } }
            .onSuccess {
                // Input is cleared only on success, so a failed entry keeps its text.
                input.value = ""
                // Changing the counter value signals a reload to readers of [reload].
                reload.value++
            }
            .onFailure { e -> if (e !is CancellationException) failure.value = e.userText(generic) }
        // Runs after success, failure and cancellation alike, since runCatching never rethrows.
        busy.value = false
    }
}
