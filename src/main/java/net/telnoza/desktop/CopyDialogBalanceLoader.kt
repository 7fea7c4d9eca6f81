/*
 * Fetches the account balance via Api.balance, always passing false as the flag.
 */
package net.telnoza.desktop

import net.telnoza.shared.Api

internal suspend fun copyDialogBalanceLoader() = Api.balance(false)
