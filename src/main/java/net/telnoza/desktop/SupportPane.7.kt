package net.telnoza.desktop

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.awt.FileDialog
import java.io.File
import kotlinx.coroutines.launch
import net.telnoza.shared.TicketDetail
import net.telnoza.shared.TicketList
import org.jetbrains.compose.resources.decodeToImageBitmap

@Composable
internal fun TicketThumbs(fileIds: List<String>, sessionToken: SessionToken, modifier: Modifier = Modifier) {
    // The caller's modifier goes to each image or placeholder, not to this scrolling Row.
    Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
        for (fileId in fileIds) {
            // State is keyed by fileId, so a slot refetches when the list changes which id sits at
            // that position.
            var img by remember(fileId) { mutableStateOf<ImageBitmap?>(null) }
            var failed by remember(fileId) { mutableStateOf(false) }
            LaunchedEffect(fileId) {
                // Any Err shows "image unavailable" and the fetch is not retried until the fileId
                // changes.
                when (val r = SupportRepository().fetchTicketFile(fileId, sessionToken)) {
                    is TicketFileResult.Ok -> img = r.data.bytes.decodeToImageBitmap()
                    is TicketFileResult.Err -> failed = true
                }
            }
            val loaded = img
            when {
                loaded != null -> Image(loaded, "ticket attachment", modifier,
                    contentScale = ContentScale.FillWidth)
                failed -> Text("image unavailable", color = T.TextDim, fontSize = 10.sp, modifier = modifier)
                else -> Text("loading…", color = T.TextDim, fontSize = 10.sp, modifier = modifier)
            }
        }
    }
}

// ── attachment picker ─────────────────────────────────────────────

/**
 * Picks images from the desktop, uploads each, and surfaces the resulting
 * fileIds to [onReady]. A thumbnail + remove chip per attachment.
 * [onBusy] reports whether a pick/upload is still in progress.
 */
