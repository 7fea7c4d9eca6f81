package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.Api

/** Follow the trader, then optionally copy with a quota. */
internal suspend fun followAndCopyQuota(
    traderId: Long,
    bp: Long?,
    amt: Long,
    quotaKey: MutableState<String>,
) {
    // A null bp throws here before following; toInt keeps only the low 32 bits.
    Api.follow(traderId, bp!!.toInt())
    // A zero or negative amount only follows, with no copy quota.
    if (amt > 0) {
        Api.copyQuota(traderId, amt, quotaKey.value)
    }
}
