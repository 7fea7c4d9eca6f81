package net.telnoza.desktop

/** Fetch the profit-share (basis points). */
internal suspend fun traderApplyProfitShare(api: TraderApplyApi): Int? = api.profitShareBp()
