package net.telnoza.desktop

import kotlinx.coroutines.withContext
import net.telnoza.shared.TraderProfile

// Write a favorite toggle to the backend.
internal suspend fun setFavorite(api: TraderPageApi, prof: TraderProfile, fav: Boolean) {
    // Switches to deskIo; only the trader id and flag are sent.
    withContext(deskIo) { api.favorite(prof.traderId, fav) }
}
