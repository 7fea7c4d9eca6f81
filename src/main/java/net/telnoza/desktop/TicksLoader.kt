package net.telnoza.desktop

import kotlin.jvm.internal.Ref
import net.telnoza.shared.Api
import net.telnoza.shared.Tick

/**
 * This class only reads first; whoever owns the ref must clear it.
 */
private class TicksLoader(
    private val symbolId: Int,
    private val first: Ref.BooleanRef,
) {
    // The first fetch pulls a longer history than later refreshes.
    suspend fun load(): List<Tick> =
        Api.ticks(symbolId, if (first.element) 600 else 240)
}
