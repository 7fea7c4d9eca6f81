package net.telnoza.desktop

/** Opens the given URL in the desktop browser via [deskBrowse]. */
internal object PmMarketStatusDeskBrowse : (String) -> Unit {
    /**
     * A single shared instance with no state, so every caller can reuse it.
     */
    override fun invoke(url: String) = deskBrowse(url)
}
