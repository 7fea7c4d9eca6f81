package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.live_chat
import net.telnoza.desktop.generated.load_more
import net.telnoza.desktop.generated.my_tickets
import net.telnoza.desktop.generated.new_ticket
import net.telnoza.desktop.generated.no_tickets_yet_tap_new_ticket_if_you_nee
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.shared.ActTime
import net.telnoza.shared.DateFmt
import net.telnoza.shared.SupportTitle
import net.telnoza.shared.TicketList
import net.telnoza.shared.TicketPage
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.stringResource

@Composable
fun SupportListScreen(
    loadTickets: suspend (Int) -> TicketPage,
    onNew: () -> Unit,
    onPick: (String) -> Unit,
) {
    // Both strings are resolved here because stringResource is composable and cannot be called
    // from the coroutine callbacks below.
    val loadError = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val liveChatLabel = stringResource(Res.string.live_chat)
    var list by remember { mutableStateOf(TicketList()) }
    var loaded by remember { mutableStateOf(false) }
    var loadFailure by remember { mutableStateOf<String?>(null) }
    var reload by remember { mutableStateOf(0) }
    var loadingMore by remember { mutableStateOf(false) }
    // Tied to this composition, so a pending load-more is cancelled when the screen leaves.
    val scope = rememberCoroutineScope()
    // Reloads the ticket list each time reload is bumped.
    LaunchedEffect(reload) {
        // runCatching also catches cancellation, so a restart or leaving the screen would
        // otherwise show an error. Success replaces the whole list with page 1, dropping pages
        // loaded earlier.
        runCatching { withContext(deskIo) { loadTickets(1) } }
            .onSuccess { page -> list = TicketList.of(page); loadFailure = null }
            .onFailure { if (it !is CancellationException) loadFailure = userText(it, loadError) }
        // Set after failure as well, so the empty-state check below only waits for the first
        // attempt to finish.
        loaded = true
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Dim(stringResource(Res.string.my_tickets), Modifier.weight(1f))
            Button(onClick = onNew) { Text(stringResource(Res.string.new_ticket)) }
        }
        // Retry bumps reload, which restarts the effect and refetches from page 1.
        loadFailure?.let { msg -> FailedRow(msg) { reload++ } }
        // The empty-state text stays hidden until the first load finishes, and whenever an error
        // row is showing.
        if (list.rows.isEmpty() && loaded && loadFailure == null) {
            Dim(stringResource(Res.string.no_tickets_yet_tap_new_ticket_if_you_nee))
        }
        list.rows.forEach { t ->
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .clickable { onPick(t.id) }.padding(10.dp),
            ) {
                Row(verticalAlignment = Alignment.Top) {
                    Text(
                        SupportTitle.of(t.channel, t.subject, liveChatLabel, t.origin),
                        Modifier.weight(1f), fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // A status with no SUP_STATUS entry shows empty text; status 4 uses the
                    // primary color.
                    Text(
                        SUP_STATUS[t.status]?.let { stringResource(it) }.orEmpty(),
                        style = MaterialTheme.typography.labelSmall,
                        color = if (t.status == 4) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                Dim(
                    "${t.no} · ${DateFmt.shortDate(t.updatedAt)} ${ActTime.clock(t.updatedAt)}",
                )
            }
        }
        if (list.hasMore) {
            // Disabled while a request is running, so repeated taps cannot fetch the same next
            // page twice.
            TextButton(
                modifier = Modifier.fillMaxWidth().testTag("sup-load-more"),
                enabled = !loadingMore,
                onClick = {
                    loadingMore = true
                    scope.launch {
                        runCatching {
                            withContext(deskIo) { loadTickets(list.page + 1) }
                        }.onSuccess { page ->
                            list = list.appended(page); loadFailure = null
                        }.onFailure {
                            // A failed next page keeps the rows already shown.
                            if (it !is CancellationException) loadFailure = userText(it, loadError)
                        }
                        // Reset after either outcome so the button is enabled again.
                        loadingMore = false
                    }
                },
            ) { Text(stringResource(Res.string.load_more)) }
        }
    }
}
