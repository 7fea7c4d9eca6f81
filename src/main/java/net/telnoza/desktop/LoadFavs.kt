/*
 * Returns the loader's favorite-id set unchanged; the call resolves to the parameter, which
 * shadows this function, so nothing recurses.
 */
package net.telnoza.desktop

internal suspend fun loadFavs(
    loadFavs: suspend () -> Set<Long>,
): Set<Long> = loadFavs()
