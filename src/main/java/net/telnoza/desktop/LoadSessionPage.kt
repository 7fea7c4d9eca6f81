package net.telnoza.desktop

import net.telnoza.shared.SessionPage

/** Loads the current page of sessions through the given loader. */
suspend fun loadSessionPage(
    load: suspend () -> SessionPage,
): SessionPage = load()
