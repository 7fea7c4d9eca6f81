package net.telnoza.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import net.telnoza.shared.ApiError
import net.telnoza.shared.DemoStatus

/** The demo account switch and its open flow. */
object DeskDemo {
    /** Toggled this run, per account; read before the saved preference. */
    private val changed = mutableStateMapOf<Long, Boolean>()

    /** The account [closed] turns the demo off for. */
    var account: Long? = null
    var status: DemoStatus? by mutableStateOf(null)

    /** The open card asks whether to open the room. */
    var asking by mutableStateOf(false)

    /** Closed it this run — stay hidden until next launch, not just until sign-in. */
    var paused by mutableStateOf(false)

    /** On for this account: this run's toggle, else the saved preference. */
    fun isOn(account: Long): Boolean = changed[account] ?: DeskPrefs.demoMode(account)

    /**
     * The in-run entry wins over the saved preference in isOn, and both are written so the toggle
     * also survives a restart.
     */
    fun set(account: Long, on: Boolean) {
        changed[account] = on
        DeskPrefs.setDemoMode(account, on)
    }

    /** Forget this run's toggles. */
    internal fun forgetSession() {
        // Only the toggles are cleared; paused is left as is, so a closed demo stays hidden after
        // sign-in.
        changed.clear()
    }

    /** Handles the demo errors carried by [e]; true if it was one of them. */
    fun report(e: Throwable): Boolean {
        // Anything other than an ApiError is left to the caller.
        val error = e as? ApiError ?: return false
        return when (error.code) {
            "DEMO_NOT_OPENED" -> {
                asking = true
                true
            }
            "DEMO_CLOSED" -> {
                closed()
                true
            }
            else -> false
        }
    }

    /** The demo was closed: off for the account, and hidden for the rest of this run. */
    fun closed() {
        // With no account set, nothing is saved; the demo is only hidden.
        account?.let { set(it, false) }
        asking = false
        paused = true
    }

    internal fun resetForTest() {
        changed.clear()
        account = null
        status = null
        asking = false
        paused = false
    }
}
