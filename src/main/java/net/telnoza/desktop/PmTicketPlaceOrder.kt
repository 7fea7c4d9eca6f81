package net.telnoza.desktop

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import net.telnoza.shared.Api
import net.telnoza.shared.PmPosition

/** Places an order on [marketId] with the currently selected outcome and key. */
internal fun placePmTicketOrder(marketId: Long, amount: Long, priceBp: Int, demo: Boolean,
    outcome: MutableIntState, key: MutableState<String>): PmPosition =
    Api.pmOrder(marketId, outcome.intValue, amount, priceBp, key.value, demo = demo)
