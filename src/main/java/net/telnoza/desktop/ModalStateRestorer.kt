package net.telnoza.desktop

import androidx.compose.runtime.DisposableEffectResult

/** Restores the DeskFocus modal flag and close callback that were saved when the
 *  dialog opened. */
internal class ModalStateRestorer(private val was: Pair<Boolean, () -> Unit>) : DisposableEffectResult {
    /**
     * Puts back the saved pair, undoing whatever the dialog set while open.
     */
    override fun dispose() {
        DeskFocus.modal = was.first
        DeskFocus.closeModal = was.second
    }
}
