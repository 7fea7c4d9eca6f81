package net.telnoza.desktop

import net.telnoza.shared.Accounts

/** The saved-accounts rail entries. */
 suspend fun loadSavedAccounts(): List<Accounts.Saved> = Accounts.list()
