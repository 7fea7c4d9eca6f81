/*
 * Sends the e-mail state's current value to Api.forgotPassword; resetPasswordAndReport runs this
 * on deskIo and reports failures.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.Api

internal suspend fun sendForgotPassword(email: MutableState<String>) {
    Api.forgotPassword(email.value)
}
