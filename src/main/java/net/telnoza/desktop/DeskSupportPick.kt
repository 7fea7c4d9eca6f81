/*
 * Binds a ticket to a pick callback as a no-argument click handler.
 */
package net.telnoza.desktop

import net.telnoza.shared.Ticket

internal class DeskSupportPick(
    private val onPick: (Ticket) -> Unit,
    private val t: Ticket
) : (() -> Unit) {
    override fun invoke() {
        onPick(t)
    }
}
