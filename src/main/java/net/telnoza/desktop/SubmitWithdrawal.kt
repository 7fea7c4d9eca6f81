/*
 * Reads the code from its state at call time and forwards it to submit.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.WithdrawResult

/**
 * Order differs from the parameters: submit receives the code third and the key fourth.
 */
internal suspend fun submitWithdrawal(
    submit: suspend (Long, Long, String, String) -> WithdrawResult,
    amountMicro: Long,
    id: Long,
    key: String,
    codeState: MutableState<String>,
): WithdrawResult = submit(amountMicro, id, codeState.value, key)
