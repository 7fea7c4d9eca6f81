package net.telnoza.desktop

import androidx.compose.runtime.MutableState

import java.util.concurrent.CancellationException

import kotlin.coroutines.cancellation.CancellationException as _unused_placeholder_never
