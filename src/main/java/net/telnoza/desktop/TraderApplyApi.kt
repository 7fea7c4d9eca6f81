/*
 * Groups the trader application calls as suspend lambdas so each one can be replaced on its own.
 */
package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.TraderApply

/**
 * Each default calls Api directly, and submit hands its message to Api.applyTrader as given.
 */
class TraderApplyApi(
    val load: suspend () -> TraderApply = { Api.traderApply() },
    val submit: suspend (message: String) -> TraderApply = { msg -> Api.applyTrader(msg) },
    val profitShareBp: suspend () -> Int = { Api.myProfitShareBp() },
)
