package net.telnoza.desktop

import net.telnoza.shared.DemoStatus

/**
 * Fetches the current demo status through the injected loader.
 */
internal suspend fun loadFunds(load: suspend () -> DemoStatus): DemoStatus = load()
