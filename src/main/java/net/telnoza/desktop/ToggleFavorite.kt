package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.TraderProfile

// Sync a favorite toggle to the backend; if that fails, restore the previous
// profile. The caller launches this in a coroutine scope.
internal suspend fun toggleFavorite(
    api: TraderPageApi,
    prof: TraderProfile,
    fav: Boolean,
    profile: MutableState<TraderProfile?>,
) {
    // Any throwable, cancellation included, puts prof back into profile; success leaves profile
    // untouched.
    runCatching { setFavorite(api, prof, fav) }.onFailure { profile.value = prof }
}
