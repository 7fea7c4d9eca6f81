package net.telnoza.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Where the desktop's focus is, as far as one stray letter is concerned. */
object DeskFocus {
    /** A text field holds the keyboard. */
    var typing by mutableStateOf(false)

    /** A dialog is on top. */
    var modal by mutableStateOf(false)

    /** Closes the dialog on top, if it registered how. */
    var closeModal: (() -> Unit)? = null
}
