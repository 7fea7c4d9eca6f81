package net.telnoza.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Jump target: navigate to Settings and scroll to a section (1 TOTP, 2 Sessions, 3 tier).
 *  `seq` lets repeated jumps to the SAME target retrigger the effect. */
object SettingsJump {
    const val TOTP = 1
    const val SESSIONS = 2
    const val TIER = 3

    /**
     * 0 matches no section constant, so no section is targeted before go is called.
     */
    var target by mutableStateOf(0)
    var seq by mutableStateOf(0)

    /** Bookkeeping for consumers; not read by SettingsJump itself. */
    var done = 0

    fun go(t: Int) { target = t; seq += 1 }
}
