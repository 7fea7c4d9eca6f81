/*
 * Icon painter bound to one ChartType, so a single class can draw the icon of any chart mode
 * through drawChartTypeIcon in the given color.
 */
package net.telnoza.desktop

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import net.telnoza.shared.ChartType

internal class ChartTypeToolIcon(
    private val mode: ChartType,
) : (DrawScope, Color) -> Unit {
    override fun invoke(scope: DrawScope, color: Color) {
        drawChartTypeIcon(scope, mode, color)
    }
}
