/*
 * Lets the user start copying a trader with a stake multiplier and a USD quota, stop copying one,
 * and lists the copies already running, each with a stop button. The dialog and the table each
 * keep a notice state and a busy flag. They set busy, clear the notice, then launch a job function
 * on a composition-bound coroutine scope, handing it those two states so the job can report back.
 * An unchanged quota reuses the same idempotency key across clicks, and editing the quota drops
 * that key. Failures are worded by the three localized texts gathered in copyTexts.
 */
package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.balance_amt
import net.telnoza.desktop.generated.balance_too_low
import net.telnoza.desktop.generated.copy_failed
import net.telnoza.desktop.generated.copy_quota_usd
import net.telnoza.desktop.generated.copy_trade
import net.telnoza.desktop.generated.multiplier
import net.telnoza.desktop.generated.no_copies_yet
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.shared.Follow
import net.telnoza.shared.Money
import net.telnoza.shared.Stake
import org.jetbrains.compose.resources.stringResource

/**
 * Test tags for the multiplier field, the quota field, the confirm button and the stop button.
 */
internal const val COPY_MULT_TAG = "copy-mult"
internal const val COPY_QUOTA_TAG = "copy-quota"
internal const val COPY_CONFIRM_TAG = "copy-confirm"
internal const val COPY_STOP_TAG = "copy-stop"

/** No notice: the title is blank (the copy jobs take a non-null notice). */
private val NoNotice = Notice(NoticeKind.Info, "")

/** The copy jobs' three notice texts: too little balance, the fallback body, any other failure. */
private class CopyTexts(val insufficient: String, val generic: String, val failed: String)

/**
 * Reads the three strings during composition, because stringResource can only be called from a
 * composable; the jobs run outside composition and get plain strings.
 */
@Composable
private fun copyTexts() = CopyTexts(
    stringResource(Res.string.balance_too_low),
    stringResource(Res.string.temporarily_cannot_reach_the_server_try),
    stringResource(Res.string.copy_failed),
)

/**
 * Copy a trader: a multiplier of the leader's stakes and a quota (USD) added to what the copies may
 * hold. A trader already copied can be stopped here. [onDone] follows a copy or a stop that landed.
 */
@Composable
internal fun CopyDialog(traderId: Long, following: Boolean, onClose: () -> Unit, onDone: () -> Unit) {
    val tx = copyTexts()
    val scope = rememberCoroutineScope()
    var mult by remember { mutableStateOf("1") }
    var quota by remember { mutableStateOf("") }
    // One key per quota amount until it lands, so a retry is not counted twice.
    val quotaKey = remember { mutableStateOf("") }
    // Holds NoNotice until a job reports; the card below is shown only while the title is
    // non-empty.
    val notice = remember { mutableStateOf(NoNotice) }
    // True from a click until the job resets it; it disables confirm and stop so a second request
    // cannot start meanwhile.
    val busy = remember { mutableStateOf(false) }
    // Null until the balance loads, and stays null if the load fails, so the balance line is
    // simply not drawn.
    var balance by remember { mutableStateOf<Long?>(null) }
    // Runs once per dialog, keyed on Unit, off the UI thread on deskIo; a failure is swallowed by
    // runCatching.
    LaunchedEffect(Unit) { runCatching { withContext(deskIo) { copyDialogBalanceLoader() } }.onSuccess { balance = it.balance } }
    // 1.5 (×) is 15000 bp.
    val bp = mult.trim().toBigDecimalOrNull()?.movePointRight(4)?.toLong()
    // bp truncates extra digits: "1.23456" becomes 12345.6 and toLong gives 12345; text that is
    // not a number gives null, which disables confirm.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            Button(
                onClick = {
                    busy.value = true; notice.value = NoNotice
                    if (quotaKey.value.isEmpty()) quotaKey.value = UUID.randomUUID().toString()
                    scope.launch {
                        // Stake.amount converts the quota text at click time, while bp is the
                        // value computed on the recomposition that drew the button.
                        copyDialogCopyJob(traderId, bp, Stake.amount(quota), quotaKey, onDone, tx.insufficient, tx.generic,
                            tx.failed, notice, busy)
                    }
                },
                enabled = bp != null && !busy.value,
                modifier = Modifier.testTag(COPY_CONFIRM_TAG),
                content = ComposableSingletons.copyTradeButtonLabel,
            )
        },
        dismissButton = {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Stop is offered only for a trader already followed; it shares busy and notice
                // with confirm.
                if (following) OutlinedButton(
                    onClick = { stopCopying(traderId, onDone, tx, notice, busy, scope) },
                    enabled = !busy.value,
                    modifier = Modifier.testTag(COPY_STOP_TAG),
                    content = ComposableSingletons.stopCopyingOutlinedLabel,
                )
                TextButton(onClick = onClose, content = ComposableSingletons.cancelButtonLabel)
            }
        },
        title = { Text(stringResource(Res.string.copy_trade)) },
        text = {
            Column(Modifier.width(360.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                OutlinedTextField(mult, { mult = it }, label = { Text(stringResource(Res.string.multiplier)) }, singleLine = true,
                    modifier = Modifier.fillMaxWidth().typingField().testTag(COPY_MULT_TAG))
                // Any edit clears the key, so the next confirm draws a fresh UUID and is not
                // treated as a retry of a different amount.
                OutlinedTextField(quota, { quota = it; quotaKey.value = "" }, label = { Text(stringResource(Res.string.copy_quota_usd)) },
                    singleLine = true, modifier = Modifier.fillMaxWidth().typingField().testTag(COPY_QUOTA_TAG))
                // Fills the {amt} placeholder of the localized text, e.g. a balance formatted by
                // Money.usd.
                balance?.let { Dim(stringResource(Res.string.balance_amt).replace("{amt}", Money.usd(it))) }
                if (notice.value.title.isNotEmpty()) NoticeCard(notice.value)
            }
        },
    )
}

