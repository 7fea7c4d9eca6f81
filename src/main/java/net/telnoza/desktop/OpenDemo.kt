package net.telnoza.desktop

import net.telnoza.shared.DemoStatus

/**
 * Opens a demo session through the injected call.
 */
internal suspend fun openDemo(open: suspend () -> DemoStatus): DemoStatus = open()
