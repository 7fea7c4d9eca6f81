package net.telnoza.desktop

import net.telnoza.shared.SimFollow

/** Run a sim action and return the follow it produces. */
suspend fun runSim(block: suspend () -> SimFollow?): SimFollow? {
    // Any exception thrown by block propagates to the caller; nothing is caught here.
    return block()
}
