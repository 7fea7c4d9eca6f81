package net.telnoza.desktop

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.unit.Constraints

/**
 * Lays the ticket stack out in three slots: the board is measured first against the full height,
 * the form gets what the board leaves, and the results get whatever remains after both. Heights
 * are only capped when the incoming height is bounded; in a scroll context the whole stack simply
 * takes its natural height.
 */
private object TicketStackMeasurePolicy : MultiContentMeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<List<Measurable>>,
        constraints: Constraints,
    ): MeasureResult {
        // Slot order here is form, board, results, so the measurables list must be passed in that
        // order.
        val formM = measurables[0]
        val boardM = measurables[1]
        val resultsM = measurables[2]
        val bounded = constraints.hasBoundedHeight
        val total = if (bounded) constraints.maxHeight else Constraints.Infinity
        // Forces every child to exactly the full width and leaves height open.
        val fullWidth = Constraints(constraints.maxWidth, constraints.maxWidth)
        // Clamps to zero because a tall board can leave a negative remainder.
        fun cap(v: Int): Constraints =
            if (bounded) fullWidth.copy(maxHeight = v.coerceAtLeast(0)) else fullWidth

        val boardP = boardM.map { it.measure(cap(total)) }
        val boardH = boardP.sumOf { it.height }
        // With 800 available and a 300 board, the form may take up to 500.
        val formP = formM.map { it.measure(cap(total - boardH)) }
        val formH = formP.sumOf { it.height }
        val resultsP = resultsM.map { it.measure(cap(total - boardH - formH)) }
        val resultsH = resultsP.sumOf { it.height }

        // When bounded, the stack claims the full height even if the children are shorter.
        val height = if (bounded) total else formH + boardH + resultsH
        return layout(constraints.maxWidth, height) {
            // Stack top to bottom: form, then board, then results.
            var y = 0
            for (p in formP + boardP + resultsP) {
                p.placeRelative(0, y)
                y += p.height
            }
        }
    }
}
