/*
 * Calls the keyring factory once and returns its Keyring from a suspending context.
 */
package net.telnoza.desktop

internal suspend fun loadKeyring(keyring: () -> DeskVault.Keyring): DeskVault.Keyring =
    keyring()
