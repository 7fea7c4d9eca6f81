package net.telnoza.desktop

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.view_full_image
import org.jetbrains.compose.resources.stringResource

// A reported ticket's attached screenshots. Each tile fetches its bytes on the desktop IO
// context, decodes them into a thumbnail, shows a muted failure tile rather than a silently
// empty gap, and carries a content description for screen readers.
@Composable
fun TicketThumbs(fileIds: List<String>, load: suspend (String) -> ByteArray?) {
    // An empty list renders nothing, not an empty row.
    if (fileIds.isEmpty()) return
    // Resolved once and shared by every tile.
    val desc = stringResource(Res.string.view_full_image)
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for (fid in fileIds) {
            // Keyed by the id, so a different id starts again as loading and not failed.
            val img = remember(fid) { mutableStateOf<ImageBitmap?>(null) }
            val failed = remember(fid) { mutableStateOf(false) }
            LaunchedEffect(fid) {
                // Cancellation is rethrown so that leaving the composition or a changed id stops
                // the load instead of marking the tile failed. Any other error counts as a missing
                // file.
                val bytes = try { withContext(deskIo) { load(fid) } } catch (e: CancellationException) { throw e } catch (e: Throwable) { null }
                val bmp = bytes?.let { decodeThumb(it) }
                // Null bytes and bytes that decode to nothing both end in the failure tile. Only
                // one of the two states is ever set.
                if (bmp != null) img.value = bmp else failed.value = true
            }
            Box(
                modifier = Modifier.size(56.dp).clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .testTag("support-thumb"),
                contentAlignment = Alignment.Center,
            ) {
                val b = img.value
                when {
                    b != null -> Image(bitmap = b, contentDescription = desc, modifier = Modifier.size(56.dp))
                    failed.value -> Text("—", style = MaterialTheme.typography.labelSmall) // couldn't load
                    // else: still loading — keep the neutral surface tile
                }
            }
        }
    }
}
