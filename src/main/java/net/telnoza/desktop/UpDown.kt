package net.telnoza.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * Up/down colours, one place. [DeskPrefs.redUp] decides whether up is red or green, and the
 * dark theme gets its own brighter variants of both.
 */
object UpDown {
    // Reactive state, so composables reading it recompose when the theme flips.
    internal var dark by mutableStateOf(false)

    private val green = Color(0xFF0A7D57)
    private val red = Color(0xFFB23C10)
    private val greenDark = Color(0xFF4FE3A4)
    private val redDark = Color(0xFFE8603C)

    private fun g() = if (dark) greenDark else green
    private fun r() = if (dark) redDark else red
    /**
     * With redUp set, up takes the red pair and down the green; dark still picks the brighter
     * variant of each.
     */
    fun up() = if (DeskPrefs.redUp) r() else g()
    fun down() = if (DeskPrefs.redUp) g() else r()
    /** Text on a solid up()/down()-filled control: near-black in dark mode, white otherwise. */
    fun ink() = if (dark) Color(0xFF06100C) else Color.White

    /**
     * Zero counts as up, so a flat value is never shown in the down colour.
     */
    fun of(v: Long) = if (v >= 0) up() else down()
    fun of(v: Int) = if (v >= 0) up() else down()
}
