/*
 * Logs out and forgets me on deskIo, then calls onSignedOut.
 */
package net.telnoza.desktop

import kotlinx.coroutines.withContext
import net.telnoza.shared.Me

suspend fun signOutAccount(onSignedOut: () -> Unit, me: Me) {
    withContext(deskIo) { forgetAccount(me) }
    onSignedOut()
}
