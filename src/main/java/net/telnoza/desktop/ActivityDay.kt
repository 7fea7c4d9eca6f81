package net.telnoza.desktop

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import net.telnoza.shared.Api

//  Local calendar days for the activity summary.

/** Today in the system zone, by the app's clock ([Api.now]). */
internal fun today(): LocalDate = Instant.ofEpochMilli(Api.now()).atZone(ZoneId.systemDefault()).toLocalDate()

/** The local day of an ISO time (one without an offset is UTC). Throws when [iso] is not a time;
 *  activitySummary leaves such events out. */
internal fun localDay(iso: String): LocalDate {
    val s = iso.trim()
    val t = runCatching { OffsetDateTime.parse(s).toInstant() }
        .getOrElse { LocalDateTime.parse(s).toInstant(ZoneOffset.UTC) }
    return t.atZone(ZoneId.systemDefault()).toLocalDate()
}
