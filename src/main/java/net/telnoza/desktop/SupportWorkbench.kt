/*
 * Builds the desktop Support section as three columns: a list of tickets and chats, a middle pane
 * that SupMid switches between the live chat, one ticket's detail and help, and a side pane with
 * the newest account item and related help articles. SupportWorkbench owns the live chat's state
 * (session, messages, state, ended flag) and hands the same MutableState objects to ChatPane, so
 * its poller and ChatPane's sends both write one message list. A reload counter is raised after a
 * chat opens, the chat's state changes, a ticket changes or the new-ticket dialog closes, and
 * SupListPane refetches its first page whenever that counter changes. Any pane opens a help
 * article by setting the middle pane to SupMid.Help with the article's id.
 */
package net.telnoza.desktop

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.agent
import net.telnoza.desktop.generated.deposit
import net.telnoza.desktop.generated.end_chat
import net.telnoza.desktop.generated.help
import net.telnoza.desktop.generated.in_progress
import net.telnoza.desktop.generated.live_chat
import net.telnoza.desktop.generated.load_more
import net.telnoza.desktop.generated.new_ticket
import net.telnoza.desktop.generated.open_contracts
import net.telnoza.desktop.generated.prediction_markets
import net.telnoza.desktop.generated.resolved
import net.telnoza.desktop.generated.search_help
import net.telnoza.desktop.generated.search_tickets
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.withdraw_e809
import net.telnoza.shared.Api
import net.telnoza.shared.ApiSupportBackend
import net.telnoza.shared.ChatContext
import net.telnoza.shared.ChatErrors
import net.telnoza.shared.ChatPoller
import net.telnoza.shared.ChatSession
import net.telnoza.shared.ChatState
import net.telnoza.shared.Health
import net.telnoza.shared.HelpArticle
import net.telnoza.shared.HelpRow
import net.telnoza.shared.Idem
import net.telnoza.shared.Money
import net.telnoza.shared.SupportBackend
import net.telnoza.shared.SupportTitle
import net.telnoza.shared.Ticket
import net.telnoza.shared.TicketDetail
import net.telnoza.shared.TicketList
import net.telnoza.shared.TicketMsg
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.stringResource

/**
 * Tags that tests find these controls by, each applied through Modifier.testTag below.
 */
const val SUP_CHAT_TAG = "sup-chat"
const val SUP_CHAT_FIELD_TAG = "sup-chat-field"
const val SUP_CHAT_SEND_TAG = "sup-chat-send"
const val SUP_END_TAG = "sup-end"
const val SUP_HELP_SEARCH_TAG = "sup-help-search"
const val SUP_SEARCH_TAG = "sup-search"
/** Prefixes: these tags end in the score or the article's id. */
const val SUP_RATE_TAG = "sup-rate-"
const val SUP_HELP_TAG = "sup-help-"

