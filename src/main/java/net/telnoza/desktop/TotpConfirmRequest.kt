package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.Api

/** Off-EDT body of the TOTP confirm request, run inside `withContext(deskIo)`:
 *  confirms enrolment with the code currently entered. */
internal suspend fun totpConfirmRequest(code: MutableState<String>) {
    // The code is read here, on deskIo, when the request starts.
    Api.totpConfirm(code.value)
}
