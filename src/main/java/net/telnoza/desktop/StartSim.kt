package net.telnoza.desktop

import net.telnoza.shared.SimFollow
import net.telnoza.shared.TraderProfile

/** Start a sim follow of the trader with the amount [m]. */
suspend fun startSim(api: TraderPageApi, prof: TraderProfile, m: Int): SimFollow =
    api.simStart(prof.traderId, m)
