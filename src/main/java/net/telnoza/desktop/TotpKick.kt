package net.telnoza.desktop

import androidx.compose.runtime.mutableStateOf

// Shared counter; seq is snapshot state, so composables reading it recompose when it changes.
@Suppress("MutableStateInObject")
object TotpKick {
    private val seqState = mutableStateOf(0)
    var seq: Int
        get() = seqState.value
        set(value) { seqState.value = value }
    /**
     * Plain field, not snapshot state: changing it triggers no recomposition.
     */
    var used = 0
}
