/*
 * Passes the current chain and address state to submit and returns its Int result.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal class AddressSubmit(
    private val submit: suspend (chain: String, address: String) -> Int,
    private val chain: MutableState<String>,
    private val address: MutableState<String>,
) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        // The values are read at call time, so edits made before the call are included.
        return submit(chain.value, address.value)
    }
}
