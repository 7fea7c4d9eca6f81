/*
 * Fetches the balance via Api.balance, passing the caller's demo flag through.
 */
package net.telnoza.desktop

import net.telnoza.shared.Api

internal suspend fun orderTicketBalanceLoader(demo: Boolean) =
    Api.balance(demo)
