package net.telnoza.desktop

import java.time.LocalDate

/**
 * Range draft as a tiny state machine.
 *
 * Pure function of state, no I/O: one click sets [a]; a second click sets [b] — swapped so a ≤ b
 * regardless of click order; a click after a completed pair starts over.
 */
data class RangeDraft(val a: LocalDate? = null, val b: LocalDate? = null) {
    fun click(d: LocalDate): RangeDraft = when {
        a == null || b != null -> RangeDraft(a = d)                      // fresh draft (or after a pair)
        // A same-day second click falls to else, giving a one-day range with a == b.
        d.isBefore(a) -> RangeDraft(a = d, b = a)                        // backwards click swaps
        else -> RangeDraft(a = a, b = d)
    }
}
