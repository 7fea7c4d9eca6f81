package net.telnoza.desktop

import net.telnoza.shared.Accounts
import net.telnoza.shared.Me

/** Park this account's session for a later re-login; yields the result of [Accounts.parkForAdd]. */
 suspend fun parkAccountForAddAlt(me: Me): Boolean = Accounts.parkForAdd(me)
