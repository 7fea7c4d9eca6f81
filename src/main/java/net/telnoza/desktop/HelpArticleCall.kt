/*
 * Suspends until the backend returns the help article for id.
 */
package net.telnoza.desktop

import net.telnoza.shared.HelpArticle
import net.telnoza.shared.SupportBackend

internal suspend fun helpArticleCall(b: SupportBackend, id: String): HelpArticle { return b.helpArticle(id) }
