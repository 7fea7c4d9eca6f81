package net.telnoza.desktop

import net.telnoza.shared.Trader

/** All trader cards for the compare picker. */
suspend fun loadCompareTraders(api: TraderPageApi): List<Trader> = api.traders()
