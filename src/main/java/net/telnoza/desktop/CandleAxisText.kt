/*
 * Binds base, scale and the scale-mode state once, so each later call turns one micros value into
 * axis text through axisText.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState

private class CandleAxisText(
    private val base: Long,
    private val scale: Int,
    private val scaleModeState: MutableState<Int>,
) : (Long) -> String {
    override fun invoke(micros: Long): String =
        axisText(base, scale, scaleModeState, micros)
}
