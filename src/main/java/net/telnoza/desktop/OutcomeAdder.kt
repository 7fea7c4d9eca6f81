package net.telnoza.desktop

import androidx.compose.runtime.MutableState

/**
 * Adds an entry for [raw] with the outcome currently selected in [outcome].
 */
internal class OutcomeAdder(
    private val add: suspend (Long, Int) -> Unit,
    private val raw: Long,
    private val outcome: MutableState<Int>,
) {
    /**
     * [outcome] is read at call time, not construction; failures from [add] propagate to the
     * caller.
     */
    suspend operator fun invoke() {
        add(raw, outcome.value)
    }
}
