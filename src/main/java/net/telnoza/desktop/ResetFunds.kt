package net.telnoza.desktop

import net.telnoza.shared.DemoStatus

/** Resets the demo funds through the injected call. */
internal suspend fun resetFunds(reset: suspend () -> DemoStatus): DemoStatus = reset()
