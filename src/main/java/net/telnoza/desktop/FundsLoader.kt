/*
 * Wraps a loader of the address list and Me value as a scope function that returns the pair
 * unchanged.
 */
package net.telnoza.desktop

import kotlinx.coroutines.CoroutineScope

import net.telnoza.shared.Address
import net.telnoza.shared.Me

internal class FundsLoader(
    private val load: suspend () -> Pair<List<Address>, Me>,
) : suspend (CoroutineScope) -> Pair<List<Address>, Me> {
    override suspend fun invoke(scope: CoroutineScope): Pair<List<Address>, Me> = load()
}
