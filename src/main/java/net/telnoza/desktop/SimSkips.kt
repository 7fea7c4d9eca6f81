package net.telnoza.desktop

import net.telnoza.shared.SimSkip

/** Sim skips recorded for the trader. */
suspend fun loadSimSkips(api: TraderPageApi, traderId: Long): List<SimSkip> =
    api.simSkips(traderId)
