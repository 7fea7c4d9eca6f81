package net.telnoza.desktop

import net.telnoza.shared.Position

/**
 * Runs [loadAll] and returns every position it loads.
 */
internal suspend fun loadAllPositions(loadAll: suspend () -> List<Position>): List<Position> =
    loadAll()