/**
 * Shared by the dialog and each table row; onDone is the caller's refresh hook, passed to the
 * unfollow job.
 */
private fun stopCopying(
    traderId: Long, onDone: () -> Unit, tx: CopyTexts, notice: MutableState<Notice>, busy: MutableState<Boolean>,
    scope: CoroutineScope,
) {
    // Busy is set before the launch so the buttons disable on the same frame.
    busy.value = true; notice.value = NoNotice
    // The scope comes from rememberCoroutineScope, so the job is cancelled if the caller leaves
    // composition.
    scope.launch { copyDialogUnfollowJob(traderId, onDone, tx.insufficient, tx.generic, tx.failed, notice, busy) }
}

/** My copies: multiplier, quota allocated, left and held by open copies; each can be stopped. */
@Composable
internal fun CopiesTable(follows: List<Follow>, onChanged: () -> Unit) {
    val tx = copyTexts()
    val scope = rememberCoroutineScope()
    // One notice and one busy flag for the whole table, so while one row is stopping every row's
    // stop button is disabled.
    val notice = remember { mutableStateOf(NoNotice) }
    val busy = remember { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Unlike the dialog, this notice can be dismissed, which puts NoNotice back.
        if (notice.value.title.isNotEmpty()) NoticeCard(notice.value, onDismiss = { notice.value = NoNotice })
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically,
            content = ComposableSingletons.headRowMultiplier)
        // The heads still show above the empty state.
        if (follows.isEmpty()) EmptyState(stringResource(Res.string.no_copies_yet))
        follows.forEach { f ->
            val name = f.nickname.ifEmpty { "#${f.traderId}" }
            Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    TraderAvatar(f.traderId, name)
                    Text(name, Modifier.padding(start = 8.dp), maxLines = 1, overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodyMedium)
                }
                // bp / 100 read as a percent's digits: 15000 -> "1.5".
                NumCell(Money.payExact(f.shareBp / 100) + "×", 80.dp)
                NumCell(Money.usd(f.quota), 110.dp)
                // What is left of the quota, e.g. quota 500 with 120 used shows 380, in whatever
                // units Money.usd formats.
                NumCell(Money.usd(f.quota - f.used), 110.dp)
                NumCell(Money.usd(f.used), 140.dp)
                Box(Modifier.width(COPY_COL), contentAlignment = Alignment.CenterEnd) {
                    // onChanged is passed as onDone, so a stop that lands lets the caller reload
                    // the list.
                    TextButton(onClick = { stopCopying(f.traderId, onChanged, tx, notice, busy, scope) }, enabled = !busy.value,
                        content = ComposableSingletons.stopCopyingLabel)
                }
            }
        }
    }
}
