/*
 * Builds the desktop support window in Compose: a ticket list, a new-ticket form and a ticket
 * conversation, plus shared parts for picking, uploading and showing screenshots. SupportDialog
 * keeps the current SupScreen in state and gives each screen callbacks that change it: picking a
 * row or creating a ticket opens Detail, and the back link returns to List. Every server call
 * reaches the screens as a suspend lambda that defaults to Api, so tests can swap any of them.
 * AttachPicker reports its upload ids and a busy flag to the form that holds it, and that form
 * refuses to send while busy is true. The list and detail screens load in a LaunchedEffect keyed
 * on a reload counter, so retrying or refreshing only means bumping that counter.
 */
package net.telnoza.desktop

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.awt.FileDialog
import java.awt.Frame
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.*
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.account_verification
import net.telnoza.desktop.generated.add_details_or_reply_to_support
import net.telnoza.desktop.generated.agent
import net.telnoza.desktop.generated.ai_assistant
import net.telnoza.desktop.generated.attach_screenshot
import net.telnoza.desktop.generated.back
import net.telnoza.desktop.generated.contact_support_902a
import net.telnoza.desktop.generated.deposit
import net.telnoza.desktop.generated.dismiss
import net.telnoza.desktop.generated.images_must_be_5_mb_or_less
import net.telnoza.desktop.generated.in_progress
import net.telnoza.desktop.generated.issue_resolved
import net.telnoza.desktop.generated.live_chat
import net.telnoza.desktop.generated.load_more
import net.telnoza.desktop.generated.loading_c38b
import net.telnoza.desktop.generated.markets
import net.telnoza.desktop.generated.my_tickets
import net.telnoza.desktop.generated.new_ticket
import net.telnoza.desktop.generated.no_tickets_yet_tap_new_ticket_if_you_nee
import net.telnoza.desktop.generated.only_png_or_jpeg_images
import net.telnoza.desktop.generated.other
import net.telnoza.desktop.generated.problem_came_back_replying_here_reopens
import net.telnoza.desktop.generated.received
import net.telnoza.desktop.generated.remove
import net.telnoza.desktop.generated.resolved
import net.telnoza.desktop.generated.screenshots_are_still_uploading_please_w
import net.telnoza.desktop.generated.settlement
import net.telnoza.desktop.generated.support
import net.telnoza.desktop.generated.support_replied
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.up_to_3_images_per_message
import net.telnoza.desktop.generated.up_to_3_png_jpeg_images_5_mb_each
import net.telnoza.desktop.generated.uploading
import net.telnoza.desktop.generated.view_full_image
import net.telnoza.desktop.generated.withdraw_e809
import net.telnoza.desktop.generated.you
import net.telnoza.shared.ActTime
import net.telnoza.shared.Api
import net.telnoza.shared.DateFmt
import net.telnoza.shared.SupportTitle
import net.telnoza.shared.TicketDetail
import net.telnoza.shared.TicketList
import net.telnoza.shared.TicketPage
import net.telnoza.shared.ticketSentText
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Ordered pairs of the category key passed to create and its label resource. The order sets the
 * chip order, and the first pair is the new-ticket form's default selection.
 */
val SUP_CATEGORIES: List<Pair<String, StringResource>> = listOf(
    "withdraw" to Res.string.withdraw_e809,
    "deposit"  to Res.string.deposit,
    "settle"   to Res.string.settlement,
    "verify"   to Res.string.account_verification,
    "agent"    to Res.string.agent,
    "market"   to Res.string.markets,
    "other"    to Res.string.other,
)
/**
 * Maps a ticket status code to its label. Codes 2 and 3 share the in_progress label. A code
 * missing from the map gives an empty label, because each caller ends with orEmpty().
 */
val SUP_STATUS: Map<Int, StringResource> = mapOf(
    1 to Res.string.received,
    2 to Res.string.in_progress,
    3 to Res.string.in_progress,
    4 to Res.string.support_replied,
    5 to Res.string.resolved,
)
/**
 * Test tags set on the nodes below so UI tests can find the thumbnail tiles, the form fields and
 * the two send buttons.
 */
const val SUPPORT_THUMB_TAG = "support-thumb"
const val SUPPORT_SUBJECT_TAG = "support-subject"
const val SUPPORT_BODY_TAG = "support-body"
const val SUPPORT_SEND_TAG = "support-send"
const val SUPPORT_REPLY_TAG = "support-reply-field"
const val SUPPORT_REPLY_SEND_TAG = "support-reply-send"

