package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.HistPoint

/** Loads the probability history for [extMarketId] over the range currently held in [range]. */
internal suspend fun loadPmHistory(loadHistory: suspend (Long, String) -> List<HistPoint>,
    extMarketId: Long, range: MutableState<String>): List<HistPoint> =
    loadHistory(extMarketId, range.value)