/** The Support section: tickets and chats | the live chat, a ticket or a help article | the related item and help. */
@Composable
internal fun SupportWorkbench(backend: SupportBackend = remember { ApiSupportBackend() }) {
    // Passed as the fallback text to userText for every failure shown by this pane.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val demo = LocalDemo.current
    val scope = rememberCoroutineScope()
    val ctx = remember { ChatContext() }
    // The middle pane starts on help search with no article open.
    var mid by remember { mutableStateOf<SupMid>(SupMid.Help(null)) }
    // Passed to SupListPane as the state itself, so its first-page load and its load-more call can
    // both replace the value.
    val list = remember { mutableStateOf(TicketList()) }
    // Any change restarts SupListPane's first-page load.
    var reload by remember { mutableStateOf(0) }
    var newTicket by remember { mutableStateOf(false) }
    // The live chat.
    var session by remember { mutableStateOf<ChatSession?>(null) }
    val msgs = remember { mutableStateOf<List<TicketMsg>>(emptyList()) }
    // ChatState and the separate ended flag are both shared with ChatPane; ended true stops the
    // poll loop and swaps the composer for the rating row.
    val state = remember { mutableStateOf(ChatState.None) }
    val ended = remember { mutableStateOf(false) }
    var openFailure by remember { mutableStateOf<String?>(null) }
    // Kept until an open succeeds, so a retried open gets the same chat.
    var openKey by remember { mutableStateOf(UUID.randomUUID().toString()) }
    // Null while no chat has opened; it keys the poll effect, so a new session starts a fresh poll
    // loop and the old one is cancelled.
    val sid = session?.ticket?.id
    // Always shows the chat pane; it opens a session only when none exists or the held one has
    // ended, so a second click on a running chat just switches to it. A failed open leaves openKey
    // unchanged and sets openFailure, which the middle pane shows with a retry that calls this
    // again.
    fun openChat() {
        mid = SupMid.Chat
        if (session != null && !ended.value) return
        scope.launch {
            // The open runs on deskIo, off the UI thread; the demo flag and shared ChatContext go
            // with it.
            runCatching { withContext(deskIo) { openChatSession(backend, ctx, openKey, demo) } }
                .onSuccess {
                    // Messages are cleared because each poll asks for what follows the count held,
                    // so the new session's first poll starts from zero.
                    session = it; msgs.value = emptyList(); state.value = ChatState.of(it.ticket.state)
                    ended.value = state.value == ChatState.Ended; openFailure = null
                    // A fresh key is made for the next chat only after success, and reload++ puts
                    // the new chat into the list.
                    openKey = UUID.randomUUID().toString(); reload++
                }
                .onFailure { if (it !is CancellationException) openFailure = userText(it, generic) }
        }
    }
    // Polls the open chat for what came after the messages held, until it ends.
    LaunchedEffect(sid) {
        // The effect does nothing until a session exists.
        val id = sid ?: return@LaunchedEffect
        while (!ended.value) {
            // The count is taken before the call so the result can be checked against it
            // afterwards.
            val have = msgs.value.size
            runCatching { withContext(deskIo) { pollChat(backend, id, ChatPoller(have)) } }.onSuccess { r ->
                // A send meanwhile brought the whole ticket.
                if (msgs.value.size == have) msgs.value = msgs.value + r.msgs
                state.value = ChatState.of(r.state)
                if (state.value == ChatState.Ended) ended.value = true
            }
            // A failed poll is simply skipped; the loop waits and tries again until ended is set.
            delay(Health.delayMs(3_000))
        }
    }
    // The list shows the chat's new status.
    LaunchedEffect(state.value, ended.value) { if (sid != null) reload++ }
    // Null without a session; the list pane uses it to put the running chat first.
    val live = session?.let { LiveChat(it, msgs.value, state.value, ended.value) }
    // The text the side pane searches related help with: in the chat, the body of the last message
    // whose kind is 1; on a ticket, that row's subject; on help, empty, which clears the related
    // list.
    val query = when (val m = mid) {
        SupMid.Chat -> msgs.value.lastOrNull { it.kind == 1 }?.body.orEmpty()
        is SupMid.Ticket -> list.value.rows.firstOrNull { it.id == m.id }?.subject.orEmpty()
        is SupMid.Help -> ""
    }
    Row(Modifier.fillMaxSize()) {
        // The highlighted row: the ticket's id on a ticket, the session's id on the chat,
        // otherwise null.
        SupListPane(backend, list, live, reload, (mid as? SupMid.Ticket)?.id ?: sid.takeIf { mid == SupMid.Chat },
            ::openChat, { newTicket = true }, { mid = SupMid.Help(null) }) { t ->
            mid = if (t.id == sid) SupMid.Chat else SupMid.Ticket(t.id)
        }
        VerticalDivider(color = MaterialTheme.colorScheme.outline)
        Column(Modifier.weight(1f).fillMaxHeight().padding(12.dp)) {
            when (val m = mid) {
                // key on the ticket id discards ChatPane's remembered state (draft, rating, send
                // keys) when a new session replaces the old one; with no session the open failure
                // is shown with a retry, and with neither the pane is empty.
                SupMid.Chat -> session?.let { s ->
                    key(s.ticket.id) { ChatPane(backend, s, msgs, state, ended) { mid = SupMid.Help(it) } }
                } ?: openFailure?.let { FailedRow(it, ::openChat) }
                is SupMid.Ticket -> Column(Modifier.verticalScroll(rememberScrollState())) {
                    // The detail screen gets its loaders and actions as lambdas; any change it
                    // reports bumps reload so the list shows it.
                    SupportDetailScreen(m.id, { Api.ticket(it) }, { backend.file(it) }, { id, body, ids -> Api.replyTicket(id, body, ids) },
                        { backend.close(it) }, onChanged = { reload++ })
                }
                is SupMid.Help -> HelpPane(backend, m.article) { mid = SupMid.Help(it) }
            }
        }
        VerticalDivider(color = MaterialTheme.colorScheme.outline)
        // The side pane's related help follows the query worked out above.
        SidePane(backend, ctx, demo, query) { mid = SupMid.Help(it) }
    }
    if (newTicket) {
        // Closing the dialog also reloads the list so a newly filed ticket appears.
        val close: () -> Unit = { newTicket = false; reload++ }
        Dialog(onDismissRequest = close) {
            // Modal registers this close for Esc while the dialog is shown.
            Modal(close)
            SupportDialog(onClose = close, startNew = true)
        }
    }
}

