package net.telnoza.desktop

import net.telnoza.shared.Api

/** Off-EDT body of the TOTP disable request, run inside `withContext(deskIo)`;
 *  returns the server's note. */
internal suspend fun totpDisableRequest(c: String): String =
    Api.totpDisable(c)
