@file:JvmName("SnapshotKt")

package net.telnoza.desktop

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import java.io.File

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.saved_to_downloads
import net.telnoza.desktop.generated.show_in_folder

import org.jetbrains.compose.resources.stringResource

/**
 * Lets UI tests find the reveal link.
 */
const val REVEAL_TAG = "reveal-in-folder"

/** Note naming where a saved file landed, with a link that reveals it in the file manager. */
@Composable
fun SavedNote(name: String, modifier: Modifier = Modifier) {
    // The note assumes the file was saved into this same folder, since the link reveals File(dir,
    // name).
    val dir = Snapshot.dir()
    // Only the folder's own name is compared, so any folder called Downloads gets the short label.
    // Any other folder is shown by its full path.
    val where = if (dir.name == "Downloads") {
        stringResource(Res.string.saved_to_downloads)
    } else {
        dir.path
    }
    Row(modifier, horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Text("$where · $name",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall)
        Text(stringResource(Res.string.show_in_folder),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier
                .padding(start = 8.dp)
                // Revealing is best-effort; the link is its own click target.
                .clickable { Snapshot.reveal(File(dir, name)) }
                .testTag(REVEAL_TAG))
    }
}