/** My tickets and chats, the running chat first, with a status filter, a search by number or title, and paging. */
@Composable
private fun SupListPane(
    backend: SupportBackend, list: MutableState<TicketList>, live: LiveChat?, reload: Int, selected: String?,
    onChat: () -> Unit, onNew: () -> Unit, onHelp: () -> Unit, onPick: (Ticket) -> Unit,
) {
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val chatLabel = stringResource(Res.string.live_chat)
    // The message of the last failed load, shown with a retry above the list.
    val failure = remember { mutableStateOf<String?>(null) }
    val loadingMore = remember { mutableStateOf(false) }
    var filter by remember { mutableStateOf(SupFilter.All) }
    var q by remember { mutableStateOf("") }
    var retry by remember { mutableStateOf(0) }
    val scope = rememberCoroutineScope()
    // Restarts on each reload or retry and replaces the list with TicketList.of the first page, so
    // pages added through load more are dropped on every reload.
    LaunchedEffect(reload, retry) {
        runCatching { withContext(deskIo) { deskSupportFirstPage(backend) } }
            .onSuccess { list.value = TicketList.of(it); failure.value = null }
            .onFailure { if (it !is CancellationException) failure.value = userText(it, generic) }
    }
    // Filtering is local: the live chat is merged into the loaded rows first, then the status
    // filter and the search text q narrow them.
    val shown = SupList.filter(SupList.withLive(list.value.rows, live), filter, q, chatLabel)
    // Builds one row per index for the LazyColumn below; the current time and the support zone are
    // handed in for showing times.
    val row = DeskSupportListItem(shown, selected, live, Instant::now, LocalSupportZone.current, chatLabel, onPick)
    Column(Modifier.width(300.dp).fillMaxHeight().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            Button(onChat, Modifier.testTag(SUP_CHAT_TAG)) { Text(chatLabel, maxLines = 1) }
            OutlinedButton(onNew) { Text(stringResource(Res.string.new_ticket), maxLines = 1) }
        }
        // Picking the picked filter again shows all.
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            listOf(SupFilter.Open to Res.string.in_progress, SupFilter.Resolved to Res.string.resolved).forEach { (f, s) ->
                FilterChip(filter == f, { filter = if (filter == f) SupFilter.All else f }, { Text(stringResource(s)) })
            }
            Text(stringResource(Res.string.help), Modifier.clickable(onClick = onHelp).padding(4.dp), maxLines = 1,
                color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
        }
        OutlinedTextField(q, { q = it }, Modifier.typingField().fillMaxWidth().testTag(SUP_SEARCH_TAG),
            placeholder = { Text(stringResource(Res.string.search_tickets)) }, singleLine = true)
        // Retry bumps retry, which restarts the first-page load.
        failure.value?.let { FailedRow(it) { retry++ } }
        LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Rows are keyed by id, so they keep their identity when the running chat or filtering
            // changes their order.
            items(shown.size, key = { shown[it].id }) { row(this, it) }
            if (list.value.hasMore) item {
                TextButton(
                    { loadingMore.value = true; scope.launch { loadMoreSupport(backend, list.value, list, generic, failure, loadingMore) } },
                    Modifier.fillMaxWidth(), enabled = !loadingMore.value,
                ) { Text(stringResource(Res.string.load_more)) }
            }
        }
    }
}

/** The running chat: messages (their help articles open through [onArticle]), the queue place after a handoff, the
 *  composer; once ended, the rating. */