// Native file picker for PNG/JPEG images. Files that can't be read are
// skipped; returns an empty list when the user cancels.
fun pickImageFiles(title: String): List<PickedFile> {
    // The dialog has no owner frame and runs in LOAD mode, so it opens a file rather than choosing
    // a save target.
    val dlg = FileDialog(null as Frame?, title, FileDialog.LOAD).apply {
        // Multiple mode lets one dialog pick several files, and files then returns all of them.
        isMultipleMode = true
        // Matches extensions case-insensitively, so "Shot.PNG" and "a.JPeG" both pass the filter.
        setFilenameFilter { _, name ->
            val n = name.lowercase()
            n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg")
        }
    }
    // Making the modal FileDialog visible blocks until the user closes it, so files is read only
    // after a choice or a cancel.
    dlg.isVisible = true
    // files can be null, which is treated as no selection. mapNotNull drops each file whose read
    // throws, so one unreadable file does not hide the others.
    return (dlg.files ?: emptyArray()).mapNotNull { f ->
        runCatching {
            // The mime type comes only from the extension: ".png" gives image/png, and every other
            // name, such as ".jpg" or ".jpeg", gives image/jpeg.
            val mime = when {
                f.name.lowercase().endsWith(".png") -> "image/png"
                else -> "image/jpeg"
            }
            // The whole file is read into memory here, before any size check.
            PickedFile(name = f.name, mime = mime, bytes = f.readBytes())
        }.getOrNull()
    }
}

