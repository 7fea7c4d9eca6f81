/*
 * Returns whatever list of follows the supplied suspend loader produces, unchanged.
 */
package net.telnoza.desktop

import net.telnoza.shared.Follow

internal suspend fun loadFollows(
    loadFollows: suspend () -> List<Follow>,
): List<Follow> = loadFollows()