@Composable
private fun ChatPane(
    backend: SupportBackend, s: ChatSession, msgs: MutableState<List<TicketMsg>>,
    state: MutableState<ChatState>, ended: MutableState<Boolean>, onArticle: (String) -> Unit,
) {
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val scope = rememberCoroutineScope()
    val typing = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    // wait (seconds) and queue (place) are filled in by deskHandoffLaunch after a handoff.
    val wait = remember { mutableIntStateOf(0) }
    val queue = remember { mutableStateOf(0) }
    // Starts from the score already stored on the ticket; stars up to it are drawn filled.
    val rated = remember { mutableIntStateOf(s.ticket.ratedScore) }
    val text = remember { mutableStateOf("") }
    val ids = remember { mutableStateOf<List<String>>(emptyList()) }
    val pickerKey = remember { mutableIntStateOf(0) }
    // The previous send's text-and-files signature and its key, kept so a repeat of the same send
    // reuses the key.
    val lastSig = remember { mutableStateOf("") }
    val lastKey = remember { mutableStateOf("") }
    // True while a send runs; it disables the send button.
    val sending = remember { mutableStateOf(false) }
    var attachBusy by remember { mutableStateOf(false) }
    // Replaces the whole message list when given a TicketDetail and ignores anything else; this is
    // the replacement the poll loop checks the count against.
    val apply: (Any?) -> Unit = { t -> if (t is TicketDetail) msgs.value = t.msgs }
    // A chat turned into a ticket (no agent free) ends here.
    val handoff = { scope.launch { deskHandoffLaunch(backend, s.ticket.id, state, wait, queue, ended, generic, error) }; Unit }
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The title is followed by the ticket's number.
            Text(SupportTitle.of("chat", s.ticket.subject, stringResource(Res.string.live_chat), s.ticket.origin) + " " + s.ticket.no,
                Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
            // Shown only while queued with a known place and not ended; e.g. queue 3 and wait 75
            // give "#3 · 1:15".
            if (state.value == ChatState.Queued && queue.value > 0 && !ended.value)
                Dim("${stringResource(Res.string.agent)} #${queue.value} · %d:%02d".format(wait.intValue / 60, wait.intValue % 60))
            // Ending goes through loadTicketInto, which is given the ended and state holders and
            // apply; the button disappears once ended is set.
            if (!ended.value) TextButton({ scope.launch { loadTicketInto(backend, s, apply, ended, state, generic, error) } },
                Modifier.testTag(SUP_END_TAG)) { Text(stringResource(Res.string.end_chat)) }
        }
        // The newest message stays in view.
        val lazy = rememberLazyListState()
        // Keyed on the count, so replacing the list with one of the same size does not scroll.
        LaunchedEffect(msgs.value.size) { if (msgs.value.isNotEmpty()) lazy.animateScrollToItem(msgs.value.lastIndex) }
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), lazy, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only help rows open an article, by their kbId.
            items(msgs.value.size) { i -> DeskChatItem(msgs.value, i, { if (it is HelpRow) onArticle(it.kbId) }, handoff, scope, backend, s, generic, apply, typing, ended, error) }
        }
        if (typing.value.isNotEmpty()) Dim(typing.value)
        if (error.value.isNotEmpty()) Text(error.value, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
        // Once ended, the composer gives way to five stars; star n sends score n with an empty
        // comment, and rated changes only after the server accepts it, so the filled stars show
        // the stored score.
        if (ended.value) Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            for (n in 1..5) Text(if (n <= rated.intValue) "★" else "☆", Modifier.testTag(SUP_RATE_TAG + n).clickable {
                scope.launch {
                    runCatching { withContext(deskIo) { rateTicket(backend, s, n, "") } }.onSuccess { rated.intValue = n }
                        .onFailure { if (it !is CancellationException) error.value = userText(it, generic) }
                }
            }, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleMedium)
        } else {
            OutlinedTextField(text.value, { text.value = it }, Modifier.typingField().fillMaxWidth().testTag(SUP_CHAT_FIELD_TAG), minLines = 2)
            // A new key clears the picker after a send.
            key(pickerKey.intValue) { AttachPicker(onIdsChanged = { ids.value = it }, onBusyChanged = { attachBusy = it }) }
            Button({
                val body = text.value.trim()
                // Empty text or an attachment still in progress makes the click do nothing.
                if (body.isEmpty() || attachBusy) return@Button
                // The same text and files again (a retry) keep the key, so the server takes them once.
                val sig = body + "|" + ids.value.joinToString(",")
                // Idem.keyFor gets this signature, the previous one and its key, and a generator
                // for a fresh key.
                val k = Idem.keyFor(sig, lastSig.value, lastKey.value) { UUID.randomUUID().toString() }
                // Stored before the launch, so a retry made after a failure sees this send's
                // signature and key.
                lastSig.value = sig; lastKey.value = k; sending.value = true; error.value = ""
                scope.launch {
                    sendDeskChat({ b, f, key -> backend.reply(s.ticket.id, b, f, key) }, body, k, ids,
                        { apply(it.ticket); if (it.typing.isNotEmpty()) typing.value = it.typing }, text, pickerKey, lastSig, lastKey,
                        { if (ChatErrors.isCode(it, "CHAT_ENDED")) ended.value = true else error.value = userText(it, generic) }, sending)
                }
            }, enabled = !sending.value, modifier = Modifier.testTag(SUP_CHAT_SEND_TAG)) { sendButtonContent() }
        }
    }
}

