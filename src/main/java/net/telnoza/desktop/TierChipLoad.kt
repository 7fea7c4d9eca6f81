package net.telnoza.desktop

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.telnoza.shared.Tier

// Tier chip fetch: up → the Tier, down → null. Fails silently (null, never throws).
internal suspend fun loadTierChip(load: suspend () -> Tier): Tier? =
    runCatching { withContext(Dispatchers.IO) { load() } }.getOrNull()