@Composable
fun AttachPicker(
    sessionToken: SessionToken,
    onReady: (List<String>) -> Unit,
    onBusy: (Boolean) -> Unit = {},
) {
    var ids by remember { mutableStateOf<List<String>>(emptyList()) }

    var pending by remember { mutableStateOf(0) }

    var chips by remember { mutableStateOf<List<Pair<String, String>>>(emptyList()) }

    var error by remember { mutableStateOf("") }

    val scope = rememberCoroutineScope()

    // This runs on every change of pending and reports only whether an operation is in progress.
    LaunchedEffect(pending) { onBusy(pending > 0) }

    fun pick() {
        // pending is raised before the dialog opens, so onBusy(true) blocks sending while the user
        // is still choosing a file. The code only ever sets pending to 1 or 0.
        pending = 1

        error = ""
        // The file dialog blocks, so it runs on its own thread; state changes go back through [scope].
        Thread {
            val dialog = FileDialog(null as java.awt.Frame?, "Attach image", FileDialog.LOAD)
            // The extension match ignores case because the name is lowercased first.
            dialog.setFilenameFilter { _, name ->
                val lower = name.lowercase()
                listOf(".jpg", ".jpeg", ".png", ".heic", ".heif", ".dng", ".gif", ".webp").any { ext -> lower.endsWith(ext) }
            }
            dialog.isVisible = true
            val chosenDir = dialog.directory
            val chosenName = dialog.file
            // A cancelled dialog leaves directory or file null. This is treated as no selection
            // and clears busy without showing an error.
            val chosenFile = if (chosenDir.isNullOrEmpty() || chosenName.isNullOrEmpty()) {
                null
            } else {
                File(chosenDir, chosenName)
            }
            // Every exit from this thread writes state only through scope.launch, so pending,
            // error, ids and chips are never changed from the dialog thread. Each path also resets
            // pending to 0 so the busy flag cannot stick.
            if (chosenFile?.exists() != true) { scope.launch { pending = 0 } } else {
                // Any exception while reading becomes null, which is reported as "Could not read
                // file".
                val bytes = try { chosenFile.readBytes() } catch (e: Exception) { null }
                if (bytes == null) {
                    scope.launch {
                        pending = 0
                        error = "Could not read file"
                    }
                } else {
                    val name = chosenFile.name
                    val filesRepo = FilesRepository(buildDefaultHttpClient())
                    val reportsRepo = ReportsRepository(HowdBoaKmpClient())
                    // upload and the push call run on the dialog thread, so they never block
                    // composition.
                    when (val up = filesRepo.upload(bytes, name, sessionToken)) {
                        is FileUploadResult.Err -> scope.launch {
                            pending = 0
                            // This when is used as a value, so it must cover every
                            // FileUploadErrorCode. A new code needs its own message here.
                            error = when (up.code) {
                                FileUploadErrorCode.REJECTED_MIME -> "Unsupported image type"
                                FileUploadErrorCode.REJECTED_SIZE -> "Image too large"
                                FileUploadErrorCode.UNAUTHORIZED -> "Unauthorized"
                                FileUploadErrorCode.UPLOAD_FAILED -> "Upload failed"
                                FileUploadErrorCode.FILE_READ_FAILED -> "Could not read file"
                            }
                        }

                        is FileUploadResult.Ok -> {
                            // An upload counts as attached only when the reports push returns Ok
                            // with a non-empty deviceToken. Otherwise the uploaded fileId is
                            // dropped and "Attach failed" is shown.
                            val push = reportsRepo.pushFileIdToReports(up.fileId, sessionToken)
                            val token = (push as? AddFileTokenResult.Ok)?.data?.deviceToken
                            scope.launch {
                                pending = 0
                                when {
                                    push is AddFileTokenResult.Ok && !token.isNullOrEmpty() -> {
                                        // ids and chips are always appended, removed and cleared
                                        // together, so index i in both lists refers to the same
                                        // attachment. The index-based Remove depends on this.
                                        ids = ids + up.fileId
                                        chips = chips + (name to token)
                                        // onReady always receives the whole current list, not only
                                        // the new id, so callers can replace their copy.
                                        onReady(ids)
                                    }

                                    else -> error = "Attach failed"
                                }
                            }
                        }
                    }
                }
            }
        }.start()
    }

    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TinyBtn(if (pending > 0) "Selecting…" else "Attach image", color = T.Text) {
                pick()
            }
            Spacer(Modifier.width(8.dp))
            Text(
                "${ids.size} attached",
                color = T.Muted,
                fontSize = 10.sp,
                modifier = Modifier.weight(1f),
            )
            if (ids.isNotEmpty()) {
                TinyBtn("Clear", color = T.Text) {
                    // Clear reports an empty list to onReady, so the parent drops every fileId.
                    ids = emptyList()
                    chips = emptyList()
                    error = ""
                    onReady(ids)
                }
            }
        }
        if (error.isNotEmpty()) {
            Text(error, color = T.Red, fontSize = 10.sp)
        }
        // Thumbnails are fetched by the device token; a failed fetch shows a placeholder.
        Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
            chips.forEachIndexed { idx, (_, token) ->
                Column(modifier = Modifier.padding(end = 6.dp)) {
                    Box(modifier = Modifier.width(96.dp).height(72.dp).background(T.Input, RoundedCornerShape(4.dp)),
                        contentAlignment = Alignment.Center) {
                        // The bitmap is fetched by device token, not by fileId, and its state
                        // resets when a different token occupies this slot.
                        val img = remember(token) { mutableStateOf<ImageBitmap?>(null) }
                        val failed = remember(token) { mutableStateOf(false) }
                        LaunchedEffect(token) {
                            when (val r = FilesRepository(buildDefaultHttpClient()).fetch(token)) {
                                is FileFetchResult.Err -> failed.value = true
                                is FileFetchResult.Ok -> img.value = r.data.bytes.decodeToImageBitmap()
                            }
                        }
                        val loaded = img.value
                        when {
                            loaded != null -> {
                                Image(loaded, "attachment", modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.Crop)
                            }

                            // A failed fetch still leaves the Remove button below, so the
                            // attachment can be dropped.
                            failed.value -> Text("tap to remove", color = T.Muted, fontSize = 10.sp)
                            else -> Text("loading…", color = T.Muted, fontSize = 10.sp)
                        }
                    }
                    TinyBtn("Remove", color = T.Red) {
                        // Both lists are filtered by the same index so they stay aligned. For
                        // example, removing idx 1 from three attachments leaves the old entries 0
                        // and 2.
                        ids = ids.filterIndexed { i, _ -> i != idx }
                        chips = chips.filterIndexed { i, _ -> i != idx }
                        onReady(ids)
                    }
                }
            }
        }
    }
}

