/*
 * Forgets a saved account by id, returning whatever Accounts.forget returns.
 */
package net.telnoza.desktop

import net.telnoza.shared.Accounts

suspend fun forgetSavedAccount(id: Long) = Accounts.forget(id)
