package net.telnoza.desktop

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import java.time.ZoneId
import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.an_answer_has_been_proposed_on_polymarke
import net.telnoza.desktop.generated.captured_t
import net.telnoza.desktop.generated.check_the_resolution_progress_on_polymar
import net.telnoza.desktop.generated.current_status_s
import net.telnoza.desktop.generated.may_not_open_in_some_regions_due_to_loca
import net.telnoza.desktop.generated.polymarket_has_not_published_a_result_ye
import net.telnoza.desktop.generated.polymarket_page_screenshot
import net.telnoza.desktop.generated.proposed_answer_a
import net.telnoza.desktop.generated.result_submitted_waiting_for_platform_re
import net.telnoza.desktop.generated.tap_to_enlarge
import net.telnoza.desktop.generated.the_answer_was_challenged_and_is_waiting
import net.telnoza.desktop.generated.the_platform_announces_the_result_of_thi
import net.telnoza.desktop.generated.this_market_settles_on_the_result_polyma
import net.telnoza.desktop.generated.trading_closed_awaiting_result
import net.telnoza.desktop.generated.waiting_for_the_platform_to_announce_the
import net.telnoza.shared.Api
import net.telnoza.shared.DateFmt
import net.telnoza.shared.PmSettlement

import org.jetbrains.compose.resources.stringResource

/**
 * Resolution block for the market detail, rendered as one neutral notice (info tone):
 *
 *  1. what happens — how the market settles;
 *  2. now — where the resolution process stands;
 *  3. the proposed answer, when there is one;
 *  4. the action: open the source page, followed by a captured screenshot of it when available.
 */
const val PM_SHOT_TAG = "pm-source-shot"
/**
 * These test tags identify the thumbnail, the enlarged dialog and its close button.
 */
const val PM_SHOT_BIG_TAG = "pm-source-shot-big"
const val PM_SHOT_CLOSE_TAG = "pm-source-shot-close"

/** Where the resolution process stands. Null = nothing to show (unknown stage with a blank
 * status). */
@Composable
internal fun pmStageText(s: PmSettlement): String? = when (s.kind) {
    PmSettlement.Stage.SourcePending ->
        stringResource(Res.string.polymarket_has_not_published_a_result_ye)
    PmSettlement.Stage.SourceProposed ->
        stringResource(Res.string.an_answer_has_been_proposed_on_polymarke)
    PmSettlement.Stage.SourceDisputed ->
        stringResource(Res.string.the_answer_was_challenged_and_is_waiting)
    PmSettlement.Stage.PlatformPending ->
        stringResource(Res.string.waiting_for_the_platform_to_announce_the)
    PmSettlement.Stage.PlatformReview ->
        stringResource(Res.string.result_submitted_waiting_for_platform_re)
    PmSettlement.Stage.Unknown -> s.sourceStatus.trim()
        .takeIf { it.isNotEmpty() }?.let { stringResource(Res.string.current_status_s).replace("{s}", it) }
}

/**
 * The full block. [openUrl] opens the notice's link to [PmSettlement.safeUrl]. [loadShot]
 * fetches the screenshot bytes; any failure reads as an absent screenshot, never an error.
 * [zone] formats the capture time.
 */
