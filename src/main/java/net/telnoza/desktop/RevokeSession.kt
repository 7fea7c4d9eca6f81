package net.telnoza.desktop

import net.telnoza.shared.SessionRow

/** Revokes a single session by its id. */
suspend fun revokeSession(
    revoke: suspend (String) -> Unit,
    row: SessionRow,
): Unit = revoke(row.id)
