/*
 * Runs the given tier load on the IO dispatcher and returns null instead of propagating any thrown
 * failure.
 */
package net.telnoza.desktop

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.telnoza.shared.Tier

private suspend fun loadTierCard(load: suspend () -> Tier): Tier? =
    runCatching { withContext(Dispatchers.IO) { load() } }.getOrNull()