// A reported ticket's attached screenshots. Each tile fetches its bytes on the desktop IO
// context, decodes them into a thumbnail, shows a muted failure tile rather than a silently
// empty gap, and carries a content description for screen readers.
@Composable
fun TicketThumbs(fileIds: List<String>, load: suspend (String) -> ByteArray?) {
    // With no ids, nothing is composed, not even an empty Row.
    if (fileIds.isEmpty()) return
    // One content description is resolved once and shared by every tile.
    val desc = stringResource(Res.string.view_full_image)
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for (fid in fileIds) {
            // Both states are keyed on fid, so a tile that gets a different id starts over with no
            // image and no failure.
            val img = remember(fid) { mutableStateOf<ImageBitmap?>(null) }
            val failed = remember(fid) { mutableStateOf(false) }
            // The fetch is keyed on fid and is cancelled when the tile leaves composition.
            LaunchedEffect(fid) {
                // Cancellation is rethrown so the effect stops properly. Any other error becomes
                // null and ends in the failure tile.
                val bytes = try { withContext(deskIo) { load(fid) } } catch (e: CancellationException) { throw e } catch (e: Throwable) { null }
                // A null result from load and bytes that fail to decode both give a null bitmap
                // here.
                val bmp = bytes?.let { decodeThumb(it) }
                // Exactly one of the two states is set. Until then, both stay at their initial
                // values and the tile shows only the neutral surface.
                if (bmp != null) img.value = bmp else failed.value = true
            }
            Box(
                modifier = Modifier.size(56.dp).clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .testTag(SUPPORT_THUMB_TAG),
                contentAlignment = Alignment.Center,
            ) {
                // The bitmap state is read into a local so the null check and the Image call use
                // the same value.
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

/** Decodes encoded image bytes to a Compose thumbnail, or null on failure. */
fun decodeThumb(bytes: ByteArray): ImageBitmap? =
    runCatching { org.jetbrains.skia.Image.makeFromEncoded(bytes).toComposeImageBitmap() }.getOrNull()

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
    pickFiles: (description: String) -> List<PickedFile> = AttachPickerImageFiles,
    upload: suspend (PickedFile) -> String = { f -> Api.uploadTicketFile(f.bytes, f.name, f.mime) },
    onIdsChanged: (List<String>) -> Unit = {},
    onBusyChanged: (Boolean) -> Unit = {},
) {
    // The ids of finished uploads. This is the list handed to onIdsChanged.
    val ids = remember { mutableStateOf<List<String>>(emptyList()) }
    // A count of uploads still in flight. The busy flag below is derived from it.
    val pending = remember { mutableStateOf(0) }
    val chips = remember { mutableStateOf<List<Pair<String, String?>>>(emptyList()) } // name to id (null while uploading)
    // The message shown in red under the picker, or null when there is none.
    val error = remember { mutableStateOf<String?>(null) }
    // These texts are resolved during composition because stringResource is composable. The click
    // handler runs outside composition, so it can only use them as plain strings.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val tooMany = stringResource(Res.string.up_to_3_images_per_message)
    val badMime = stringResource(Res.string.only_png_or_jpeg_images)
    val tooBig = stringResource(Res.string.images_must_be_5_mb_or_less)
    val uploadingText = stringResource(Res.string.uploading)
    // A scope tied to this picker's place in composition. Work launched in it is cancelled when
    // the picker leaves.
    val scope = rememberCoroutineScope()
    // Fires once on first composition with the empty list, then again each time the id list
    // changes.
    LaunchedEffect(ids.value) { onIdsChanged(ids.value) }
    // Reports false on first composition. After that it reports again each time the count changes:
    // 0→1 gives true, 1→2 gives true again, and 2→0 gives false.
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
            // One chip for each picked file, in the order held in chips.
            for ((name, id) in chips.value) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A chip whose id is still null shows the uploading text before the file name.
                    Text(
                        if (id == null) "$uploadingText $name" else name,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    // Resolved inside the loop, so the remove label is read once for each chip.
                    val removeLabel = stringResource(Res.string.remove)
                    Box(
                        modifier = Modifier.size(24.dp)
                            .clip(RoundedCornerShape(50))
                            .clickable(role = Role.Button) {
                                // Removal drops the id from ids, which triggers onIdsChanged. A
                                // chip still uploading has no id, so only its chip is removed.
                                if (id != null) ids.value = ids.value - id
                                // A chip matches on both name and id, so two chips with the same
                                // file name but different ids are told apart.
                                chips.value = chips.value.filterNot { it.first == name && it.second == id }
                            }.semantics {
                                contentDescription = removeLabel
                                role = Role.Button
                            },
                        contentAlignment = Alignment.Center,
                    ) { Text("×", style = MaterialTheme.typography.labelSmall) }
                }
            }
            // The same text serves as the link label and is passed to attachClick as the picker's
            // title.
            val attachText = stringResource(Res.string.attach_screenshot)
            Text(
                attachText,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.clickable {
                    // attachClick receives the picker, the limit and error texts, the scope and
                    // every state holder, because all of this state lives here in the composable.
                    attachClick(
                        pickFiles, attachText, tooMany, badMime, tooBig, scope, ids, pending, error, chips, upload, generic,
                    )
                },
            )
        }
        // The limits hint stays visible whether or not an error is shown.
        Text(
            stringResource(Res.string.up_to_3_png_jpeg_images_5_mb_each),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
        )
        // The error line appears only while error holds a message.
        error.value?.let {
            Text(
                it,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * The in-app support flow as ONE reusable composable. It self-manages its list →
 * new-ticket → detail navigation. The data calls default to the live
 * [net.telnoza.shared.Api] but are injectable. [startNew] opens straight on the
 * compose form; [closable] adds an × close affordance.
 */
@Composable
fun SupportDialog(
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    loadTickets: suspend (Int) -> TicketPage = { off -> Api.ticketPage(offset = off) },
    loadDetail: suspend (String) -> TicketDetail = { id -> Api.ticket(id) },
    loadFile: suspend (String) -> ByteArray = { fid -> Api.ticketFile(fid) },
    create: suspend (String, String, String, String, List<String>) -> TicketDetail =
        { cat, subj, body, rel, ids -> Api.createTicket(cat, subj, body, rel, ids) },
    reply: suspend (String, String, List<String>) -> Unit =
        { id, body, ids -> Api.replyTicket(id, body, ids) },
    closeTicket: suspend (String) -> Unit = { id -> Api.closeTicket(id) },
    pickFiles: (String) -> List<PickedFile> = supportDialogPicker,
    upload: suspend (PickedFile) -> String = { f -> Api.uploadTicketFile(f.bytes, f.name, f.mime) },
    startNew: Boolean = false,
    closable: Boolean = true,
) {
    // Not keyed, so startNew only picks the first screen. Later changes to startNew do not move
    // the dialog.
    val screen = remember {
        mutableStateOf<SupScreen>(if (startNew) SupScreen.New else SupScreen.List)
    }
    // Fixed at 560dp wide. padding comes before verticalScroll, so the 16dp inset stays outside
    // the scrolling content.
    Column(
        modifier
            .width(560.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Header: back link (everywhere but the list), title, and the close ×.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The back link appears on both New and Detail and always returns to List, even from a
            // Detail that was reached through New.
            if (screen.value !is SupScreen.List) {
                Text(
                    stringResource(Res.string.back),
                    Modifier
                        .clickable { screen.value = SupScreen.List }
                        .padding(end = 8.dp),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            // weight(1f) gives the title the spare width, which pushes the × to the right edge.
            Text(
                stringResource(Res.string.contact_support_902a),
                Modifier.weight(1f),
                style = MaterialTheme.typography.titleSmall,
            )
            // Resolved before the closable check, so it is read even when no × is shown.
            val dismissLabel = stringResource(Res.string.dismiss)
            // When closable is false there is no ×, and onClose is never called from here.
            if (closable) {
                Text(
                    "×",
                    Modifier
                        .semantics { contentDescription = dismissLabel }
                        .clickable { onClose() },
                )
            }
        }
        // The when is exhaustive over the sealed SupScreen. The val binding lets the Detail branch
        // read s.id after the smart cast.
        when (val s = screen.value) {
            // The list opens the form through onNew and opens a ticket's detail through onPick.
            SupScreen.List -> SupportListScreen(
                loadTickets = loadTickets,
                onNew = { screen.value = SupScreen.New },
                onPick = { id -> screen.value = SupScreen.Detail(id) },
            )
            // After a successful create, the form's onBack receives the new ticket id and switches
            // the dialog to that ticket's Detail.
            SupScreen.New -> SupportNewScreen(
                create = create,
                onBack = { id -> screen.value = SupScreen.Detail(id) },
                pickFiles = pickFiles,
                upload = upload,
            )
            is SupScreen.Detail -> SupportDetailScreen(
                s.id, loadDetail, loadFile, reply, closeTicket, pickFiles, upload,
            )
        }
    }
}

// ── New ticket form: category chips, subject/body/related fields and attachments;
// validation errors and the server reply show below the form.
@Composable
internal fun SupportNewScreen(create: suspend (String, String, String, String, List<String>) -> net.telnoza.shared.TicketDetail,
                              onBack: (String) -> Unit,
                              pickFiles: (message: String) -> List<PickedFile> = supportNewPicker,
                              upload: suspend (PickedFile) -> String = { f -> Api.uploadTicketFile(f.bytes, f.name, f.mime) }) {
    // Every message the Send handler may show is resolved here, because the handler cannot call
    // stringResource.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val needSubject = stringResource(Res.string.please_enter_a_subject)
    val needBody = stringResource(Res.string.please_describe_the_issue)
    val stillUploading = stringResource(Res.string.screenshots_are_still_uploading_please_w)
    val sentTemplate = stringResource(Res.string.sent_no_we_ll_notify_you_when_support_re)
    val sentPlain = stringResource(Res.string.sent)
    // The first category in SUP_CATEGORIES, "withdraw", is the default.
    var category by remember { mutableStateOf(SUP_CATEGORIES.first().first) }
    // The text fields are remembered without a key, so they keep their input across recompositions
    // and after a failed send.
    var subject by remember { mutableStateOf("") }
    var body by remember { mutableStateOf("") }
    var related by remember { mutableStateOf("") }
    var fileIds by remember { mutableStateOf(listOf<String>()) } // upload_ids from the attach step
    // Mirrors AttachPicker's busy flag through its trailing onBusyChanged lambda.
    var attachBusy by remember { mutableStateOf(false) }
    // The validation or server error shown above Send.
    var error by remember { mutableStateOf<String?>(null) }
    // Holds the sent text once create succeeds.
    var done by remember { mutableStateOf<String?>(null) }
    // True while create runs. It disables Send so a second click cannot start another create.
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Dim(stringResource(Res.string.Topic))
        // FlowRow wraps the seven chips onto new lines when they do not fit the 560dp width.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // A chip is selected when its key equals category, so only one chip is selected at a
            // time.
            SUP_CATEGORIES.forEach { (cat, res) ->
                FilterChip(selected = category == cat, onClick = { category = cat }, label = { Text(stringResource(res)) })
            }
        }
        // The subject is a single line. Only subject and body are required by the checks in
        // onClick.
        OutlinedTextField(subject, { subject = it }, label = { Text(stringResource(Res.string.Subject)) }, singleLine = true,
            modifier = Modifier.typingField().fillMaxWidth().testTag(SUPPORT_SUBJECT_TAG))
        OutlinedTextField(body, { body = it }, label = { Text(stringResource(Res.string.Describe_the_issue)) }, minLines = 4,
            modifier = Modifier.typingField().fillMaxWidth().testTag(SUPPORT_BODY_TAG))
        // The related field is optional. An empty value is sent as an empty string.
        OutlinedTextField(related, { related = it }, label = { Text(stringResource(Res.string.Related_ticket_or_link)) },
            placeholder = { Text(stringResource(Res.string.Optional)) }, singleLine = true,
            modifier = Modifier.typingField().fillMaxWidth())
        // Uploads run async; attachBusy holds the send back until they finish.
        AttachPicker(pickFiles = pickFiles, upload = upload,
            onIdsChanged = { fileIds = it }) { attachBusy = it }
        // This notice is always shown under the attachments.
        Dim(stringResource(Res.string.Support_will_never_ask_for_your_password))
        // Only one error is shown at a time: the newest validation or send failure.
        error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall) }
        // The sent text is drawn with Dim once done is set.
        done?.let { Dim(it) }
        // Disabled only while busy. Validation runs inside the click handler instead.
        Button(
            enabled = !busy,
            onClick = {
                val msg = when {
                    // Checks run in order, and only the first one that fails is shown. A blank
                    // subject with a blank body shows needSubject. isBlank treats "   " as empty,
                    // so the trimmed values sent later are never empty.
                    subject.isBlank() -> needSubject; body.isBlank() -> needBody
                    attachBusy -> stillUploading   // an attach is mid-upload; its id isn't in fileIds yet
                    else -> null
                }
                if (msg != null) { error = msg; return@Button }
                busy = true; error = null
                scope.launch(Dispatchers.Main) {
                    // On failure the form keeps its input and shows the failure's user text, or the
                    // generic text; finally always clears busy so Send works again.
                    try {
                        // Subject, body and related are trimmed before sending, and the category
                        // key is sent as is. fileIds holds only ids whose uploads have finished.
                        val t = create(category, subject.trim(), body.trim(), related.trim(), fileIds)
                        // The shown text is built from the ticket number, as in sendTicket.
                        done = ticketSentText(sentTemplate, sentPlain, t.no)
                        // This runs after done is set, and it moves the dialog to the new ticket's
                        // Detail.
                        onBack(t.id)
                    } catch (e: Exception) { if (e !is CancellationException) error = userText(e, generic) } finally { busy = false }
                }
            },
            modifier = Modifier.testTag(SUPPORT_SEND_TAG),
        ) {
            // The button label stays the same while busy. Only its enabled state changes.
            Text(stringResource(Res.string.Send))
        }
    }
}

/** One ticket: the conversation (the loaded screenshots render as thumbnails in
 *  the message bubbles) with a reply box under it. */
@Composable
fun SupportDetailScreen(
    id: String, loadDetail: suspend (String) -> TicketDetail,
    loadFile: suspend (String) -> ByteArray? = { Api.ticketFile(it) },
    reply: suspend (String, String, List<String>) -> Unit,
    closeTicket: suspend (String) -> Unit, pickFiles: (String) -> List<PickedFile> = SupportDetailImageFiles,
    upload: suspend (PickedFile) -> String = { Api.uploadTicketFile(it.bytes, it.name, it.mime) },
    onChanged: (() -> Unit)? = {},
) {
    // The error and upload texts are resolved here so the click handlers below can use them.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val stillUploading = stringResource(Res.string.screenshots_are_still_uploading_please_w)
    // The zone from the composition local is passed to ActTime.clock for every message time on
    // this screen.
    val zone = LocalSupportZone.current
    val youText = stringResource(Res.string.you)
    val supportText = stringResource(Res.string.support)
    val aiText = stringResource(Res.string.ai_assistant)
    /** The box is always open: a solved ticket takes its reply as a reopen. */
    val reopenHint = stringResource(Res.string.problem_came_back_replying_here_reopens)
    // The reply placeholder used while the ticket is not resolved.
    val replyHint = stringResource(Res.string.add_details_or_reply_to_support)
    // All state here is keyed on id, so opening another ticket starts from an empty, unloaded
    // screen.
    var t by remember(id) { mutableStateOf<TicketDetail?>(null) }
    var failure by remember(id) { mutableStateOf<String?>(null) }
    // Bumping this counter re-runs the load effect. Retry, resolve and reply all refresh this way.
    var reload by remember(id) { mutableStateOf(0) }
    // The reply draft. It is cleared only after a reply succeeds.
    var replyText by remember(id) { mutableStateOf("") }
    var fileIds by remember(id) { mutableStateOf<List<String>>(emptyList()) }
    var attachBusy by remember(id) { mutableStateOf(false) }
    var error by remember(id) { mutableStateOf<String?>(null) }
    var busy by remember(id) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // The effect re-runs when the id changes or when reload is bumped.
    LaunchedEffect(id, reload) {
        // runCatching also catches cancellation, so the failure branch filters it out. A success
        // clears any earlier failure.
        runCatching { withContext(deskIo) { loadDetail(id) } }
            .onSuccess { t = it; failure = null }
            // A cancelled load is not shown as a failure.
            .onFailure { if (it !is CancellationException) failure = userText(it, generic) }
    }
    // A failure replaces the whole screen with a retry row. The return leaves the composable
    // before any ticket content is drawn.
    failure?.let {
        FailedRow(it) { reload++ }
        return
    }
    // The loading text shows only while no ticket has ever loaded for this id. During a reload, t
    // still holds the last ticket, so that ticket stays on screen.
    val ticket = t ?: run {
        Dim(stringResource(Res.string.loading_c38b)); return
    }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The ticket number, a wide space and the title from SupportTitle, which also receives the
        // live-chat label and the ticket's channel and origin.
        Text("${ticket.no}　${SupportTitle.of(ticket.channel, ticket.subject, stringResource(Res.string.live_chat), ticket.origin)}", style = MaterialTheme.typography.titleSmall)
        // A status code that is not in SUP_STATUS gives an empty label.
        val statusLabel = SUP_STATUS[ticket.status]?.let { stringResource(it) }.orEmpty()
        // The related value is added only when it is non-empty. A resolved ticket with related "X"
        // shows "Resolved · X".
        Dim(statusLabel + if (ticket.related.isNotEmpty()) " · ${ticket.related}" else "")
        // Messages are drawn in the order ticket.msgs holds them.
        ticket.msgs.forEach { m ->
            if (m.kind == 3) {
                // A kind 3 message is drawn as one full-width muted line, built by deskSysText
                // with its time. It has no bubble and no thumbnails.
                Text(deskSysText(m) + " · " + ActTime.clock(m.at, zone), modifier = Modifier.fillMaxWidth(), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                // Skips the bubble code and moves on to the next message.
                return@forEach
            }
            // Kind 1 messages get the secondaryContainer background. All other kinds use
            // surfaceVariant.
            val mine = m.kind == 1
            Column(
                modifier = Modifier.clip(RoundedCornerShape(10.dp))
                    .background(if (mine) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceVariant)
                    .padding(8.dp),
            ) {
                // Kind 1 shows the "you" label and kind 4 the AI label. Any other kind shows the
                // agent's name, or the support label when the name is blank.
                val who = when (m.kind) {
                    1 -> youText
                    4 -> aiText
                    else -> m.agentName.ifBlank { supportText }
                }
                // The sender label and the message time, formatted in the zone from the
                // composition local.
                Dim(who + " · " + ActTime.clock(m.at, zone))
                Text(m.body, style = MaterialTheme.typography.bodySmall)
                // Each bubble shows its own screenshots. When a message has no file ids,
                // TicketThumbs draws nothing.
                TicketThumbs(m.fileIds, loadFile)
            }
        }
        // The error from a resolve, a reply or an unfinished upload, shown above the actions.
        error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall) }

        // "Mark as Resolved" is offered unless the ticket is already resolved.
        if (ticket.status != 5) Text(
            stringResource(Res.string.issue_resolved),
            modifier = Modifier.clickable {
                // On success the resolve call notifies the parent and bumps reload. The refetched
                // ticket then has status 5 once resolved, which hides this link.
                scope.launch {
                    // Clears any earlier error before the call.
                    error = null
                    // onChanged is nullable. A null value skips the notification but still
                    // reloads.
                    runCatching { closeTicket(id) }.onSuccess { onChanged?.invoke(); reload++ }
                        .onFailure { error = userText(it, generic) }
                }
            },
            color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium,
        )

        // Always available — on a solved ticket a reply reopens it.
        OutlinedTextField(value = replyText, onValueChange = { replyText = it }, modifier = Modifier.typingField().fillMaxWidth().testTag(SUPPORT_REPLY_TAG),
            placeholder = { Text(if (ticket.status == 5) reopenHint else replyHint) }, minLines = 3)
        // The reply's own picker. Its ids and busy flag feed fileIds and attachBusy.
        AttachPicker(pickFiles = pickFiles, upload = upload, onIdsChanged = { fileIds = it }, onBusyChanged = { attachBusy = it })
        // The send button sits in its own row below the picker.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // attachBusy is the only precondition checked before sending.
            Button({
                // A send while an upload is still running shows stillUploading and sends nothing.
                if (attachBusy) {
                    error = stillUploading
                } else {
                    // busy disables the button until the reply call finishes.
                    busy = true
                    // Clears any earlier error before the new attempt.
                    error = null
                    scope.launch {
                        // The reply text is sent untrimmed, together with the finished upload ids.
                        runCatching { reply(id, replyText, fileIds) }
                            .onSuccess { replyText = ""; fileIds = emptyList(); onChanged?.invoke(); reload++ }
                            .onFailure { error = userText(it, generic) }
                        // Runs after either outcome, so the button is enabled again.
                        busy = false
                    }
                }
            }, enabled = !busy, modifier = Modifier.testTag(SUPPORT_REPLY_SEND_TAG)) { sendButtonContent() }
        }
    }
}

