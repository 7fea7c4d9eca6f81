/*
 * Runs the supplied loader and returns its page and nullable second value unchanged.
 */
package net.telnoza.desktop

import net.telnoza.shared.Me
import net.telnoza.shared.Page
import net.telnoza.shared.Position

internal suspend fun loadPositionsPage(
    load: suspend () -> Pair<Page<Position>, Me?>,
): Pair<Page<Position>, Me?> = load()
