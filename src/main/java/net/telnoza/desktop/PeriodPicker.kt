/*
 * Renders a desktop Compose period selector: a bordered trigger row opens a dropdown of preset
 * periods plus a custom entry, and the custom entry swaps to a second dropdown holding a month
 * calendar for choosing a date range. The calendar keeps a RangeDraft in local state and passes
 * each clicked day to its click method. Once the returned draft has an end, the range goes up
 * through onPick as a PeriodSel with custom set. customLabel formats ranges for the trigger, the
 * menu and the calendar header. inPeriod applies a selection to a list, sending presets to
 * Periods.filter and custom ranges to Periods.filterBetween on local-day boundaries.
 */
package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.all_time
import net.telnoza.desktop.generated.custom
import net.telnoza.desktop.generated.last_30_days
import net.telnoza.desktop.generated.last_7_days
import net.telnoza.desktop.generated.last_90_days
import net.telnoza.desktop.generated.today_17e8
import net.telnoza.shared.Api
import net.telnoza.shared.Period
import net.telnoza.shared.Periods
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.WeekFields
import java.util.Locale

/**
 * Test tags are built as PERIOD_TAG plus the caller's tag plus a suffix (PERIOD_MENU, a Period
 * name or PERIOD_CUSTOM), so two pickers on one screen stay distinct when given different tags.
 */
const val PERIOD_CUSTOM = "Custom"
const val PERIOD_MENU = "menu"
const val PERIOD_CAL_PREV_TAG = "period-cal-prev"
const val PERIOD_CAL_NEXT_TAG = "period-cal-next"
/**
 * Each day cell appends its LocalDate's ISO text (yyyy-MM-dd) to this prefix.
 */
const val PERIOD_DAY_TAG = "period-day-"
const val PERIOD_CUSTOM_DIALOG_TAG = "period-custom-dialog"
const val PERIOD_CUSTOM_HEAD_TAG = "period-custom-head"
const val PERIOD_TAG = "period-"

/**
 * Dropdown for picking one of the preset [Period]s or a custom date range, reported as a [PeriodSel].
 */
