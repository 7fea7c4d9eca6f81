/*
 * A DisposableEffectResult whose dispose call does nothing, changing no state.
 */
package net.telnoza.desktop

import androidx.compose.runtime.DisposableEffectResult

class NoopDispose : DisposableEffectResult { override fun dispose() { /* no-op */ } }
