package net.telnoza.desktop

/** Applies a favorite/unfavorite toggle for a trader through the given call. */
internal suspend fun applyFavorite(setFav: suspend (id: Long, on: Boolean) -> Unit, id: Long, on: Boolean) {
    // Any failure from setFav reaches the caller unchanged.
    setFav(id, on)
}
