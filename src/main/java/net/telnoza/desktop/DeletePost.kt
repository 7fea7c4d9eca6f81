package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.PmPost

// Delete a post on the server.
internal suspend fun deletePost(target: PmPost) {
    // Only the server call; deletePostAndUpdate patches the display afterwards.
    Api.pmDeletePost(target.id)
}
