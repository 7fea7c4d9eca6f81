/*
 * Logs out, then forgets me's saved account unless me is null.
 */
package net.telnoza.desktop

import net.telnoza.shared.Accounts
import net.telnoza.shared.Api
import net.telnoza.shared.Me

internal suspend fun forgetAccount(me: Me?): Boolean? {
    Api.logout()
    return me?.let { Accounts.forget(it.id) }
}
