/*
 * Returns whatever list of sim follows the supplied loader produces, unchanged.
 */
package net.telnoza.desktop

import net.telnoza.shared.SimFollow

internal suspend fun loadSims(
    loadSims: suspend () -> List<SimFollow>,
): List<SimFollow> = loadSims()
