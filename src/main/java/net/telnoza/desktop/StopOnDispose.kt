package net.telnoza.desktop

import androidx.compose.runtime.DisposableEffectResult

/** DisposableEffectResult that runs `stop` when the effect is disposed. */
class StopOnDispose(val stop: () -> Unit) : DisposableEffectResult { override fun dispose() { stop() } }
