package net.telnoza.desktop

import net.telnoza.shared.Api

/** Second off-EDT body of the TOTP start request, run inside
 *  `withContext(deskIo)`; returns the pair from [Api.totpStart]. */
internal suspend fun totpStartRequestAlt(): Pair<String, String> =
    Api.totpStart()
