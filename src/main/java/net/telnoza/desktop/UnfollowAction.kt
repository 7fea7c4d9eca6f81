/*
 * Sends the unfollow request for one trader and returns nothing.
 */
package net.telnoza.desktop

import net.telnoza.shared.Api

internal suspend fun unfollowAction(traderId: Long) {
    Api.unfollow(traderId)
}
