package net.telnoza.desktop

import kotlinx.coroutines.withContext
import net.telnoza.shared.Me

/**
 * Checks the newly added account off the UI thread. If the check fails, it
 * runs the recovery step. Either way it then calls onAdd.
 */
suspend fun addAccount(onAdd: () -> Unit, me: Me) {
    // Both checks run off the UI thread; onAdd runs back on the caller's context.
    val ok = withContext(deskIo) { parkAccountForAdd(me) }
    if (!ok) withContext(deskIo) { logoutAndForget(me) }
    onAdd()
}