// ── support dialog (list → new / detail) ─────────────────────────────

@Composable
fun SupportDialog(sessionToken: SessionToken, onClose: () -> Unit) {
    var screen by remember { mutableStateOf<SupScreen>(SupScreen.LIST) }

    when (val current = screen) {
        SupScreen.LIST -> SupportListScreen(
            sessionToken,
            onNew = { screen = SupScreen.NEW },
            onOpen = { id -> screen = SupScreen.Detail(id) },
            onClose = onClose,
        )
        SupScreen.NEW -> SupportNewScreen(sessionToken, onBack = { screen = SupScreen.LIST })
        is SupScreen.Detail -> SupportDetailScreen(current.ticketId, sessionToken, onBack = { screen = SupScreen.LIST })
        else -> {}
    }
}

@Composable
fun SupportListScreen(
    sessionToken: SessionToken,
    onNew: () -> Unit,
    onOpen: (String) -> Unit,
    onClose: () -> Unit,
) {
    var list by remember { mutableStateOf<TicketList?>(null) }
    var loaded by remember { mutableStateOf(false) }
    var failure by remember { mutableStateOf("") }
    var reload by remember { mutableStateOf(0) }
    var loadingMore by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // A Refresh reloads from the first page (cursor null), so any pages added by Load more are
    // replaced. loaded becomes true after the first attempt, whether it succeeded or failed.
    LaunchedEffect(reload) {
        failure = ""
        runCatching { SupportRepository().listTickets(sessionToken, null) }
            .onSuccess { list = it }
            .onFailure { failure = it.message ?: "Could not load tickets" }
        loaded = true
    }

    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TinyBtn("New ticket", color = T.Text) { onNew() }
            Spacer(Modifier.width(8.dp))
            TinyBtn("Refresh", color = T.Text) { reload++ }
            Spacer(Modifier.width(8.dp))
            TinyBtn("Close", color = T.Text) { onClose() }
        }
        if (failure.isNotEmpty()) {
            Text(failure, color = T.Red, fontSize = 10.sp)
        }
        val current = list
        when {
            current != null -> {
                for (ticket in current.tickets) {
                    TinyBtn(ticket.subject, color = T.Text) { onOpen(ticket.id) }
                }
                // A null nextCursor means there are no more pages, so no Load more button is
                // shown.
                if (current.nextCursor != null) {
                    TinyBtn(if (loadingMore) "Loading…" else "Load more", color = T.Text) {
                        // This guard stops a second click from requesting the same cursor while a
                        // request is still running.
                        if (!loadingMore) {
                            loadingMore = true
                            scope.launch {
                                runCatching { SupportRepository().listTickets(sessionToken, current.nextCursor) }
                                    .onSuccess { more -> list = more.copy(tickets = current.tickets + more.tickets) }
                                    .onFailure { failure = it.message ?: "Could not load tickets" }
                                loadingMore = false
                            }
                        }
                    }
                }
            }
            // If the first load fails, list stays null and loaded is true, so only the failure
            // text above is shown.
            !loaded -> Text("loading…", color = T.Muted, fontSize = 10.sp)
        }
    }
}

