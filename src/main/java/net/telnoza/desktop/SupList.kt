/*
 * Prepares support tickets for display: filters by status and search text, puts a live chat's
 * ticket first when missing, and formats ticket times.
 */
package net.telnoza.desktop

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import net.telnoza.shared.ActTime
import net.telnoza.shared.SupportTitle
import net.telnoza.shared.Ticket

object SupList {
    fun filter(rows: List<Ticket>, f: SupFilter, q: String, chatLabel: String): List<Ticket> {
        val k = q.trim()
        return rows.filter { t ->
            val fm = when (f) {
                SupFilter.All -> true
                // Status 5 counts as resolved; every other status counts as open.
                SupFilter.Open -> t.status != 5
                SupFilter.Resolved -> t.status == 5
            }
            // A whitespace-only query matches all rows; otherwise the number or built title must
            // contain it, ignoring case.
            fm && (k.isEmpty() || t.no.contains(k, true) ||
                SupportTitle.of(t.channel, t.subject, chatLabel, t.origin).contains(k, true))
        }
    }

    fun withLive(rows: List<Ticket>, live: LiveChat?): List<Ticket> {
        val t = live?.session?.ticket ?: return rows
        if (t.id.isEmpty()) return rows
        if (rows.any { it.id == t.id }) return rows
        return listOf(Ticket(t.id, t.no, t.subject, t.status, "", t.channel, t.state, ratedScore = t.ratedScore)) + rows
    }

    fun whenText(iso: String, nowMs: Long, zone: ZoneId): String {
        val t = supInstant(iso) ?: return ""
        // Today's times show as clock time, older ones as month/day; unparseable input gives empty
        // text.
        return if (ActTime.daysAgo(iso, nowMs, zone) == 0) ActTime.clock(iso, zone)
               else DateTimeFormatter.ofPattern("MM/dd").format(t.atZone(zone))
    }
}
