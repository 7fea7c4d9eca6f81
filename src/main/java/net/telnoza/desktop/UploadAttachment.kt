package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.userText

// Uploads one file on [deskIo] and records the new id and chip on success, or drops the chip and shows
// an error. The chip is matched by name with a null id (the first still-pending slot), so the uploaded id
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
        // The first pending chip with this name takes the id, so each same-named file keeps a chip
        // of its own.
        val i = chips.value.indexOfFirst { it.first == file.name && it.second == null }
        chips.value = chips.value.mapIndexed { j, it -> if (j == i) file.name to id else it }
    }
    result.onFailure { e ->
        if (e !is CancellationException) {
            error.value = e.userText(generic)
            // Drops one pending chip of this name; already uploaded chips stay.
            val i = chips.value.indexOfFirst { it.first == file.name && it.second == null }
            chips.value = chips.value.filterIndexed { j, _ -> j != i }
        }
    }
    // Reached on success, failure and cancellation alike.
    pending.value = pending.value - 1
}
