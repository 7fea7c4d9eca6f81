package net.telnoza.desktop

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.PmPost

// Delete a post, then patch the display: a reply drops from its thread and the
// parent's replies badge; a top-level post drops from the board and decrements the count.
internal suspend fun deletePostAndUpdate(
    target: PmPost, replies: SnapshotStateMap<Long, List<PmPost>>,
    rows: MutableState<List<PmPost>>, total: MutableIntState,
    generic: String, closed: MutableState<Boolean>, failure: MutableState<String?>,
) {
    // Patch only after the server delete succeeds; a cancelled delete changes nothing and shows no
    // error.
    runCatching { withContext(deskIo) { deletePost(target) } }
        .onSuccess {
            if (target.isReply) {
                val list = replies[target.parentId].orEmpty().filterNot { it.id == target.id }
                replies[target.parentId] = list
                rows.value = rows.value.map {
                    // Under-review posts leave the parent's badge alone; floor 0 keeps it
                    // non-negative.
                    if (it.id == target.parentId && !target.underReview)
                        it.copy(replies = (it.replies - 1).coerceAtLeast(0)) else it
                }
            } else {
                rows.value = rows.value.filterNot { it.id == target.id }
                // Drop the deleted thread's cached replies.
                replies.remove(target.id)
                // Same review rule as the badge.
                if (!target.underReview) total.intValue = (total.intValue - 1).coerceAtLeast(0)
            }
        }
        .onFailure { if (it !is CancellationException) onFail(generic, closed, failure, it) }
}
