/*
 * Loads withdrawals and then deposits in sequence, storing each list in its own state on success
 * and a user-facing message in the shared failure state on error.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import net.telnoza.shared.Deposit
import net.telnoza.shared.Withdrawal
import net.telnoza.shared.userText

internal suspend fun loadRecentRecords(
    loadWithdrawals: suspend () -> List<Withdrawal>,
    withdrawals: MutableState<List<Withdrawal>?>,
    generic: String,
    failure: MutableState<String?>,
    loadDeposits: suspend () -> List<Deposit>,
    deposits: MutableState<List<Deposit>?>,
) {
    // Cancellation is not shown to the user as a failure.
    runCatching { loadWithdrawals() }
        .onSuccess { withdrawals.value = it }
        .onFailure { if (it !is CancellationException) failure.value = userText(it, generic) }
    // Runs even if the withdrawal load failed; if both fail, the deposit message overwrites the
    // earlier one, and a success never clears failure.
    runCatching { loadDeposits() }
        .onSuccess { deposits.value = it }
        .onFailure { if (it !is CancellationException) failure.value = userText(it, generic) }
}