@Composable
fun PeriodPicker(value: PeriodSel, tag: String = "", onPick: (PeriodSel) -> Unit) {
    val cs = MaterialTheme.colorScheme
    // menu drives the preset dropdown and picking drives the calendar dropdown; the custom item
    // clears menu before setting picking, so the two do not open together.
    var menu by remember { mutableStateOf(false) }
    var picking by remember { mutableStateOf(false) }
    val fixed = listOf(
        Period.Today to stringResource(Res.string.today_17e8),
        Period.D7 to stringResource(Res.string.last_7_days),
        Period.D30 to stringResource(Res.string.last_30_days),
        Period.D90 to stringResource(Res.string.last_90_days),
        Period.All to stringResource(Res.string.all_time),
    )
    val c = value.custom
    val customWord = stringResource(Res.string.custom)
    // For a custom range the label is the formatted range; otherwise it is looked up in fixed, and
    // first throws if value.p is not one of the five presets listed there.
    val current = if (c != null) customLabel(c.first, c.second)
    else fixed.first { it.first == value.p }.second
    Box {
        Row(
            Modifier.clip(RoundedCornerShape(6.dp))
                .border(1.dp, cs.outline, RoundedCornerShape(6.dp))
                .clickable(role = Role.DropdownList) { menu = true }
                .padding(start = 10.dp, end = 8.dp, top = 4.dp, bottom = 4.dp)
                .testTag(PERIOD_TAG + tag + PERIOD_MENU),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The label is shown muted and at normal weight when value.isAll is true, and
            // emphasized otherwise.
            Text(
                current,
                color = if (value.isAll) cs.onSurfaceVariant else cs.onSurface,
                fontWeight = if (value.isAll) null else FontWeight.SemiBold,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
            Text("▾", color = cs.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
        }
        DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
            fixed.forEach { (p, label) ->
                val on = c == null && p == value.p
                periodItem(cs, label, on, PERIOD_TAG + tag + p.name) {
                    onPick(PeriodSel(p)); menu = false
                }
            }
            // Opens the range calendar; the range is applied once its second day is picked.
            periodItem(
                cs,
                if (c == null) "$customWord…" else "$customWord · ${customLabel(c.first, c.second)}",
                c != null,
                PERIOD_TAG + tag + PERIOD_CUSTOM,
            ) { menu = false; picking = true }
        }
        // The calendar is pre-filled from the current custom range c, and the dropdown closes as
        // soon as a full range has been reported.
        DropdownMenu(expanded = picking, onDismissRequest = { picking = false }) {
            RangeCalendar(c) { a, b -> onPick(PeriodSel(custom = a to b)); picking = false }
        }
    }
}

/**
 * Shared menu-row look: a selected row gets primary colour, semi-bold text and a trailing check
 * mark.
 */
@Composable
private fun periodItem(cs: ColorScheme, label: String, on: Boolean, testTag: String, onClick: () -> Unit) {
    DropdownMenuItem(
        text = {
            Text(
                label,
                style = MaterialTheme.typography.bodySmall,
                color = if (on) cs.primary else cs.onSurface,
                fontWeight = if (on) FontWeight.SemiBold else null,
            )
        },
        onClick = onClick,
        modifier = Modifier.height(34.dp).testTag(testTag),
        trailingIcon = if (on) ({ Text("✓", style = MaterialTheme.typography.labelSmall, color = cs.primary) }) else null,
        contentPadding = PaddingValues(horizontal = 12.dp),
    )
}

/** Month grid with a drawn range band. With [current] null the grid opens on the current month. */
@Composable
private fun RangeCalendar(current: Pair<LocalDate, LocalDate>?, onDone: (LocalDate, LocalDate) -> Unit) {
    val cs = MaterialTheme.colorScheme
    val today = LocalDate.now()
    // remember has no keys, so draft and month are seeded once and are not reseeded if current
    // changes while the calendar stays composed.
    var draft by remember { mutableStateOf(RangeDraft(current?.first, current?.second)) }
    // The grid opens on the month of the range end, or on today's month when no range exists.
    var month by remember { mutableStateOf(YearMonth.from(current?.second ?: today)) }
    val locale = Locale.getDefault()
    // The first column follows the locale's week start, for example Sunday in a US locale and
    // Monday in many European ones.
    val first = WeekFields.of(locale).firstDayOfWeek
    Column(Modifier.padding(horizontal = 12.dp, vertical = 4.dp).testTag(PERIOD_CUSTOM_DIALOG_TAG)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            calendarNav(cs, "‹", true, PERIOD_CAL_PREV_TAG) { month = month.minusMonths(1) }
            Text(
                "%d/%02d".format(month.year, month.monthValue),
                Modifier.weight(1f),
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            // Forward navigation is disabled once the shown month reaches the current month, so
            // months entirely in the future cannot be shown; backward navigation is always
            // enabled.
            calendarNav(cs, "›", month < YearMonth.from(today), PERIOD_CAL_NEXT_TAG) {
                month = month.plusMonths(1)
            }
        }
        // The header is empty before a start is picked, shows the start followed by a dash while
        // waiting for the end, and shows the full range once both ends are set.
        val (a, b) = draft.a to draft.b
        Text(
            when {
                a == null -> ""
                b == null -> customLabel(a, a) + "–"
                else -> customLabel(a, b)
            },
            Modifier.width(CELL * 7).padding(vertical = 4.dp).testTag(PERIOD_CUSTOM_HEAD_TAG),
            color = cs.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium,
        )
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            for (i in 0 until 7) Text(
                first.plus(i.toLong()).getDisplayName(java.time.format.TextStyle.NARROW, locale),
                Modifier.width(CELL),
                color = cs.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
                textAlign = TextAlign.Center,
            )
        }
        // Blank cells before the first day of the month, then one row per week.
        val offset = (month.atDay(1).dayOfWeek.value - first.value + 7) % 7
        val days = month.lengthOfMonth()
        // Row count is the ceiling of (offset + days) / 7; for example 3 blanks plus 31 days gives
        // 40 / 7 = 5 rows.
        for (line in 0 until (offset + days + 6) / 7)
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                for (i in 0 until 7) {
                    // d is the day-of-month for this cell. Cells before day 1 or after the last
                    // day become empty spacers of the same size, which keeps the columns aligned.
                    val d = line * 7 + i - offset + 1
                    if (d !in 1..days) { Box(Modifier.size(CELL)); continue }
                    val day = month.atDay(d)
                    val future = day.isAfter(today)
                    val (from, end) = draft.a to draft.b
                    // Both range ends get a filled circle; when start and end are the same day,
                    // that single day is the only cap.
                    val cap = day == from || day == end
                    // mid is true only for days strictly between two set ends.
                    val mid = from != null && end != null && day.isAfter(from) && day.isBefore(end)
                    val band = cs.primary.copy(alpha = 0.12f)
                    Box(Modifier.size(CELL).padding(vertical = 2.dp)) {
                        // Left and right halves of the band, so it joins the neighbouring days of the range.
                        Row(Modifier.matchParentSize()) {
                            // The left half is shaded for interior days and for the end day, so
                            // the band runs from the previous day into the end circle. The from !=
                            // end check keeps a one-day range free of any band.
                            Box(Modifier.weight(1f).fillMaxHeight()
                                .background(if (mid || (from != null && end != null && from != end && day == end)) band else Color.Transparent))
                            // The right half is shaded for interior days and for the start day,
                            // joining the start circle to the next day.
                            Box(Modifier.weight(1f).fillMaxHeight()
                                .background(if (mid || (from != null && end != null && from != end && day == from)) band else Color.Transparent))
                        }
                        Box(
                            Modifier.matchParentSize().clip(RoundedCornerShape(50))
                                .background(if (cap) cs.primary else Color.Transparent)
                                .clickable(enabled = !future) {
                                    draft = draft.click(day)
                                    val (s, e) = draft.a to draft.b
                                    // The non-null assertion relies on a draft whose end is set
                                    // also having its start set.
                                    if (e != null) onDone(s!!, e)
                                }
                                .testTag(PERIOD_DAY_TAG + day),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                "$d",
                                color = when {
                                    cap -> cs.onPrimary
                                    // Future days are drawn at 30% opacity to match their disabled
                                    // state.
                                    future -> cs.onSurface.copy(alpha = 0.3f)
                                    day == today -> cs.primary
                                    else -> cs.onSurface
                                },
                                fontWeight = if (day == today) FontWeight.Bold else null,
                                style = MaterialTheme.typography.labelMedium,
                            )
                        }
                    }
                }
            }
    }
}

