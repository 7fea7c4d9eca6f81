/*
 * Fetches one post's replies on the deskIo dispatcher, passing the signed-in flag through.
 */
package net.telnoza.desktop

import kotlinx.coroutines.withContext
import net.telnoza.shared.Api
import net.telnoza.shared.PmPost

internal suspend fun loadReplies(p: PmPost, signedIn: Boolean): List<PmPost> {
    return withContext(deskIo) { Api.pmReplies(p.id, signedIn) }
}
