/*
 * Switches to the saved account a by id, passing null first.
 */
package net.telnoza.desktop

import net.telnoza.shared.Accounts

suspend fun switchToSavedAccount(a: Accounts.Saved) = Accounts.switchTo(null, a.id)
