package net.telnoza.desktop

import net.telnoza.shared.Api

/** Persist the show_in_wins pref. */
suspend fun setShowInWins(v: Boolean) = Api.setPref("show_in_wins", v)
