package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.PmPost

// Report a post off the UI thread and surface the outcome (or a failure) inline.
internal suspend fun reportPostAndNotify(
    target: PmPost, code: Int, reportedText: String,
    notice: MutableState<String?>, generic: String,
    closed: MutableState<Boolean>, failure: MutableState<String?>,
) {
    // Cancellation is caught here too but skipped, so a cancelled report sets neither the notice
    // nor a failure.
    runCatching { withContext(deskIo) { reportPost(target, code) } }
        .onSuccess { notice.value = reportedText }
        .onFailure { if (it !is CancellationException) onFail(generic, closed, failure, it) }
}
