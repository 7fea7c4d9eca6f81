package net.telnoza.desktop

import kotlinx.coroutines.CoroutineScope
import net.telnoza.shared.Me
import net.telnoza.shared.Page
import net.telnoza.shared.Position

/** Runs the positions section's `load` call inside a coroutine scope. */
private class PositionsSectionLoad(
    private val load: suspend () -> Pair<Page<Position>, Me>,
) {
    /**
     * Suspends until load returns, and any exception it throws reaches the caller.
     */
    suspend operator fun invoke(scope: CoroutineScope): Pair<Page<Position>, Me> = load()
}
