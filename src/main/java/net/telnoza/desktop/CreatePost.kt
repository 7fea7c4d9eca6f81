package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.Api
import net.telnoza.shared.PmMarket
import net.telnoza.shared.PmPost

/**
 * Create the new root or reply from the trimmed draft. Returns the fresh post so
 * the caller can fold it into state.
 */
internal suspend fun createPost(
    market: PmMarket,
    parent: PmPost?,
    draft: MutableState<String>
): PmPost = Api.pmPostNew(market.id, draft.value.trim(), parent?.id ?: 0L)
