/*
 * Shows the account's signed-in sessions as a Compose card and lets the user sign out one session
 * or every other session. A LaunchedEffect keyed on loadToken runs load on deskIo and stores
 * either the fetched page or a failure message. Each successful revoke, each revoke-others and
 * each Retry increments loadToken, which reruns that effect and refreshes the list. The page,
 * failure, status message and busy flags are composition state shared by the effect, the launched
 * coroutines and the UI. SessionRowView draws each row with a relative last-seen time and either a
 * sign-out button or a label.
 */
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
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import java.time.Instant
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.active_now
import net.telnoza.desktop.generated.cancel
import net.telnoza.desktop.generated.don_t_recognize_a_device_sign_it_out_and
import net.telnoza.desktop.generated.just_now
import net.telnoza.desktop.generated.n_days_ago
import net.telnoza.desktop.generated.n_hours_ago
import net.telnoza.desktop.generated.n_minutes_ago
import net.telnoza.desktop.generated.sign_out
import net.telnoza.desktop.generated.sign_out_all_other_devices
import net.telnoza.desktop.generated.sign_out_d
import net.telnoza.desktop.generated.sign_out_every_device_except_this_one_th
import net.telnoza.desktop.generated.signed_in_devices
import net.telnoza.desktop.generated.signed_out_n_devices
import net.telnoza.desktop.generated.signed_out_that_device
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.this_device
import net.telnoza.desktop.generated.unknown_device
import net.telnoza.shared.Api
import net.telnoza.shared.SessionPage
import net.telnoza.shared.SessionRow
import net.telnoza.shared.SessionText
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.stringResource

/**
 * Each row's button tag is this prefix plus the session id, so id "abc" gets the tag
 * "session_revoke_abc".
 */
const val SESSION_REVOKE_TAG_PREFIX = "session_revoke_"
const val SESSION_REVOKE_OTHERS_TAG = "session_revoke_others_button"
const val SESSION_REVOKE_OTHERS_CONFIRM_TAG = "session_revoke_others_confirm_button"
const val SESSION_REVOKE_OTHERS_CANCEL_TAG = "session_revoke_others_cancel_button"

// An unparseable timestamp falls back to nowMs, i.e. zero minutes ago.
private fun minutesSince(lastSeenIso: String, nowMs: Long): Long {
    val parsedMs = runCatching { Instant.parse(lastSeenIso).toEpochMilli() }
        .getOrDefault(nowMs)
    // Rounds to the nearest whole minute: 90_000 ms gives 1.5, which rounds to 2, and 29_999 ms
    // gives 0. A last-seen time later than nowMs gives a negative count.
    return Math.round((nowMs - parsedMs) / 60_000.0)
}

/**
 * Used as the test tag of each row's sign-out button.
 */
private fun revokeTag(id: String): String = SESSION_REVOKE_TAG_PREFIX + id

