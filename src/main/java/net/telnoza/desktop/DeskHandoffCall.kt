package net.telnoza.desktop

import net.telnoza.shared.ChatHandoff
import net.telnoza.shared.SupportBackend

/**
 * Suspends until the backend answers for t; failures reach the caller.
 */
suspend fun deskHandoffCall(b: SupportBackend, t: String): ChatHandoff { return b.handoff(t) }
