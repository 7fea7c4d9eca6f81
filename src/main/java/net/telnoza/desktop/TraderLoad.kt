package net.telnoza.desktop

import net.telnoza.shared.TraderProfile

/** Full trader page load. */
suspend fun loadTrader(api: TraderPageApi, traderId: Long): TraderProfile = api.load(traderId)
