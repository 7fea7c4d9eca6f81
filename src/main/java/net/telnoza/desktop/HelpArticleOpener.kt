/*
 * Zero-argument callback that hands the stored row's kbId to onArticle.
 */
package net.telnoza.desktop

import net.telnoza.shared.HelpRow

internal class HelpArticleOpener(private val onArticle: (String) -> Unit, private val r: HelpRow) : () -> Unit { override fun invoke() { onArticle(r.kbId) } }
