/*
 * Passes demoPos straight to Api.openPositions and returns its result.
 */
package net.telnoza.desktop

import net.telnoza.shared.Api

internal suspend fun openPositionsLoader(demoPos: Boolean) =
    Api.openPositions(demoPos)
