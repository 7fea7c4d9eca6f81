package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.Send
import net.telnoza.desktop.generated.agent
import net.telnoza.desktop.generated.ai_assistant
import net.telnoza.desktop.generated.support
import net.telnoza.desktop.generated.you
import net.telnoza.shared.ActTime
import net.telnoza.shared.SupportBackend
import net.telnoza.shared.SupportTitle
import net.telnoza.shared.Ticket
import net.telnoza.shared.TicketMsg
import org.jetbrains.compose.resources.stringResource

/** Zone for support times; tests provide a fixed one. */
internal val LocalSupportZone: ProvidableCompositionLocal<ZoneId> = staticCompositionLocalOf { ZoneId.systemDefault() }

private const val ATTACH_MAX = 3
private const val ATTACH_MAX_BYTES = 5 * 1024 * 1024

/** An ISO-8601 instant, or null when unparseable. */
internal fun supInstant(iso: String): Instant? = runCatching { Instant.parse(iso) }.getOrNull()

/**
 * Picks screenshots and uploads each one. The whole pick is refused (with the matching message) when
 * it would pass 3 files, or holds a non-PNG/JPEG or a file over 5 MB. A cancelled pick changes nothing.
 */
internal fun attachClick(
    pickFiles: (String) -> List<PickedFile>,
    attachText: String,
    tooMany: String,
    badMime: String,
    tooBig: String,
    scope: CoroutineScope,
    ids: MutableState<List<String>>,
    pending: MutableState<Int>,
    error: MutableState<String?>,
    chips: MutableState<List<Pair<String, String?>>>,
    upload: suspend (PickedFile) -> String,
    generic: String,
) {
    val files = pickFiles(attachText)
    if (files.isEmpty()) return
    // Chips hold both finished and still-uploading files.
    error.value = when {
        chips.value.size + files.size > ATTACH_MAX -> tooMany
        files.any { it.mime != "image/png" && it.mime != "image/jpeg" } -> badMime
        files.any { it.bytes.size > ATTACH_MAX_BYTES } -> tooBig
        else -> null
    }
    if (error.value != null) return
    pending.value = pending.value + files.size
    chips.value = chips.value + files.map { it.name to null }
    files.forEach { f -> scope.launch { uploadAttachment(upload, f, ids, chips, generic, error, pending) } }
}

/** A system line (kind 3): a known server text in the user's language, else as sent. */
@Composable
internal fun deskSysText(m: TicketMsg): String = serverText(m.body)

@Composable
internal fun RowScope.sendButtonContent() {
    Text(text = stringResource(Res.string.Send), maxLines = 1)
}

/** One ticket or chat in the workbench list; a running chat shows its last message under the title. */
@Composable
internal fun SupListRow(
    t: Ticket,
    selected: Boolean,
    liveBody: String?,
    nowMs: Long,
    zone: ZoneId,
    chatLabel: String,
    onClick: () -> Unit,
) {
    val cs = MaterialTheme.colorScheme
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
            .background(if (selected) cs.secondaryContainer else cs.surfaceVariant)
            .clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = DeskPrefs.rowPadding.dp),
    ) {
        Row(verticalAlignment = Alignment.Top) {
            Text(
                SupportTitle.of(t.channel, t.subject, chatLabel, t.origin),
                Modifier.weight(1f), fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            // Same status label and colour as SupportListScreen.
            Text(
                SUP_STATUS[t.status]?.let { stringResource(it) }.orEmpty(),
                style = MaterialTheme.typography.labelSmall,
                color = if (t.status == 4) cs.primary else cs.onSurfaceVariant,
            )
        }
        // The live row is built without updatedAt, so its time part is left out.
        val line = liveBody ?: listOf(t.no, SupList.whenText(t.updatedAt, nowMs, zone)).filter { it.isNotEmpty() }.joinToString(" · ")
        Text(line, style = MaterialTheme.typography.labelMedium, color = cs.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** Screenshot bytes for the chat bubbles, from the support backend. */
internal fun fileLoader(backend: SupportBackend): suspend (String) -> ByteArray = { id -> downloadFile(backend, id) }

/**
 * One chat message: system lines centred, the user's own on the right, agent and assistant ones on the
 * left. A message's help article is a link to [onTarget]; each suggested reply is a chip that [onSend]s it.
 * An assistant bubble offers the handoff to a human agent.
 */
@Composable
internal fun DeskChatBubble(
    msg: TicketMsg,
    onTarget: (Any?) -> Unit,
    handoff: () -> Unit,
    onSend: (String) -> Unit,
    load: suspend (String) -> ByteArray,
) {
    val zone = LocalSupportZone.current
    val cs = MaterialTheme.colorScheme
    if (msg.kind == 3) {
        Text(deskSysText(msg) + " · " + ActTime.clock(msg.at, zone), Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.labelSmall, color = cs.onSurfaceVariant, textAlign = TextAlign.Center)
        return
    }
    val youText = stringResource(Res.string.you)
    val aiText = stringResource(Res.string.ai_assistant)
    val supportText = stringResource(Res.string.support)
    val mine = msg.kind == 1
    val who = when (msg.kind) {
        1 -> youText
        4 -> aiText
        else -> msg.agentName.ifBlank { supportText }
    }
    Box(Modifier.fillMaxWidth(), contentAlignment = if (mine) Alignment.CenterEnd else Alignment.CenterStart) {
        Column(
            Modifier.widthIn(max = 420.dp).clip(RoundedCornerShape(10.dp))
                .background(if (mine) cs.secondaryContainer else cs.surfaceVariant)
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Dim(who + " · " + ActTime.clock(msg.at, zone))
            Text(msg.body, style = MaterialTheme.typography.bodySmall)
            TicketThumbs(msg.fileIds, load)
            msg.article?.let { a ->
                Text(a.title, Modifier.clickable { onTarget(a) },
                    color = cs.primary, style = MaterialTheme.typography.labelMedium)
            }
            if (msg.replies.isNotEmpty()) FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                msg.replies.forEach { r -> SuggestionChip({ onSend(r) }, { Text(r) }) }
            }
            if (msg.kind == 4) Text(
                stringResource(Res.string.agent),
                Modifier.clickable(onClick = handoff),
                color = cs.primary, style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}
