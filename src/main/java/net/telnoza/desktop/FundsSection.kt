/*
 * Shows the funds page, with deposit and withdraw panes, and the activity page, which merges
 * positions, feed, deposits and withdrawals into one filterable list with a daily summary. A
 * credited deposit increments OrderBus.placed, which WithdrawPane receives and which is also a key
 * of the activity load, so that list reloads too. The activity load hands loader lambdas and the
 * states it must fill to activitySectionLoad. Its errors land in a failure text whose retry bumps
 * a reload counter that restarts the load. Each event is drawn by FundsRow, filtered by the chosen
 * category chip.
 */
package net.telnoza.desktop

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.account
import net.telnoza.desktop.generated.activity
import net.telnoza.desktop.generated.activity_summary
import net.telnoza.desktop.generated.all
import net.telnoza.desktop.generated.copy
import net.telnoza.desktop.generated.funds
import net.telnoza.desktop.generated.mark_all_read_n
import net.telnoza.desktop.generated.no_activity_yet
import net.telnoza.desktop.generated.system
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.today_17e8
import net.telnoza.desktop.generated.trade
import net.telnoza.shared.ActCat
import net.telnoza.shared.ActEvent
import net.telnoza.shared.ActSummary
import net.telnoza.shared.Api
import net.telnoza.shared.DateFmt
import net.telnoza.shared.Money
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.stringResource

/**
 * Test tags; the category and row tags take a suffix.
 */
const val ACT_READ_TAG = "act-read"
const val ACT_CAT_TAG = "act-cat-" // + ActCat name, or "all"
const val ACT_ROW_TAG = "act-row-" // + event id
const val ACT_SUMMARY_TAG = "act-summary"

/**
 * Every ActCat entry must have a name here, or getValue in the chip row throws.
 */
private val CAT_NAMES = mapOf(ActCat.Trade to Res.string.trade, ActCat.Funds to Res.string.funds, ActCat.Copy to Res.string.copy,
    ActCat.Account to Res.string.account, ActCat.System to Res.string.system)

/** The Funds section: deposit, withdraw. A credited deposit or a sent withdrawal bumps [OrderBus]. */
@Composable
internal fun FundsSection() {
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // Incrementing the shared counter recomposes WithdrawPane with the new value and restarts
        // the activity load keyed on it.
        PayinPane(onCredited = { OrderBus.placed++ })
        WithdrawPane(OrderBus.placed)
    }
}

/** The Activity section: positions, feed, deposits and withdrawals in one list, today's summary,
 *  the unread count per category and "mark read". */
@Composable
internal fun ActivitySection() {
    val demo = LocalDemo.current
    val scope = rememberCoroutineScope()
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val failure = remember { mutableStateOf<String?>(null) }
    val events = remember { mutableStateOf<List<ActEvent>>(emptyList()) }
    val unread = remember { mutableIntStateOf(0) }
    val unreadCat = remember { mutableStateOf<Map<ActCat, Int>>(emptyMap()) }
    val summary = remember { mutableStateOf<ActSummary?>(null) }
    // A counter whose only role is to restart the load effect when bumped.
    val reload = remember { mutableIntStateOf(0) }
    // Null means all categories.
    var cat by remember { mutableStateOf<ActCat?>(null) }
    // A change to any key cancels the running load and starts a new one; the old failure is
    // cleared first so a retry starts clean.
    LaunchedEffect(demo, reload.intValue, OrderBus.placed) {
        failure.value = null
        // The funds load throws through activitySectionLoad; positions and feed come back as results.
        runCatching {
            // Positions and feed come back as Result pairs, so one failing does not stop the
            // other. Deposits and withdrawals are not wrapped, so their failure reaches onFailure.
            // Cancellation from a restart is not shown as an error.
            activitySectionLoad(
                { withContext(deskIo) { runCatching { Api.positions("0", demo).items } to runCatching { Api.feed(demo) } } },
                { withContext(deskIo) { Api.deposits() to Api.withdrawals() } },
                generic, failure, events, unread, unreadCat, summary,
            )
        }.onFailure { if (it !is CancellationException) failure.value = userText(it, generic) }
    }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(Res.string.activity), Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
            // Offered only while something is unread; the label fills {n}, e.g. 4.
            if (unread.intValue > 0) TextButton(
                onClick = { scope.launch { activityReload(demo, reload, generic, failure) } },
                modifier = Modifier.testTag(ACT_READ_TAG),
            ) { Text(stringResource(Res.string.mark_all_read_n).replace("{n}", "${unread.intValue}")) }
        }
        // Retry bumps reload, which reruns the effect above.
        failure.value?.let { FailedRow(it) { reload.intValue++ } }
        // Until a summary arrives nothing below is drawn, so a failed first load shows only the
        // failure row.
        val s = summary.value ?: return@Column
        Dim(
            stringResource(Res.string.today_17e8) + ": " + stringResource(Res.string.activity_summary)
                .replace("{events}", "${s.events}").replace("{won}", "${s.won}").replace("{settled}", "${s.settled}")
                .replace("{pnl}", Money.usd(s.pnl)).replace("{in}", Money.usd(s.deposited)).replace("{out}", Money.usd(s.withdrawn)),
            Modifier.testTag(ACT_SUMMARY_TAG),
        )
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            FilterChip(cat == null, { cat = null }, { Text(stringResource(Res.string.all)) }, Modifier.testTag(ACT_CAT_TAG + "all"))
            for (c in ActCat.entries) {
                // A missing category counts 0 and shows the bare name; Trade with 3 unread reads
                // "Trade (3)".
                val n = unreadCat.value[c] ?: 0
                val name = stringResource(CAT_NAMES.getValue(c))
                FilterChip(cat == c, { cat = c }, { Text(if (n > 0) "$name ($n)" else name) }, Modifier.testTag(ACT_CAT_TAG + c.name))
            }
        }
        // Filtering happens on each recomposition, so switching chips needs no reload.
        val shown = events.value.filter { cat == null || it.cat == cat }
        // Also shown when events exist but none is in the chosen category.
        if (shown.isEmpty()) EmptyState(stringResource(Res.string.no_activity_yet))
        // Kind and body are joined by " · " with blanks dropped, e.g. kind "Deposit" and an empty
        // body give "Deposit". A zero amount leaves the status blank.
        for (e in shown) FundsRow(
            e.title, listOf(e.kind, e.body).filter { it.isNotEmpty() }.joinToString(" · "),
            if (e.amount != 0L) Money.usd(e.amount) else "", e.at, e.unread, Modifier.testTag(ACT_ROW_TAG + e.id),
        )
    }
}

/** A record line: [title] over [sub] on the left, [status] over the time [at] on the right; [bold] when unread. */
@Composable
internal fun FundsRow(title: String, sub: String, status: String, at: String, bold: Boolean = false, modifier: Modifier = Modifier) {
    // Vertical padding follows the density preference, the same setting the dock rows use.
    Row(modifier.fillMaxWidth().padding(vertical = DeskPrefs.rowPadding.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodySmall, fontWeight = if (bold) FontWeight.SemiBold else FontWeight.Normal)
            if (sub.isNotEmpty()) Dim(sub)
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(status, style = MaterialTheme.typography.labelMedium)
            Dim(DateFmt.endsAtTime(at, null))
        }
    }
}
