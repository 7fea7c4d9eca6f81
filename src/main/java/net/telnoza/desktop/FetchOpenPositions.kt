package net.telnoza.desktop

import net.telnoza.shared.Api

/** Fetch open positions for the given trade mode. Thin pass-through wrapper. */
suspend fun fetchOpenPositions(demo: Boolean) = Api.openPositions(demo)
