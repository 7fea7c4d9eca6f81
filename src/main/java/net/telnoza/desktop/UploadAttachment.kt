package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.userText

// Uploads one file on [deskIo] and records the new id and chip on success, or drops the chip and shows
// an error. The chip is matched by name with a null id (the still-pending slot), so the uploaded id
// replaces that placeholder. A cancellation is not reported as an error and keeps the chip.
// [pending] is decremented whatever the outcome.
internal suspend fun uploadAttachment(
    upload: suspend (PickedFile) -> String,
    file: PickedFile,
    ids: MutableState<List<String>>,
    chips: MutableState<List<Pair<String, String?>>>,
    generic: String,
    error: MutableState<String?>,
    pending: MutableState<Int>,
) {
    // Run the upload off the UI thread.
    val result = runCatching {
        withContext(deskIo) { upload(file) }
    }
    result.onSuccess { id ->
        ids.value = ids.value + id
        // Every pending chip with this name takes the id, so same-named files share the first
        // finished id.
        chips.value = chips.value.map { if (it.first == file.name && it.second == null) file.name to id else it }
    }
    result.onFailure { e ->
        if (e !is CancellationException) {
            error.value = e.userText(generic)
            // Drops every pending chip of this name; already uploaded chips stay.
            chips.value = chips.value.filterNot { it.first == file.name && it.second == null }
        }
    }
    // Reached on success, failure and cancellation alike.
    pending.value = pending.value - 1
}
