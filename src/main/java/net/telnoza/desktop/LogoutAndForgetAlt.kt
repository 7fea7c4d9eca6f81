package net.telnoza.desktop

import net.telnoza.shared.Accounts
import net.telnoza.shared.Api
import net.telnoza.shared.Me

/**
 * Sign out AND flush this account's saved record; yields the result of [Accounts.forget].
 */
 suspend fun logoutAndForgetAlt(me: Me): Boolean {
    // If logout throws, forget never runs and the record stays.
    Api.logout()
    return Accounts.forget(me.id)
}
