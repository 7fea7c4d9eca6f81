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
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.ai_assistant
import net.telnoza.desktop.generated.add_details_or_reply_to_support
import net.telnoza.desktop.generated.issue_resolved
import net.telnoza.desktop.generated.live_chat
import net.telnoza.desktop.generated.loading_c38b
import net.telnoza.desktop.generated.problem_came_back_replying_here_reopens
import net.telnoza.desktop.generated.screenshots_are_still_uploading_please_w
import net.telnoza.desktop.generated.support
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.you
import net.telnoza.shared.ActTime
import net.telnoza.shared.Api
import net.telnoza.shared.SupportTitle
import net.telnoza.shared.TicketDetail
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.stringResource

/** One ticket: the conversation (the loaded screenshots render as thumbnails in
 *  the message bubbles) with a reply box under it. */
@Composable
fun SupportDetailScreen(
    id: String, loadDetail: suspend (String) -> TicketDetail,
    loadFile: (suspend (String) -> ByteArray?)? = { Api.ticketFile(it) },
    reply: suspend (String, String, List<String>) -> Unit,
    closeTicket: suspend (String) -> Unit, pickFiles: ((String) -> List<PickedFile>)? = ::pickTicketFiles,
    upload: (suspend (PickedFile) -> String)? = { Api.uploadTicketFile(it.bytes, it.name, it.mime) },
    onChanged: (() -> Unit)? = {},
) {
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val stillUploading = stringResource(Res.string.screenshots_are_still_uploading_please_w)
    val zone = LocalSupportZone.current
    val youText = stringResource(Res.string.you)
    val supportText = stringResource(Res.string.support)
    val aiText = stringResource(Res.string.ai_assistant)
    /** The box is always open: a solved ticket takes its reply as a reopen. */
    val reopenHint = stringResource(Res.string.problem_came_back_replying_here_reopens)
    val replyHint = stringResource(Res.string.add_details_or_reply_to_support)
    // Keyed on id, so opening another ticket starts with an empty draft, no attachments, no error
    // and no busy flag from the previous one.
    var t by remember(id) { mutableStateOf<TicketDetail?>(null) }
    var failure by remember(id) { mutableStateOf<String?>(null) }
    var reload by remember(id) { mutableStateOf(0) }
    var replyText by remember(id) { mutableStateOf("") }
    var fileIds by remember(id) { mutableStateOf<List<String>>(emptyList()) }
    var attachBusy by remember(id) { mutableStateOf(false) }
    var error by remember(id) { mutableStateOf<String?>(null) }
    var busy by remember(id) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Bumping reload reruns this load. A new id cancels the running load and starts a fresh one.
    LaunchedEffect(id, reload) {
        runCatching { withContext(deskIo) { loadDetail(id) } }
            .onSuccess { t = it; failure = null }
            // A cancelled load is not shown as a failure.
            .onFailure { if (it !is CancellationException) failure = userText(it, generic) }
    }
    // A failed load replaces the whole screen. Retry keeps this row up until a load succeeds and
    // clears failure.
    failure?.let {
        FailedRow(it) { reload++ }
        return
    }
    // t stays null only until the first load succeeds. Later reloads keep the old ticket on
    // screen, so the loading row does not flash back.
    val ticket = t ?: run {
        Dim(stringResource(Res.string.loading_c38b)); return
    }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("${ticket.no}　${SupportTitle.of(ticket.channel, ticket.subject, stringResource(Res.string.live_chat), ticket.origin)}", style = MaterialTheme.typography.titleSmall)
        // A status missing from SUP_STATUS shows an empty label rather than failing.
        val statusLabel = SUP_STATUS[ticket.status]?.let { stringResource(it) }.orEmpty()
        Dim(statusLabel + if (ticket.related.isNotEmpty()) " · ${ticket.related}" else "")
        ticket.msgs.forEach { m ->
            if (m.kind == 3) {
                Text(deskSysText(m) + " · " + ActTime.clock(m.at, zone), modifier = Modifier.fillMaxWidth(), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                return@forEach
            }
            val mine = m.kind == 1
            Column(
                modifier = Modifier.clip(RoundedCornerShape(10.dp))
                    .background(if (mine) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceVariant)
                    .padding(8.dp),
            ) {
                // Any kind other than 1 or 4 shows the agent's name, or the generic support label
                // when the name is blank.
                val who = when (m.kind) {
                    1 -> youText
                    4 -> aiText
                    else -> m.agentName.ifBlank { supportText }
                }
                Dim(who + " · " + ActTime.clock(m.at, zone))
                Text(m.body, style = MaterialTheme.typography.bodySmall)
                TicketThumbs(m.fileIds, loadFile)
            }
        }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall) }

        // "Mark as Resolved" is offered unless the ticket is already resolved.
        if (ticket.status != 5) Text(
            stringResource(Res.string.issue_resolved),
            modifier = Modifier.clickable {
                // After closing, the ticket is refetched so its status and the hidden resolve link
                // come from the server.
                scope.launch {
                    error = null
                    runCatching { closeTicket(id) }.onSuccess { onChanged?.invoke(); reload++ }
                        .onFailure { error = userText(it, generic) }
                }
            },
            color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium,
        )

        // Always available — on a solved ticket a reply reopens it.
        OutlinedTextField(value = replyText, onValueChange = { replyText = it }, modifier = typingField(Modifier).fillMaxWidth().testTag("support-reply-field"),
            placeholder = { Text(if (ticket.status == 5) reopenHint else replyHint) }, minLines = 3)
        // Reports uploaded file ids and upload progress back into this screen's state.
        AttachPicker(pickFiles = pickFiles, upload = upload, onFileIds = { fileIds = it }, onBusy = { attachBusy = it })
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Sending while screenshots are still uploading would post only the ids finished so
            // far, so the send is refused instead.
            Button({
                if (attachBusy) {
                    error = stillUploading
                } else {
                    // The button is disabled before the coroutine starts, so a second click cannot
                    // send the same reply twice.
                    busy = true
                    error = null
                    scope.launch {
                        // On failure the draft and file ids are kept so the same reply can be sent
                        // again. On success both are cleared and the ticket is refetched.
                        runCatching { reply(id, replyText, fileIds) }
                            .onSuccess { replyText = ""; fileIds = emptyList(); onChanged?.invoke(); reload++ }
                            .onFailure { error = userText(it, generic) }
                        // Reached after both success and failure, so the button is enabled again
                        // either way.
                        busy = false
                    }
                }
            }, enabled = !busy, modifier = Modifier.testTag("support-reply-send")) { sendButtonContent() }
        }
    }
}
