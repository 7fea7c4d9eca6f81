/*
 * Sends the deletion with the password state's value at the moment of the call.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.Api

internal suspend fun deleteAccountRequest(password: MutableState<String>) =
    Api.deleteAccount(password.value)