/**
 * Reads each state's current value at call time. Subject, body and related are trimmed, while the
 * category key and the id list are passed unchanged to create.
 */
private suspend fun sendTicketDetail(
    create: suspend (String, String, String, String, List<String>) -> net.telnoza.shared.TicketDetail,
    category: MutableState<String>,
    subject: MutableState<String>,
    body: MutableState<String>,
    related: MutableState<String>,
    fileIds: MutableState<List<String>>,
): net.telnoza.shared.TicketDetail = create(
    category.value,
    subject.value.trim(),
    body.value.trim(),
    related.value.trim(),
    fileIds.value,
)

// Sends the ticket off the UI thread, then shows the sent text built from the returned ticket number,
// or the user-facing failure text. A cancellation is swallowed; busy is cleared either way.
private suspend fun sendTicket(
    create: suspend (String, String, String, String, List<String>) -> net.telnoza.shared.TicketDetail,
    category: MutableState<String>,
    subject: MutableState<String>,
    body: MutableState<String>,
    related: MutableState<String>,
    fileIds: MutableState<List<String>>,
    sentTemplate: String,
    sentPlain: String,
    onSent: (String) -> Unit,
    done: MutableState<String>,
    generic: String,
    error: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    // runCatching wraps the IO switch, so it also catches cancellation, which is why the failure
    // branch checks for it.
    val result = runCatching {
        // The create call runs on the desktop IO context, not on the caller's thread.
        withContext(deskIo) {
            // Delegates to sendTicketDetail, which trims the fields when it is called.
            sendTicketDetail(create, category, subject, body, related, fileIds)
        }
    }
    // The sent text is built from t.no before onSent receives t.id, so done is set before the
    // caller acts on the new id.
    result.onSuccess { t ->
        done.value = ticketSentText(sentTemplate, sentPlain, t.no)
        onSent(t.id)
    }
    // Only a non-cancellation failure writes the user-facing text.
    result.onFailure { e ->
        if (e !is CancellationException) error.value = userText(e, generic)
    }
    // Cleared last, after whichever branch ran.
    busy.value = false
}

