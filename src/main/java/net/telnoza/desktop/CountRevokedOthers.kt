package net.telnoza.desktop

/** Revokes every other session and returns how many were revoked. */
suspend fun countRevokedOthers(
    revokeOthers: suspend () -> Int,
): Int = revokeOthers()
