package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.dismiss
import net.telnoza.shared.Api
import net.telnoza.shared.Banner
import org.jetbrains.compose.resources.stringResource

/** Test tag of the banner's close button. */
const val BANNER_CLOSE_TAG = "banner-close"

/** Desktop site banner: shows the fetched [Banner] (title + body) unless its id is empty or was
 *  dismissed. Dismissal stores the banner id in [DeskPrefs], so only a banner with a different id
 *  shows again. [load] defaults to [Api.banner]; tests can pass a fake. */
@Composable
fun SiteBanner(
    modifier: Modifier = Modifier,
    load: suspend () -> Banner? = { Api.banner() }
) {
    var banner by remember { mutableStateOf<Banner?>(null) }
    // The close click writes this local copy along with DeskPrefs, so this composable recomposes
    // and hides the banner at once.
    var offId by remember { mutableStateOf<String?>(DeskPrefs.bannerOffId) }
    var reload by remember { mutableStateOf(0) }
    val back = serverBack()

    // Refetches when `reload` or `serverBack()` changes; a failed fetch clears the banner.
    LaunchedEffect(reload, back) {
        // A thrown error and a null result both leave banner null, which hides the row. The
        // previous banner stays shown until a refetch completes.
        banner = runCatching { withContext(deskIo) { load() } }.getOrNull()
    }

    // Nothing is drawn while the first fetch is pending.
    val b = banner ?: return
    // A null offId never equals a String id, so a banner shows while nothing has been dismissed.
    if (b.id == offId || b.id.isEmpty()) return
    Row(
        modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Column(Modifier.weight(1f)) {
            Text(b.title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
            Text(b.body, style = MaterialTheme.typography.labelSmall)
        }
        // The label is read here because the semantics block is not composable and cannot call
        // stringResource.
        val dismissLabel = stringResource(Res.string.dismiss)
        Text(
            "×",
            Modifier
                .testTag(BANNER_CLOSE_TAG)
                .semantics { contentDescription = dismissLabel }
                .clickable { DeskPrefs.bannerOffId = b.id; offId = b.id },
            style = MaterialTheme.typography.titleSmall,
        )
    }
}