// Fetches a thumbnail's bytes.
private suspend fun ticketThumbBytes(
    load: suspend (String) -> ByteArray,
    fid: String,
): ByteArray = load(fid)

/**
 * Shows the user's tickets. The first page is loaded at offset 0, each row opens a ticket through
 * onPick, and "load more" appends the next page to the same list.
 */
@Composable
fun SupportListScreen(
    loadTickets: suspend (Int) -> TicketPage,
    onNew: () -> Unit,
    onPick: (String) -> Unit,
) {
    // The fallback failure text, resolved here for use in coroutines.
    val loadError = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    // The live-chat label is passed to SupportTitle for each row.
    val liveChatLabel = stringResource(Res.string.live_chat)
    // Starts as an empty TicketList until the first page arrives.
    var list by remember { mutableStateOf(TicketList()) }
    // Tells "not loaded yet" apart from "loaded with no rows", so the empty hint does not show
    // during the first load.
    var loaded by remember { mutableStateOf(false) }
    // The failure from either the first page or a later page.
    var loadFailure by remember { mutableStateOf<String?>(null) }
    // Bumping this counter from the retry row reloads from offset 0.
    var reload by remember { mutableStateOf(0) }
    // Disables "load more" while a page is being fetched, so two fetches cannot run at once.
    var loadingMore by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Reloads the ticket list each time reload is bumped.
    LaunchedEffect(reload) {
        // Always fetches offset 0 and replaces the list with TicketList.of(page), which drops any
        // pages appended earlier.
        runCatching { withContext(deskIo) { loadTickets(0) } }
            .onSuccess { page -> list = TicketList.of(page); loadFailure = null }
            .onFailure { if (it !is CancellationException) loadFailure = userText(it, loadError) }
        // Set after the first attempt whatever its outcome, so the empty hint can be judged.
        loaded = true
    }
    // The header row, any failure row, the ticket rows and "load more" are stacked in this order.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) pushes the new-ticket button to the right edge.
            Dim(stringResource(Res.string.my_tickets), Modifier.weight(1f))
            Button(onClick = onNew) { Text(stringResource(Res.string.new_ticket)) }
        }
        // The failure row appears above any rows already loaded, and those rows stay visible.
        loadFailure?.let { msg -> FailedRow(msg) { reload++ } }
        // The empty hint needs all three conditions: the first load has finished, it did not fail,
        // and there are no rows.
        if (list.rows.isEmpty() && loaded && loadFailure == null) {
            Dim(stringResource(Res.string.no_tickets_yet_tap_new_ticket_if_you_nee))
        }
        // Each whole row is clickable and hands its ticket id to onPick.
        list.rows.forEach { t ->
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .clickable { onPick(t.id) }.padding(10.dp),
            ) {
                Row(verticalAlignment = Alignment.Top) {
                    // The title comes from SupportTitle, as in the detail header.
                    Text(
                        SupportTitle.of(t.channel, t.subject, liveChatLabel, t.origin),
                        Modifier.weight(1f), fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Status 4 is drawn in the primary color. Every other status uses the muted
                    // color.
                    Text(
                        SUP_STATUS[t.status]?.let { stringResource(it) }.orEmpty(),
                        style = MaterialTheme.typography.labelSmall,
                        color = if (t.status == 4) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // The ticket number, the short date and the clock time of updatedAt. No zone is
                // passed here, unlike the detail screen.
                Dim(
                    "${t.no} · ${DateFmt.shortDate(t.updatedAt)} ${ActTime.clock(t.updatedAt)}",
                )
            }
        }
        // "load more" appears only while the list reports hasMore.
        if (list.hasMore) {
            TextButton(
                modifier = Modifier.fillMaxWidth().testTag("sup-load-more"),
                enabled = !loadingMore,
                onClick = {
                    loadingMore = true
                    scope.launch {
                        // The current list is passed to loadNextTicketPage, and on success the
                        // returned page is appended to it.
                        runCatching {
                            withContext(deskIo) { loadNextTicketPage(loadTickets, list) }
                        }.onSuccess { page ->
                            list = list.appended(page); loadFailure = null
                        }.onFailure {
                            // A failed page keeps the rows already loaded and shows the failure
                            // row above them.
                            if (it !is CancellationException) loadFailure = userText(it, loadError)
                        }
                        // Runs after either outcome, so the button is enabled again.
                        loadingMore = false
                    }
                },
            ) { Text(stringResource(Res.string.load_more)) }
        }
    }
}

/**
 * The three screens of SupportDialog. Only Detail carries data: the id of the ticket to open.
 */
private sealed interface SupScreen {
    /**
     * A data object, so each screen compares equal to itself in when checks and state writes.
     */
    data object List : SupScreen
    data object New : SupScreen
    /**
     * A data class, so two Detail values with the same id are equal.
     */
    data class Detail(val id: String) : SupScreen
}
