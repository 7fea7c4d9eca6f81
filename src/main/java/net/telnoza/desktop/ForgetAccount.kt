package net.telnoza.desktop

import net.telnoza.shared.Accounts
import net.telnoza.shared.Api
import net.telnoza.shared.Me

/** Log out, then forget the signed-in account. */
suspend fun forgetAccount(me: Me): Boolean {
    // Logout runs first, so if it throws, the account stays remembered.
    Api.logout()
    return Accounts.forget(me.id)
}
