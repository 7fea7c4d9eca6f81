/*
 * Wraps a chain-list loader as a scope function that returns its list unchanged.
 */
package net.telnoza.desktop

import kotlinx.coroutines.CoroutineScope

internal class AddressChainLoader(
    private val loadChains: suspend () -> List<String>,
) : suspend (CoroutineScope) -> List<String> {
    override suspend fun invoke(scope: CoroutineScope): List<String> = loadChains()
}
