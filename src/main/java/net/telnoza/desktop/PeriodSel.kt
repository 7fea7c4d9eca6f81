package net.telnoza.desktop

import java.time.LocalDate
import net.telnoza.shared.Period

//  A period selection: the preset p, or the custom date range when custom is non-null.
data class PeriodSel(val p: Period = Period.All, val custom: kotlin.Pair<LocalDate, LocalDate>? = null) {
  /**
   * A custom range is never All, whatever p holds.
   */
  val isAll: Boolean get() = custom == null && p == Period.All
}
