/*
 * Runs likePost on the deskIo context, then hands the post rebuilt by Discussion.withLike to
 * replace along with replies and rows, or reports other failures through onFail.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.Discussion
import net.telnoza.shared.PmPost

/** Toggles a like through the shared API, then swaps the cached row in place. */
internal suspend fun postLikeUpdate(
    post: PmPost,
    replies: SnapshotStateMap<Long, List<PmPost>>,
    rows: MutableState<List<PmPost>>,
    generic: String,
    closed: MutableState<Boolean>,
    failure: MutableState<String?>,
) {
    // runCatching turns any throw from likePost or withContext into a failure result, so nothing
    // propagates out of this function.
    runCatching { withContext(deskIo) { likePost(post) } }
        .onSuccess { like -> replace(replies, rows, Discussion.withLike(post, like)) }
        .onFailure {
            // A cancelled coroutine skips onFail, so cancellation never writes to closed or
            // failure.
            if (it !is CancellationException) onFail(generic, closed, failure, it)
        }
}
