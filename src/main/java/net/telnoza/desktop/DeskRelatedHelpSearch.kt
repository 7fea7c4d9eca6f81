/*
 * Forwards a help search query straight to the support backend.
 */
package net.telnoza.desktop

import net.telnoza.shared.HelpRow
import net.telnoza.shared.SupportBackend

internal suspend fun deskRelatedHelpSearch(backend: SupportBackend, q: String): List<HelpRow> =
    backend.helpSearch(q)
