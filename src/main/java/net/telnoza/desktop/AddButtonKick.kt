package net.telnoza.desktop

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Brings the add-address area into view after a short delay, once a kick has been allowed. */
internal class AddButtonKick(
    private val addReq: BringIntoViewRequester,
    private val kick: MutableState<Int>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A count of zero or below means no kick has been allowed, so nothing is scrolled.
        if (kick.value > 0) {
            // The 50 ms wait is spent only when a kick is allowed.
            delay(50)
            addReq.bringIntoView()
        }
    }
}
