/*
 * Fetches the raw bytes of one file, by id, from the support backend.
 */
package net.telnoza.desktop

import net.telnoza.shared.SupportBackend

internal suspend fun downloadFile(
    backend: SupportBackend,
    id: String,
): ByteArray = backend.file(id)
