package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.PmLike
import net.telnoza.shared.PmPost

// Like or unlike a post, depending on its current state.
internal suspend fun likePost(post: PmPost): PmLike = Api.pmLike(post.id, !post.liked)
