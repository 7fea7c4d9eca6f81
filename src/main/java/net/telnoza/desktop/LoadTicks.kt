package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.Tick

/** Ticks for the picked symbol: 600 when `force` is set (the first load), 240 otherwise. */
suspend fun loadTicks(force: Boolean, picked: Int): List<Tick> {
    // Only two page sizes are ever requested: 600 or 240.
    return Api.ticks(picked, if (force) 600 else 240)
}