/** Help search, and the article picked from it or from the related suggestions. */
@Composable
private fun HelpPane(backend: SupportBackend, article: String?, onArticle: (String) -> Unit) {
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val q = remember { mutableStateOf("") }
    var hits by remember { mutableStateOf<List<HelpRow>>(emptyList()) }
    var shown by remember { mutableStateOf<HelpArticle?>(null) }
    var failure by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(q.value) {
        // Each keystroke changes q.value and cancels the waiting effect, so a search runs only
        // after 300 ms without typing.
        delay(300)
        // A blank query clears the hits; a failed search keeps the previous hits.
        hits = if (q.value.isBlank()) emptyList() else runCatching { withContext(deskIo) { helpSearchCall(backend, q) } }.getOrDefault(hits)
    }
    LaunchedEffect(article) {
        // Cleared first, so the previous article is not shown while another loads or when none is
        // picked.
        shown = null
        if (article != null) runCatching { withContext(deskIo) { helpArticleCall(backend, article) } }
            .onSuccess { shown = it; failure = null }
            .onFailure { if (it !is CancellationException) failure = userText(it, generic) }
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(q.value, { q.value = it }, Modifier.typingField().fillMaxWidth().testTag(SUP_HELP_SEARCH_TAG),
            placeholder = { Text(stringResource(Res.string.search_help)) }, singleLine = true)
        HelpLinks(hits, onArticle)
        failure?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall) }
        shown?.let {
            Text(it.title, style = MaterialTheme.typography.titleMedium)
            Text(it.body, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * One clickable title per row; each tag ends in the article's id, and a click opens that article
 * through onArticle.
 */
@Composable
private fun HelpLinks(rows: List<HelpRow>, onArticle: (String) -> Unit) = rows.forEach { r ->
    Text(r.title, Modifier.clickable(onClick = HelpArticleOpener(onArticle, r)).testTag(SUP_HELP_TAG + r.kbId),
        color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
}

/** The newest withdrawal, deposit, prediction or open contract: the item a question is most likely about. */
private fun newestRef(demo: Boolean): SupportRef? = (Api.withdrawals().map { SupportRef.W(it) to it.createdAt } +
    Api.deposits().map { SupportRef.D(it) to it.createdAt } + Api.pmPositions("0", 0, demo = demo).items.map { SupportRef.P(it) to it.openedAt } +
    Api.openPositions(demo).map { SupportRef.O(it) to it.openedAt }).maxByOrNull { supInstant(it.second) ?: Instant.EPOCH }?.first

/** The related item (see [newestRef]) and help articles related to the chat or ticket. */
@Composable
private fun SidePane(backend: SupportBackend, ctx: ChatContext, demo: Boolean, query: String, onArticle: (String) -> Unit) {
    var ref by remember { mutableStateOf<SupportRef?>(null) }
    var related by remember { mutableStateOf<List<HelpRow>>(emptyList()) }
    // Keyed on demo, so switching demo mode loads the related item again; a failure leaves ref
    // null and hides that block.
    LaunchedEffect(demo) {
        ref = runCatching {
            withContext(deskIo) {
                // newestRef ranks every withdrawal, deposit, prediction position and open position
                // by its time, and times supInstant cannot read count as EPOCH and so rank last.
                deskSupportSideLoad({ _, d -> newestRef(d) }, ctx, demo)
            }
        }.getOrNull()
    }
    LaunchedEffect(query) {
        // A blank query clears the list; a failed search keeps the previous results.
        related = if (query.isBlank()) emptyList() else runCatching { withContext(deskIo) { deskRelatedHelpSearch(backend, query) } }.getOrDefault(related)
    }
    Column(Modifier.width(240.dp).fillMaxHeight().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each of the four item kinds gives a heading and a one-line summary with its amount in
        // USD.
        ref?.let { r ->
            val (head, line) = when (r) {
                is SupportRef.O -> stringResource(Res.string.open_contracts) to "${r.o.symbol} · ${Money.usd(r.o.amount)}"
                is SupportRef.D -> stringResource(Res.string.deposit) to "${r.d.token} · ${Money.usd(r.d.amount)}"
                is SupportRef.W -> stringResource(Res.string.withdraw_e809) to "${r.w.token} · ${Money.usd(r.w.amount)}"
                is SupportRef.P -> stringResource(Res.string.prediction_markets) to Money.usd(r.p.amount)
            }
            Dim(head)
            Text(line, style = MaterialTheme.typography.bodySmall)
        }
        if (related.isNotEmpty()) {
            Dim(stringResource(Res.string.help))
            HelpLinks(related, onArticle)
        }
    }
}
