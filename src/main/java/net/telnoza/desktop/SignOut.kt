/*
 * Runs forgetAccount on deskIo, then calls onSignedOut back on the caller's context.
 */
package net.telnoza.desktop

import kotlinx.coroutines.withContext
import net.telnoza.shared.Me

private suspend fun signOut(
        onSignedOut: () -> Unit,
        me: Me?,
    ) {
        withContext(deskIo) { forgetAccount(me) }
        onSignedOut()
    }
