/*
 * Shows the update status in the header. For a Ready or Manual status it puts the version into the
 * localised text in place of "{version}". A Manual status also gets a link that opens the
 * downloaded file with Snapshot.reveal. Any other status draws nothing.
 */
package net.telnoza.desktop

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.show_in_folder
import net.telnoza.desktop.generated.update_manual
import net.telnoza.desktop.generated.update_ready

import org.jetbrains.compose.resources.stringResource

/**
 * Set on the notice row so a UI test can find it, or see that it is absent when no notice is due.
 */
const val UPDATE_NOTICE_TAG = "update-notice"

/** The update status in the header: ready to install on quit, or a file the user installs by hand. */
@Composable
internal fun UpdateNotice() {
    val s = DeskUpdate.status
    // Any other status returns before the Row, so neither the text nor the row's padding takes
    // header space.
    val text = when (s) {
        is DeskUpdate.Status.Ready -> stringResource(Res.string.update_ready).replace("{version}", s.version)
        is DeskUpdate.Status.Manual -> stringResource(Res.string.update_manual).replace("{version}", s.version)
        else -> return
    }
    Row(Modifier.padding(horizontal = 8.dp).testTag(UPDATE_NOTICE_TAG), verticalAlignment = Alignment.CenterVertically) {
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
        if (s is DeskUpdate.Status.Manual) Text(stringResource(Res.string.show_in_folder),
            Modifier.padding(start = 8.dp).clickable { Snapshot.reveal(s.file) },
            color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall)
    }
}
