package net.telnoza.desktop

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.attach_screenshot
import net.telnoza.desktop.generated.images_must_be_5_mb_or_less
import net.telnoza.desktop.generated.only_png_or_jpeg_images
import net.telnoza.desktop.generated.remove
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.up_to_3_images_per_message
import net.telnoza.desktop.generated.up_to_3_png_jpeg_images_5_mb_each
import net.telnoza.desktop.generated.uploading
import net.telnoza.shared.Api
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.skia.Image

/** Decodes encoded image bytes to a Compose thumbnail, or null on failure. */
fun decodeThumb(bytes: ByteArray): ImageBitmap? =
    runCatching { Image.makeFromEncoded(bytes).toComposeImageBitmap() }.getOrNull()

/**
 * Lets the user attach screenshots: each picked file is uploaded and shown as a
 * removable chip, and the resulting ids are reported through [onIdsChanged].
 *
 * The picker and the upload are parameters with production defaults, so a canned
 * picker/upload can drive the same flow under test.
 */
@Composable
fun AttachPicker(
    modifier: Modifier = Modifier,
    pickFiles: (description: String) -> List<PickedFile> = ::pickFilesDefault,
    upload: suspend (PickedFile) -> String = { f -> Api.uploadTicketFile(f.bytes, f.name, f.mime) },
    onIdsChanged: (List<String>) -> Unit = {},
    onBusyChanged: (Boolean) -> Unit = {},
) {
    val ids = remember { mutableStateOf<List<String>>(emptyList()) }
    val pending = remember { mutableStateOf(0) }
    val chips = remember { mutableStateOf<List<Pair<String, String?>>>(emptyList()) } // name to id (null while uploading)
    val error = remember { mutableStateOf<String?>(null) }
    // The messages are resolved here, during composition, because stringResource is composable and
    // cannot be called from the click handler that passes them to attachClick.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val tooMany = stringResource(Res.string.up_to_3_images_per_message)
    val badMime = stringResource(Res.string.only_png_or_jpeg_images)
    val tooBig = stringResource(Res.string.images_must_be_5_mb_or_less)
    val uploadingText = stringResource(Res.string.uploading)
    // Coroutines started from this scope are cancelled when AttachPicker leaves the composition,
    // so a picker removed mid-upload stops its uploads.
    val scope = rememberCoroutineScope()
    // Keyed on the list value, so the callback runs once with the empty list on first composition
    // and again on every change.
    LaunchedEffect(ids.value) { onIdsChanged(ids.value) }
    // Runs each time the count changes, so going from 1 to 2 uploads reports true again; it
    // reports false on first composition and whenever the count returns to 0.
    LaunchedEffect(pending.value) { onBusyChanged(pending.value > 0) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            for ((name, id) in chips.value) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        if (id == null) "$uploadingText $name" else name,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    val removeLabel = stringResource(Res.string.remove)
                    Box(
                        modifier = Modifier.size(24.dp)
                            .clip(RoundedCornerShape(50))
                            .clickable(role = Role.Button) {
                                // A chip that is still uploading has no id yet, so removing it
                                // changes only the chip list.
                                if (id != null) ids.value = ids.value - id
                                // Matching on both name and id keeps a finished chip and a
                                // still-uploading chip with the same file name independent. Every
                                // pair that matches both is removed.
                                chips.value = chips.value.filterNot { it.first == name && it.second == id }
                            }.semantics {
                                contentDescription = removeLabel
                                role = Role.Button
                            },
                        contentAlignment = Alignment.Center,
                    ) { Text("×", style = MaterialTheme.typography.labelSmall) }
                }
            }
            val attachText = stringResource(Res.string.attach_screenshot)
            Text(
                attachText,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.clickable {
                    attachClick(
                        pickFiles, attachText, tooMany, badMime, tooBig, scope, ids, pending, error, chips, upload, generic,
                    )
                },
            )
        }
        Text(
            stringResource(Res.string.up_to_3_png_jpeg_images_5_mb_each),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
        )
        // The error line appears only while an error message is set.
        error.value?.let {
            Text(
                it,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