/**
 * Size of one square day cell. The header width of CELL * 7 matches the width of a grid row.
 */
private val CELL = 34.dp

/**
 * Month navigation arrow; when disabled it ignores clicks and is drawn at 30% opacity.
 */
@Composable
private fun calendarNav(cs: ColorScheme, text: String, enabled: Boolean, tag: String, go: () -> Unit) =
    Text(
        text,
        Modifier.clip(RoundedCornerShape(50)).clickable(enabled = enabled, onClick = go)
            .padding(horizontal = 10.dp, vertical = 2.dp).testTag(tag),
        color = if (enabled) cs.onSurface else cs.onSurface.copy(alpha = 0.3f),
        style = MaterialTheme.typography.titleMedium,
    )

fun customLabel(from: LocalDate, to: LocalDate): String {
    // The short MM/dd form is used only when both ends fall in the current year; otherwise both
    // ends use yyyy/MM/dd, so a range that crosses into another year always shows its years.
    val f = DateTimeFormatter.ofPattern(if (from.year == to.year && from.year == LocalDate.now().year) "MM/dd" else "yyyy/MM/dd")
    // A one-day range prints a single date; otherwise the two ends are joined by an en dash.
    return if (from == to) from.format(f) else "${from.format(f)}–${to.format(f)}"
}

/** Local midnight of the day containing [now]. */
fun startOfTodayMs(now: Long = Api.now()): Long =
    Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).toLocalDate()
        .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

/** Filters by the picked period. Preset periods go through [Periods.filter]; a custom range
 *  keeps items from the start of its first day up to the start of the day after its last. */
fun <T> List<T>.inPeriod(sel: PeriodSel, at: (T) -> String): List<T> {
    // With no custom range, the run block returns from inPeriod straight away with the preset
    // filter, so the code below it only handles custom ranges.
    val (a, b) = sel.custom ?: run {
        val now = Api.now()
        // now is read once, so the preset filter and the start-of-today bound use the same
        // instant.
        return Periods.filter(this, sel.p, now, startOfTodayMs(now), at)
    }
    val z = ZoneId.systemDefault()
    // The bounds are the local midnight of the first day and the local midnight after the last
    // day. A one-day range therefore spans one whole local day, which is 23 or 25 hours on a
    // daylight-saving change.
    return Periods.filterBetween(this, a.atStartOfDay(z).toInstant().toEpochMilli(), b.plusDays(1).atStartOfDay(z).toInstant().toEpochMilli(), at)
}