// Loading and revoking are injectable; the defaults go straight to Api.
// Load and revoke failures share one failure line with a Retry.
@Composable
fun SessionsCard(
    modifier: Modifier = Modifier,
    load: suspend () -> SessionPage = { Api.sessions() },
    revoke: suspend (String) -> Unit = { Api.revokeSession(it) },
    revokeOthers: suspend () -> Int = { Api.revokeOtherSessions() },
    nowMs: Long = Api.now(),
) {
    // These strings are resolved here during composition because stringResource is composable and
    // cannot be called inside the launched coroutines that use them.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val signOutDescTemplate = stringResource(Res.string.sign_out_d)
    val signedOutNTemplate = stringResource(Res.string.signed_out_n_devices)
    val signedOutThatDevice = stringResource(Res.string.signed_out_that_device)
    // Stays null until the first load succeeds. A later failed load leaves the last fetched page
    // in place, because onFailure does not clear it.
    var page by remember { mutableStateOf<SessionPage?>(null) }
    var failure by remember { mutableStateOf<String?>(null) }
    // Changing this key cancels any load that is still running and starts a new one.
    var loadToken by remember { mutableStateOf(0) }
    // Holds the status message after either kind of revoke, not only after revoke-others.
    var othersDone by remember { mutableStateOf<String?>(null) }
    // Holds the id of the row whose revoke is in flight. Only the row with that id gets busy =
    // true.
    var revoking by remember { mutableStateOf<String?>(null) }
    var revokingOthers by remember { mutableStateOf(false) }
    // Revoke-others spans every other device, so it is confirmed before it fires.
    var confirmOthers by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    LaunchedEffect(loadToken) {
        // A cancelled load, such as when loadToken changes mid-request, is not shown as a failure.
        // Only other exceptions reach failure.
        val r = runCatching { withContext(deskIo) { load() } }
        r.onSuccess { fetched ->
            page = fetched
            failure = null
        }.onFailure {
            if (it !is CancellationException) failure = userText(it, generic)
        }
    }

    // While page is null, no rows are listed and canRevokeOthers receives a count of 0.
    val rows = page?.rows ?: emptyList()
    Column(modifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(stringResource(Res.string.signed_in_devices), style = MaterialTheme.typography.titleSmall)
            // The count appears only once a page has loaded, so no "0" is shown before the first
            // load.
            if (page != null) Dim(rows.size.toString())
        }
        failure?.let {
            // Retry reruns the load, not the last action. After a failed revoke, it refreshes the
            // list without repeating the revoke.
            FailedRow(it) {
                failure = null
                loadToken += 1
            }
        }
        othersDone?.let { Dim(it) }

        // Each click first clears any old failure and status message. On success it shows the
        // signed-out message and reloads. In both cases it resets revoking when the call ends.
        rows.forEach { row ->
            SessionRowView(
                row = row,
                nowMs = nowMs,
                busy = revoking == row.id,
                signOutDescTemplate = signOutDescTemplate,
                onRevoke = {
                    revoking = row.id
                    failure = null
                    othersDone = null
                    scope.launch {
                        val r = runCatching { withContext(deskIo) { revoke(row.id) } }
                        r.onSuccess {
                            othersDone = signedOutThatDevice
                            loadToken += 1
                        }.onFailure {
                            if (it !is CancellationException) failure = userText(it, generic)
                        }
                        revoking = null
                    }
                },
            )
        }

        // currentKnown counts as false until a page has loaded.
        if (SessionText.canRevokeOthers(rows.size, page?.currentKnown ?: false)) {
            // The link only opens the confirmation panel. It is disabled while a revoke-others
            // call is in progress.
            Text(
                stringResource(Res.string.sign_out_all_other_devices),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.error,
                modifier = Modifier
                    .testTag(SESSION_REVOKE_OTHERS_TAG)
                    .clickable(enabled = !revokingOthers) { confirmOthers = true },
            )
        }
        if (confirmOthers) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(12.dp),
            ) {
                Text(
                    stringResource(Res.string.sign_out_every_device_except_this_one_th),
                    style = MaterialTheme.typography.bodySmall,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    TextButton(
                        onClick = { confirmOthers = false },
                        modifier = Modifier.testTag(SESSION_REVOKE_OTHERS_CANCEL_TAG),
                    ) { Text(stringResource(Res.string.cancel)) }
                    // The panel is hidden before the call starts. revokingOthers then disables
                    // both this button and the link until the call ends, whether it succeeds or
                    // fails.
                    Button(
                        onClick = {
                            confirmOthers = false
                            revokingOthers = true
                            failure = null
                            othersDone = null
                            scope.launch {
                                val r = runCatching { withContext(deskIo) { revokeOthers() } }
                                // The returned count replaces each "{n}" in the template, so a
                                // count of 3 inserts "3".
                                r.onSuccess { count ->
                                    othersDone = signedOutNTemplate.replace("{n}", count.toString())
                                    loadToken += 1
                                }.onFailure {
                                    if (it !is CancellationException) failure = userText(it, generic)
                                }
                                revokingOthers = false
                            }
                        },
                        enabled = !revokingOthers,
                        modifier = Modifier.testTag(SESSION_REVOKE_OTHERS_CONFIRM_TAG),
                    ) { Text(stringResource(Res.string.sign_out_all_other_devices)) }
                }
            }
        }
        // The hint appears only after a page has loaded, matching the device count in the header.
        if (page != null) Dim(stringResource(Res.string.don_t_recognize_a_device_sign_it_out_and))
    }
}

/**
 * Renders one session: the device name, a meta line with IP address and activity, and either a
 * sign-out button or a "this device" label, as decided by SessionText.canRevoke.
 */
@Composable
private fun SessionRowView(
    row: SessionRow,
    nowMs: Long,
    busy: Boolean,
    signOutDescTemplate: String,
    onRevoke: () -> Unit,
) {
    // A device the row cannot name is shown with the unknown_device string.
    val displayName = SessionText.deviceName(row.device, stringResource(Res.string.unknown_device))
    val agoStr: String
    // The rounded minute count is mapped to an Ago bucket. Each branch assigns agoStr exactly
    // once, so the when must cover every Ago case for the val to compile.
    when (val ago = SessionText.ago(minutesSince(row.lastSeen, nowMs))) {
        is SessionText.Ago.JustNow -> {
            agoStr = stringResource(Res.string.just_now)
        }
        is SessionText.Ago.Minutes -> {
            val template = stringResource(Res.string.n_minutes_ago)
            agoStr = template.replace("{n}", ago.n.toString())
        }
        is SessionText.Ago.Hours -> {
            val template = stringResource(Res.string.n_hours_ago)
            agoStr = template.replace("{n}", ago.n.toString())
        }
        is SessionText.Ago.Days -> {
            val template = stringResource(Res.string.n_days_ago)
            agoStr = template.replace("{n}", ago.n.toString())
        }
    }
    val meta = buildString {
        if (row.ip.isNotEmpty()) {
            append(row.ip)
            append(" · ")
        }
        append(if (row.current) stringResource(Res.string.active_now) else agoStr)
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(displayName, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
            Dim(meta)
        }
        if (!SessionText.canRevoke(row)) {
            // Rows that can't be revoked get a label instead of a button.
            Text(
                stringResource(Res.string.this_device),
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.13f))
                    .padding(horizontal = 8.dp, vertical = 3.dp),
            )
        } else {
            // Each button's content description names its device, replacing "{d}", so assistive
            // technology can tell the row buttons apart.
            val desc = signOutDescTemplate.replace("{d}", displayName)
            // The button is disabled only while this row's own revoke is running. It is tagged
            // with revokeTag(row.id) so each row's button can be found by its session id.
            TextButton(
                onClick = onRevoke,
                enabled = !busy,
                modifier = Modifier
                    .testTag(revokeTag(row.id))
                    .semantics { contentDescription = desc },
            ) {
                Text(stringResource(Res.string.sign_out))
            }
        }
    }
}
