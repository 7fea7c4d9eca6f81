/*
 * Edits a lead trader's own bio and tags in a dialog. When the dialog enters composition it loads
 * the profile; on success this fills bio and the tag text (tags joined with ", "), and on failure
 * it sets err. Save turns the tag text into a list, clears the saved and error flags, and launches
 * saveTraderSelf on the dialog's coroutine scope. saveTraderSelf then writes me and saved, or err.
 * Save is enabled only once me is non-null, so a save can only follow a successful load.
 */
package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.bio
import net.telnoza.desktop.generated.edit_your_bio
import net.telnoza.desktop.generated.save
import net.telnoza.desktop.generated.saved
import net.telnoza.desktop.generated.tags_comma_separated
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.shared.MyTraderProfile
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.stringResource

/**
 * These test tags go on the bio field, the tags field and the Save button through
 * Modifier.testTag, so UI tests can find those nodes.
 */
internal const val SELF_BIO_TAG = "self-bio"
internal const val SELF_TAGS_TAG = "self-tags"
internal const val SELF_SAVE_TAG = "self-save"

// Saves the trader's own bio and tags on deskIo, then applies the returned profile and
// sets the saved flag; any failure other than cancellation shows as the localized
// message (falling back to generic) in err.
internal suspend fun saveTraderSelf(
    save: suspend (String, List<String>) -> MyTraderProfile,
    bio: MutableState<String>,
    tags: MutableState<List<String>>,
    me: MutableState<MyTraderProfile?>,
    saved: MutableState<Boolean>,
    generic: String,
    err: MutableState<String?>,
) {
    // runCatching also catches cancellation. The filter means a cancelled save changes no state at
    // all: onSuccess does not run, and err stays as it was.
    runCatching { withContext(deskIo) { save(bio.value, tags.value) } }
        .onSuccess { me.value = it; saved.value = true }
        .onFailure { if (it !is CancellationException) err.value = it.userText(generic) }
}

/** A lead trader's own page: the bio and comma-separated tags, saved with [saveTraderSelf]. */
@Composable
internal fun SelfProfileEditor(
    load: suspend () -> MyTraderProfile,
    save: suspend (String, List<String>) -> MyTraderProfile,
    onClose: () -> Unit,
) {
    // stringResource can only be called during composition, so the fallback message is read here
    // and passed into the load and save coroutines.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    // The scope is tied to this dialog's composition, so a save still running when the dialog
    // leaves is cancelled.
    val scope = rememberCoroutineScope()
    // Stays null until a load succeeds, and a successful save replaces it; the Save button's
    // enabled state reads it.
    val me = remember { mutableStateOf<MyTraderProfile?>(null) }
    val bio = remember { mutableStateOf("") }
    // Only the Save click sets this, from the parsed tagText; the text field edits tagText, which
    // is the raw comma-separated string.
    val tags = remember { mutableStateOf<List<String>>(emptyList()) }
    var tagText by remember { mutableStateOf("") }
    val saved = remember { mutableStateOf(false) }
    val err = remember { mutableStateOf<String?>(null) }
    // The Unit key runs the load once each time the dialog enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        runCatching { loadSelfProfile(load) }
            .onSuccess { me.value = it; bio.value = it.bio; tagText = it.tags.joinToString(", ") }
            .onFailure { if (it !is CancellationException) err.value = userText(it, generic) }
    }
    // On Save, the tag text is split on commas, each part is trimmed, and empty parts are dropped.
    // For example, "a, ,b " gives ["a", "b"].
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            TextButton(
                onClick = {
                    saved.value = false; err.value = null
                    tags.value = tagText.split(',').map { it.trim() }.filter { it.isNotEmpty() }
                    scope.launch { saveTraderSelf(save, bio, tags, me, saved, generic, err) }
                },
                enabled = me.value != null,
                modifier = Modifier.testTag(SELF_SAVE_TAG),
            ) { Text(stringResource(Res.string.save)) }
        },
        dismissButton = { TextButton(onClick = onClose, content = ComposableSingletons.cancelButtonLabel2) },
        title = { Text(stringResource(Res.string.edit_your_bio)) },
        text = {
            Column(Modifier.width(380.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Editing either field clears saved, so the confirmation never describes text that
                // has not been saved.
                OutlinedTextField(bio.value, { bio.value = it; saved.value = false }, label = { Text(stringResource(Res.string.bio)) },
                    minLines = 3, modifier = Modifier.fillMaxWidth().typingField().testTag(SELF_BIO_TAG))
                OutlinedTextField(tagText, { tagText = it; saved.value = false },
                    label = { Text(stringResource(Res.string.tags_comma_separated)) }, singleLine = true,
                    modifier = Modifier.fillMaxWidth().typingField().testTag(SELF_TAGS_TAG))
                // The success label and the error text both appear under the fields. A new Save
                // click clears both flags before the request starts.
                if (saved.value) Text(stringResource(Res.string.saved), color = UpDown.up(), style = MaterialTheme.typography.labelMedium)
                err.value?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelMedium) }
            }
        },
    )
}
