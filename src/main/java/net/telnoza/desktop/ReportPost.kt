package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.PmPost

// Report a post with a reason code.
internal suspend fun reportPost(target: PmPost, code: Int) {
    // Does no thread switching itself; callers wrap it in deskIo.
    Api.pmReport(target.id, code)
}
