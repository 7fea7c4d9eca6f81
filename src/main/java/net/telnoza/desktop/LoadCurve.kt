package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.withContext
import net.telnoza.shared.CurvePoint

// Load an equity series for a period, off the main thread.
internal suspend fun loadCurve(api: TraderPageApi, traderId: Long, period: MutableState<Int>): List<CurvePoint> =
    withContext(deskIo) { api.curve(traderId, period.value) }
