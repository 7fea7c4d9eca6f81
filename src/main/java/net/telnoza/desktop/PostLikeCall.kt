package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.PmPost

/** Sends the like toggle: a post that is liked gets unliked. */
internal fun likePost(post: PmPost) = Api.pmLike(post.id, !post.liked)
