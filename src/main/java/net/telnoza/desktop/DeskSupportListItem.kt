/*
 * Renders one ticket row of a lazy list, passing SupListRow the ticket's selection state, live
 * chat preview, current time and a click handler.
 */
package net.telnoza.desktop

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.time.Instant
import java.time.ZoneId
import net.telnoza.shared.Ticket

internal class DeskSupportListItem(
    private val items: List<Any?>,
    private val selectedId: String?,
    private val live: LiveChat?,
    private val now: () -> Instant,
    private val zone: ZoneId,
    private val chatLabel: String,
    private val onPick: (Ticket) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Items are untyped, so a non-Ticket entry at this index throws ClassCastException.
        val t = items[index] as Ticket
        val selected = t.id == selectedId
        // Only the ticket of the running chat shows its last non-kind-3 message
        val liveBody = if (t.id == live?.session?.ticket?.id)
            // lastOrNull gives null when every message has kind 3, leaving no preview.
            live!!.msgs.lastOrNull { it.kind != 3 }?.body else null
        val epochMillis = now().toEpochMilli()
        // Keyed on onPick and t, so recompositions reuse one click handler until either of them
        // changes.
        val onClick = remember(onPick, t) {
            DeskSupportPick(onPick, t)
        }
        SupListRow(
            t,
            selected,
            liveBody,
            epochMillis,
            zone,
            chatLabel,
            onClick
        )
    }
}
