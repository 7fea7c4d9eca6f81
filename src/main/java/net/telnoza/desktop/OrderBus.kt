package net.telnoza.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Observable count of placed orders. */
object OrderBus {
    /**
     * This is Compose state, so anything reading it recomposes when it changes.
     */
    var placed by mutableStateOf(0)
}
