package net.telnoza.desktop

import net.telnoza.shared.SimFollow
import net.telnoza.shared.TraderProfile

/** Stop the running follow — returns null so the UI clears back to the start form. */
suspend fun stopSim(api: TraderPageApi, prof: TraderProfile): SimFollow? {
    // If simStop throws, the exception propagates and null is never returned.
    api.simStop(prof.traderId)
    return null
}
