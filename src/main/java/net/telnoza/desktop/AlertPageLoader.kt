/*
 * Wraps a suspending loader so that invoking the instance fetches an AlertPage.
 */
package net.telnoza.desktop

import net.telnoza.shared.AlertPage

internal class AlertPageLoader(
    private val load: suspend () -> AlertPage,
) {
    suspend operator fun invoke(): AlertPage = load()
}
