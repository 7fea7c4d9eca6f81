package net.telnoza.desktop

import kotlinx.coroutines.withContext
import net.telnoza.shared.MyTraderProfile

// Fetch your own trader profile off the main thread.
internal suspend fun loadSelfProfile(load: suspend () -> MyTraderProfile): MyTraderProfile =
    withContext(deskIo) { load() }
