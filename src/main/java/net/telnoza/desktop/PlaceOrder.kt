package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.Api

/**
 * Place an order from the current order-ticket state. Thin pass-through wrapper around [Api.place];
 * seconds, amount and play are read from their ticket states at call time.
 */
suspend fun placeOrder(
    symbol: Int, side: Int, key: String, expect: Int?, demo: Boolean, exp: String, stepNow: Int?,
    seconds: MutableState<Int>, amount: MutableState<Long>, play: MutableState<Int>
) = Api.place(symbol, seconds.value, side, amount.value, key,
    play.value, expect, demo, exp, stepNow)
