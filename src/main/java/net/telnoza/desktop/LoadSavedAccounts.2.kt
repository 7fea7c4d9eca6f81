package net.telnoza.desktop

import net.telnoza.shared.Accounts

/** The remembered accounts. */
suspend fun loadSavedAccounts() = Accounts.list()
