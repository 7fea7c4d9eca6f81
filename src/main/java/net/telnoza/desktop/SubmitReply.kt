/*
 * Sends the trimmed draft through createPost on deskIo, then on success clears the draft and error
 * and sets the review notice. It then updates either the parent's cached replies and row, or the
 * top of the list. Busy is reset after either outcome.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.Discussion
import net.telnoza.shared.PmMarket
import net.telnoza.shared.PmPost

// Posts a new comment/reply and folds the result into state.
internal suspend fun submitReply(
    market: PmMarket,
    parent: PmPost?,
    draft: MutableState<String>,
    blockedText: String,
    replies: SnapshotStateMap<Long, List<PmPost>>,
    failure: MutableState<String?>,
    notice: MutableState<String?>,
    rows: MutableState<List<PmPost>>,
    replyTo: MutableState<PmPost?>,
    total: MutableIntState,
    generic: String,
    closed: MutableState<Boolean>,
    busy: MutableState<Boolean>
) = run {
    val result = runCatching {
        withContext(deskIo) {
            createPost(market, parent, draft)
        }
    }
        if (result.isSuccess) {
            val np = result.getOrThrow()
            draft.value = ""
            failure.value = null
            // The blocked text is shown only when the new post is under review; otherwise any old
            // notice is cleared.
            notice.value = if (np.underReview) blockedText else null
            if (parent != null) {
                // Appends to the parent's cached replies, starting from an empty list if none were
                // loaded.
                replies[parent.id] = (replies[parent.id] ?: emptyList()) + np
                // Only the parent's row is replaced, with Discussion.afterReply's result for the
                // new reply.
                rows.value = rows.value.map { if (it.id == parent.id) Discussion.afterReply(it, np) else it }
                replyTo.value = null
            } else {
                // A new root goes first, but the total counts it only when it is not under review.
                rows.value = listOf(np) + rows.value
                if (!np.underReview) total.intValue++
            }
        }
        result.exceptionOrNull()?.takeIf { it !is CancellationException }?.let { onFail(generic, closed, failure, it) }
        // This runs after success, failure and caught cancellation alike.
        busy.value = false
}
