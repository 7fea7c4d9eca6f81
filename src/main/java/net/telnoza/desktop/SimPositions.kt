package net.telnoza.desktop

import net.telnoza.shared.Position

/** Sim positions for the active tab (tab 0 passes `true` to the API). */
suspend fun loadSimPositions(api: TraderPageApi, traderId: Long, tab: Int): List<Position> =
    api.simPositions(traderId, tab == 0)
