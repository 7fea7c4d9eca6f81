package net.telnoza.desktop

import net.telnoza.shared.Api

/** Fetch the balance for the given trade mode (demo or real). Thin pass-through wrapper. */
suspend fun fetchBalance(demo: Boolean) = Api.balance(demo)