@Composable
fun SupportNewScreen(sessionToken: SessionToken, onBack: () -> Unit) {
    var category by remember { mutableStateOf("technical") }
    var subject by remember { mutableStateOf("") }
    var body by remember { mutableStateOf("") }
    var related by remember { mutableStateOf("") }
    var fileIds by remember { mutableStateOf<List<String>>(emptyList()) }
    var attachBusy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf("") }
    var done by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    Column {
        TinyBtn("Back", color = T.Text) { onBack() }
        OutlinedTextField(category, { category = it }, label = { Text("Category") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(subject, { subject = it }, label = { Text("Subject") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(body, { body = it }, label = { Text("Message") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(related, { related = it }, label = { Text("Related") }, modifier = Modifier.fillMaxWidth())
        AttachPicker(sessionToken, onReady = { fileIds = it }, onBusy = { attachBusy = it })
        if (error.isNotEmpty()) {
            Text(error, color = T.Red, fontSize = 10.sp)
        }
        if (done.isNotEmpty()) {
            Text(done, color = T.Text, fontSize = 10.sp)
        }
        TinyBtn(if (busy) "Sending…" else "Send", color = T.Text) {
            // Send is ignored while a create is in flight or an upload is pending, so a half-built
            // fileIds list is never submitted.
            if (busy || attachBusy) return@TinyBtn
            // isBlank also rejects subjects and messages that contain only whitespace.
            if (subject.isBlank() || body.isBlank()) {
                error = "Subject and message are required"
                return@TinyBtn
            }
            busy = true
            error = ""
            scope.launch {
                runCatching {
                    // A blank Related field is sent as null instead of an empty string.
                    SupportRepository().createTicket(category, subject, body, related.ifBlank { null }, fileIds, sessionToken)
                }
                    .onSuccess { created -> done = "Ticket ${created.id} created" }
                    .onFailure { error = it.message ?: "Could not create ticket" }
                // busy is cleared after both success and failure.
                busy = false
            }
        }
    }
}

@Composable
fun SupportDetailScreen(ticketId: String, sessionToken: SessionToken, onBack: () -> Unit) {
    var detail by remember { mutableStateOf<TicketDetail?>(null) }
    var failure by remember { mutableStateOf("") }
    var reload by remember { mutableStateOf(0) }
    var replyText by remember { mutableStateOf("") }
    var fileIds by remember { mutableStateOf<List<String>>(emptyList()) }
    var attachBusy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()

    // The previous detail stays on screen while a refresh is loading, because detail is never
    // cleared here.
    LaunchedEffect(ticketId, reload) {
        failure = ""
        runCatching { SupportRepository().getTicket(ticketId, sessionToken) }
            .onSuccess { detail = it }
            .onFailure { failure = it.message ?: "Could not load ticket" }
    }

    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TinyBtn("Back", color = T.Text) { onBack() }
            Spacer(Modifier.width(8.dp))
            TinyBtn("Refresh", color = T.Text) { reload++ }
        }
        val current = detail
        when {
            current != null -> {
                Text(current.subject, color = T.Text, fontSize = 12.sp)
                for (message in current.messages) {
                    Text(message.body, color = T.Text, fontSize = 11.sp)
                    if (message.fileIds.isNotEmpty()) {
                        TicketThumbs(message.fileIds, sessionToken)
                    }
                }
            }
            // The failure text appears only when no detail has loaded yet.
            failure.isNotEmpty() -> Text(failure, color = T.Red, fontSize = 10.sp)
            else -> Text("loading…", color = T.Muted, fontSize = 10.sp)
        }
        OutlinedTextField(replyText, { replyText = it }, label = { Text("Reply") }, modifier = Modifier.fillMaxWidth())
        // Re-keyed on reload so a sent reply also clears the picker's chips.
        key(reload) {
            AttachPicker(sessionToken, onReady = { fileIds = it }, onBusy = { attachBusy = it })
        }
        if (error.isNotEmpty()) {
            Text(error, color = T.Red, fontSize = 10.sp)
        }
        TinyBtn("Send reply", color = T.Text) {
            if (attachBusy || replyText.isBlank()) return@TinyBtn
            error = ""
            // The text and files are captured before launching, so edits made during the request
            // do not change what is sent.
            val text = replyText
            val files = fileIds
            scope.launch {
                runCatching { SupportRepository().postReply(ticketId, text, files, sessionToken) }
                    .onSuccess {
                        replyText = ""
                        fileIds = emptyList()
                        // Bumping reload refetches the ticket, so the new reply appears, and it
                        // also re-keys the picker below.
                        reload++
                    }
                    .onFailure { error = it.message ?: "Could not send reply" }
            }
        }
    }
}
