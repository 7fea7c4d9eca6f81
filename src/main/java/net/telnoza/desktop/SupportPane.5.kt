package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.telnoza.desktop.generated.*
import net.telnoza.shared.Api
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun SupportPane() {
    // Read during composition so the click handler below can open the link.
    val uri = LocalUriHandler.current
    var open by remember { mutableStateOf<SupTicket?>(null) }
    // An open ticket replaces the whole pane; its close callback sets open back to null, which
    // shows the list again.
    if (open != null) { SupportTicketScreen(open!!) { open = null }; return }
    var newOpen by remember { mutableStateOf(false) }
    if (newOpen) { SupportNewScreen(create = { c, s, b, mp, a -> Api.createTicket(c, s, b, mp, a) },
        onSent = { t -> newOpen = false; open = (Api.support().tickets).find { it.id == t } }); return }
    val tickets = Api.support().tickets
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Card(onClick = { newOpen = true }) { Column(Modifier.padding(14.dp)) { Text("${categoryTitle("rocket_launch")}? +",
            color = tint(ASC))
            Dim(stringResource(Res.string.Opens_a_ticket_our_team_replies_email_or_right_here))
        } }
        Card(onClick = { newOpen = true }) { Column(Modifier.padding(14.dp)) { Text("Submit +", color = tint(ASC))
            Dim(stringResource(Res.string.corrections_problem_course_issues_attach_a_short_recording)) } }
        Card(onClick = { uri.openUri("https://community.example/join") }) { Column(Modifier.padding(14.dp)) {
            Text("${stringResource(Res.string.Ask_the_community)}?", color = tint(CYN))
            Dim(stringResource(Res.string.get_one_on_one_help_from_fellow_fpv_pilots_on_discord)) } }
        if (tickets.isEmpty()) EmptyState(stringResource(Res.string.No_tickets_yet))
        else {
            // Counts only tickets whose status is exactly "open".
            Dim(stringResource(Res.string.date_open_n_open, tickets.count { it.status == "open" }))
            tickets.forEach { tk ->
                Card(onClick = { open = tk }) { Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) { Text(tk.subject, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // unread is nullable, so null counts as not new.
                        Dim("${categoryTitle(tk.category)} · ${rel(tk.updatedAt)}${if (tk.unread == true) " · · new" else ""}") }
                    Chip(tk.status)
                } }
            }
        }
    }
}

// ── New ticket form: category chips, subject/body/related fields and attachments;
// validation errors and the server reply show below the form.
private val SUP_CATEGORIES = listOf("bug" to Res.string.Bug_glitch, "account" to Res.string.Account_sign_in,
    "stats" to Res.string.Flight_stats, "spending" to Res.string.In_app_spending_premium,
    "other" to Res.string.Something_else, "courses" to Res.string.Submit_a_course)

@Composable
internal fun SupportNewScreen(create: suspend (String, String, String, String, List<String>) -> net.telnoza.shared.TicketDetail,
                              onSent: (String) -> Unit,
                              pickFiles: ((message: String) -> List<PickedFile>?)? = { msg -> pickAttachments(msg) },
                              upload: (suspend (PickedFile) -> String?)? = { f -> Api.uploadTicketFile(f.bytes, f.name, f.mime) }) {
    // stringResource is composable and can't be called inside onClick or the coroutine, so every
    // message is resolved here first.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val needSubject = stringResource(Res.string.please_enter_a_subject)
    val needBody = stringResource(Res.string.please_describe_the_issue)
    val stillUploading = stringResource(Res.string.screenshots_are_still_uploading_please_w)
    val sentTemplate = stringResource(Res.string.sent_no_we_ll_notify_you_when_support_re)
    val sentPlain = stringResource(Res.string.sent)
    // The first category in SUP_CATEGORIES, "bug", is the default.
    var category by remember { mutableStateOf(SUP_CATEGORIES.first().first) }
    var subject by remember { mutableStateOf("") }
    var body by remember { mutableStateOf("") }
    var related by remember { mutableStateOf("") }
    var fileIds by remember { mutableStateOf(listOf<String>()) } // upload_ids from the attach step
    var attachBusy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var done by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Dim(stringResource(Res.string.Topic))
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
            SUP_CATEGORIES.forEach { (cat, res) ->
                FilterChip(selected = category == cat, onClick = { category = cat }, label = { Text(stringResource(res)) })
            }
        }
        OutlinedTextField(subject, { subject = it }, label = { Text(stringResource(Res.string.Subject)) }, singleLine = true,
            modifier = typingField(Modifier).fillMaxWidth().testTag("support-subject"))
        OutlinedTextField(body, { body = it }, label = { Text(stringResource(Res.string.Describe_the_issue)) }, minLines = 4,
            modifier = typingField(Modifier).fillMaxWidth().testTag("support-body"))
        OutlinedTextField(related, { related = it }, label = { Text(stringResource(Res.string.Related_ticket_or_link)) },
            placeholder = { Text(stringResource(Res.string.Optional)) }, singleLine = true,
            modifier = typingField(Modifier).fillMaxWidth())
        // Uploads run async; attachBusy holds the send back until they finish.
        AttachPicker(pickFiles = pickFiles, upload = upload,
            onUploadIds = { fileIds = fileIds + it }) { attachBusy = it }
        Dim(stringResource(Res.string.Support_will_never_ask_for_your_password))
        error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall) }
        done?.let { Dim(it) }
        // busy disables Send while create runs, so one click sends one ticket.
        Button(
            enabled = !busy,
            onClick = {
                val msg = when {
                    // Checks run in this order and only the first failure shows: subject, then
                    // body, then pending uploads.
                    subject.isBlank() -> needSubject; body.isBlank() -> needBody
                    attachBusy -> stillUploading   // an attach is mid-upload; its id isn't in fileIds yet
                    else -> null
                }
                if (msg != null) { error = msg; return@Button }
                busy = true; error = null
                scope.launch(Dispatchers.Main) {
                    // On failure the form keeps its input and shows the exception message, or the
                    // generic text when there is none; finally always clears busy so Send works
                    // again.
                    try {
                        // Blank subject and body were rejected above, so both are non-empty after
                        // trim; related may still be empty.
                        val t = create(category, subject.trim(), body.trim(), related.trim(), fileIds)
                        // The fixed template shows only when autoReplied is true and autoReply has
                        // text; otherwise the server's autoReply text shows, or the plain "sent"
                        // text when that is null or empty.
                        done = if (t.autoReplied == true && !t.autoReply.isNullOrEmpty()) sentTemplate
                        else t.autoReply.orEmpty().ifEmpty { sentPlain }
                        // Called only after create succeeds, never on a failed send.
                        onSent(t.id)
                    } catch (e: Exception) { error = e.message ?: generic } finally { busy = false }
                }
            },
            modifier = Modifier.testTag("support-send"),
        ) {
            Text(stringResource(Res.string.Send))
        }
    }
}
