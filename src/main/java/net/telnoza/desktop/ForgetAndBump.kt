/*
 * Forgets the saved account on deskIo, then increments seq once it finishes.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.withContext

suspend fun forgetAndBump(id: Long, seq: MutableState<Int>) {
    withContext(deskIo) { forgetSavedAccount(id) }
    seq.value++
}
