package net.telnoza.desktop

import net.telnoza.shared.Accounts
import net.telnoza.shared.Api
import net.telnoza.shared.Me

/**
 * Sign out AND flush this account's saved record; yields the result of [Accounts.forget].
 */
 suspend fun logoutAndForget(me: Me): Boolean {
    // A throwing logout skips forget, so the saved record stays.
    Api.logout()
    return Accounts.forget(me.id)
}
