/*
 * On effect disposal, clears the DeskFocus modal flag and close callback.
 */
package net.telnoza.desktop

import androidx.compose.runtime.DisposableEffectResult

class ModalFocusRelease : DisposableEffectResult {
  override fun dispose() { DeskFocus.modal = false; DeskFocus.closeModal = null }
}
