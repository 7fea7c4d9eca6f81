package net.telnoza.desktop

import kotlinx.coroutines.withContext

private suspend fun saveLanguage(tag: String) {
    // Every failure, cancellation included, is swallowed, and the returned profile is dropped.
    runCatching {
        withContext(deskIo) { updateLanguage(tag) }
    }
}
