package net.telnoza.desktop

import net.telnoza.shared.TraderApply

/** Fetch the caller's application. */
internal suspend fun traderApplyLoad(api: TraderApplyApi): TraderApply? = api.load()
