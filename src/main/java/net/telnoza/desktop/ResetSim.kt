package net.telnoza.desktop

import net.telnoza.shared.SimFollow
import net.telnoza.shared.TraderProfile

/** Reset the trader's sim follow and return the follow the server reports. */
suspend fun resetSim(api: TraderPageApi, prof: TraderProfile): SimFollow? {
    // A null from simReset passes straight through, so callers must handle it.
    return api.simReset(prof.traderId)
}
