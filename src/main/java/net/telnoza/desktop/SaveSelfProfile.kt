/*
 * Reads the bio and tag states and hands them to the supplied save function on deskIo, returning
 * the profile that save returns.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.withContext
import net.telnoza.shared.MyTraderProfile

// Save your bio + tags and return the saved profile.
internal suspend fun saveSelfProfile(
    save: suspend (String, List<String>) -> MyTraderProfile,
    bio: MutableState<String>,
    tags: MutableState<List<String>>,
): MyTraderProfile = withContext(deskIo) {
    // Only the bio is trimmed, so a bio of only spaces is sent as an empty string.
    val bioValue = bio.value.trim()
    val tagValues = tags.value
    save(bioValue, tagValues)
}
