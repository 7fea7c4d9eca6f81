package net.telnoza.desktop

import net.telnoza.shared.Accounts
import net.telnoza.shared.Me

/** Switch to a saved account; yields the destination [Me]. */
 suspend fun switchAccount(me: Me, a: Accounts.Saved): Me = Accounts.switchTo(me, a.id)