@Composable
fun PmSettleNotice(
    s: PmSettlement,
    openUrl: (String) -> Unit,
    modifier: Modifier = Modifier,
    loadShot: (suspend (String) -> ByteArray?)? = { path -> Api.pmSourceShot(path) },
    zone: ZoneId? = ZoneId.systemDefault(),
) {
    val explain = stringResource(
        if (s.fromSource) Res.string.this_market_settles_on_the_result_polyma
        else Res.string.the_platform_announces_the_result_of_thi,
    )
    // A blank proposed outcome leaves out the answer line entirely.
    val answer = s.proposedOutcome.trim()
        .takeIf { it.isNotEmpty() }
        ?.let { stringResource(Res.string.proposed_answer_a).replace("{a}", it) }
    // explain is never null, so the body always has at least one line. The stage and answer lines
    // appear only when present.
    val body = listOfNotNull(explain, pmStageText(s), answer).joinToString("\n")
    // A null safeUrl hides both the link row and the region caveat below.
    val url = s.safeUrl

    Column(modifier) {
        // One neutral info notice; the link row only appears when there is a source to open.
        NoticeCard(
            Notice(
                NoticeKind.Info,
                stringResource(Res.string.trading_closed_awaiting_result),
                body,
                url?.let { stringResource(Res.string.check_the_resolution_progress_on_polymar) },
                url?.let { u -> { openUrl(u) } },
            ),
        )
        // Region caveat, only when a link is shown.
        if (url != null) {
            Text(
                stringResource(Res.string.may_not_open_in_some_regions_due_to_loca),
                Modifier.padding(start = 12.dp, top = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // Screenshot of the source page, after the action.
        PmSourceShot(s, loadShot, zone)
    }
}

/**
 * The captured source-page screenshot. Fetched best-effort on IO (a failure reads as an absent
 * image), shown as a tappable thumbnail captioned with its capture time and a tap-to-enlarge
 * hint, opening a modal with the full image.
 */
@Composable
private fun PmSourceShot(s: PmSettlement, loadShot: (suspend (String) -> ByteArray?)?, zone: ZoneId?) {
    // Without a shot path there is no fetch and nothing is rendered.
    val path = s.safeShotPath ?: return
    // State is keyed on the path, so a new shot refetches and recompositions don't.
    var img by remember(path) { mutableStateOf<ImageBitmap?>(null) }
    // True until the fetch finishes, successfully or not.
    var loading by remember(path) { mutableStateOf(true) }
    // Keyed on path too, so a new screenshot starts with the dialog closed.
    var big by remember(path) { mutableStateOf(false) }
    // Keyed on path, so a new path cancels the running fetch and starts another.
    LaunchedEffect(path) {
        // Any failure other than cancellation reads as an absent image.
        img = try {
            withContext(deskIo) {
                // A null loader, null bytes or undecodable bytes all end as a null image. A decode
                // exception is caught below like a fetch failure.
                loadShot?.invoke(path)?.let { org.jetbrains.skia.Image.makeFromEncoded(it).toComposeImageBitmap() }
            }
        } catch (e: CancellationException) {
            // Cancellation must propagate. Otherwise the catch-all below would swallow it when the
            // path changes or the block leaves composition, and would then write null and loading
            // = false into state that has been abandoned.
            throw e
        } catch (e: Throwable) {
            null
        }
        // This runs after success and after failure, so the placeholder always gives way. A failed
        // fetch then renders no image and no box.
        loading = false
    }
    val label = stringResource(Res.string.polymarket_page_screenshot)
    // A blank shotAt, or a blank result from the formatter, yields no caption.
    val at = s.shotAt.trim().takeIf { it.isNotEmpty() }
        ?.let { DateFmt.endsAtTime(it, zone = zone) }
        ?.takeIf { it.isNotBlank() }
    val caption = at?.let { stringResource(Res.string.captured_t).replace("{t}", it) }
    val hint = stringResource(Res.string.tap_to_enlarge)
    // With no image and loading done, the else branch renders nothing.
    img?.let { b ->
        // Tappable thumbnail opens the modal.
        Image(
            bitmap = b,
            contentDescription = label,
            modifier = Modifier.padding(top = 8.dp).fillMaxWidth().heightIn(max = 220.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClickLabel = hint, role = Role.Button) { big = true }
                .testTag(PM_SHOT_TAG),
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.Crop,
        )
    } ?: if (loading) {
        // Placeholder while the fetch is in flight.
        Box(
            Modifier.padding(top = 8.dp).fillMaxWidth().height(64.dp).clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant),
        )
    } else Unit
    // Capture time, plus the tap hint only when the image actually renders.
    listOfNotNull(caption, if (img != null) hint else null).joinToString(" · ")
        .takeIf { it.isNotEmpty() }?.let {
            // The caption row shows when there is a capture time, an image, or both. While loading
            // with no capture time it is absent.
            Text(
                it,
                Modifier.padding(start = 12.dp, top = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    // img is a delegated property and cannot be smart-cast, so it is re-read with !! after the
    // null check.
    if (big && img != null) {
        val b = img!!
        PmShotDialog(b, label, caption) { big = false }
    }
}

/** Modal with the full screenshot; closed on Escape, outside click or the close button. */
@Composable
private fun PmShotDialog(b: ImageBitmap, label: String, caption: String?, onClose: () -> Unit) {
    // The requester is remembered so the same instance stays attached to the surface across
    // recompositions.
    val focus = remember { FocusRequester() }
    // Mark a modal as open while shown, and restore the previous state when it goes away.
    DisposableEffect(Unit) {
        // Capture the previous flag and handler before overwriting them, so that on dispose an
        // enclosing modal gets its own close handler back.
        val was = DeskFocus.modal to DeskFocus.closeModal
        DeskFocus.modal = true
        DeskFocus.closeModal = onClose
        onDispose {
            DeskFocus.modal = was.first
            DeskFocus.closeModal = was.second
        }
    }
    // Without usePlatformDefaultWidth = false, fillMaxSize would be capped at the platform dialog
    // width.
    Dialog(onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        // Focus is requested inside the dialog so that Escape reaches onPreviewKeyEvent without
        // the user clicking first.
        LaunchedEffect(Unit) { focus.requestFocus() }
        Surface(
            Modifier.padding(24.dp).fillMaxSize().testTag(PM_SHOT_BIG_TAG)
                .onPreviewKeyEvent {
                    // Reacting only to KeyDown closes once per press. Returning true consumes the
                    // key so it does not also reach content behind the dialog.
                    if (it.type == KeyEventType.KeyDown && it.key == Key.Escape) {
                        onClose()
                        true
                    } else {
                        false
                    }
                }
                .focusRequester(focus).focusable(),
            shape = RoundedCornerShape(12.dp),
        ) {
            Column(Modifier.padding(12.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        listOfNotNull(label, caption).joinToString(" · "),
                        Modifier.weight(1f),
                        style = MaterialTheme.typography.titleSmall,
                    )
                    TextButton(onClose, Modifier.testTag(PM_SHOT_CLOSE_TAG)) {
                        Text("×", color = MaterialTheme.colorScheme.onSurface)
                    }
                }
                // A tall screenshot scaled to full width can exceed the window, so the image
                // scrolls vertically.
                Box(Modifier.padding(top = 8.dp).fillMaxWidth().verticalScroll(rememberScrollState())) {
                    Image(
                        bitmap = b,
                        contentDescription = label,
                        contentScale = ContentScale.FillWidth,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/**
 * Inline stage line: just the stage phrase ([pmStageText]), no link and no screenshot.
 * Renders nothing when there is no phrase to show.
 */
@Composable
fun PmStageLine(s: PmSettlement?, modifier: Modifier = Modifier) {
    // A null settlement or a null phrase returns before any Text is emitted.
    val t = s?.let { pmStageText(it) } ?: return
    Text(
        t,
        modifier,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        maxLines = 3,
        style = MaterialTheme.typography.labelSmall,
    )
}

/** Opens [url] in the system browser; failures are ignored. */
fun deskBrowse(url: String) {
    // Browse failures are discarded, so a click on the link never throws into the UI.
    runCatching { DeskOs.browse(url) }
}
