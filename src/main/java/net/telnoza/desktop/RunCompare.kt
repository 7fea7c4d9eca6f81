package net.telnoza.desktop

import net.telnoza.shared.CompareItem

/** Run the comparison over the picked traders for the chosen period.
 *  Returns the compare items together with a caption string. */
suspend fun runCompare(
    api: TraderPageApi, picked: List<Long>, period: Int,
): Pair<List<CompareItem>, String?> = api.compare(picked, period)
