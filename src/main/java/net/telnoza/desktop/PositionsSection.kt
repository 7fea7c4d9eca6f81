/*
 * Shows the user's fixed-return contracts in two lists and can save the settled ones as a CSV
 * file. One effect polls every page of positions together with the account. It waits between
 * rounds and starts again at once when demo mode, OrderBus.placed or the retry counter changes.
 * Symbols are loaded once and give each row its last price and decimal scale. The fetched list is
 * split into open contracts and a settled history limited to the picked period. The export writes
 * exactly that history through positionsCsv to a file picked by [choose], and reports the result
 * in a notice the user can dismiss.
 */
package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import java.io.File
import java.math.BigDecimal
import java.time.LocalDate
import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.export_csv
import net.telnoza.desktop.generated.no_contracts_yet
import net.telnoza.desktop.generated.no_settled_fixed_return_contracts_in_thi
import net.telnoza.desktop.generated.open_contracts
import net.telnoza.desktop.generated.positions
import net.telnoza.desktop.generated.settled_contracts_f9ff
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.shared.Api
import net.telnoza.shared.Health
import net.telnoza.shared.Me
import net.telnoza.shared.Money
import net.telnoza.shared.Position
import net.telnoza.shared.Symbol
import net.telnoza.shared.settled
import net.telnoza.shared.userText
import net.telnoza.shared.voided

import org.jetbrains.compose.resources.stringResource

const val POSITIONS_TAG = "positions"
const val POSITIONS_EXPORT_TAG = "positions-export"

/**
 * The Positions section: open fixed-return contracts, the settled history of the picked period
 * (exported as CSV through [choose]), then the prediction-market holdings.
 */
@Composable
internal fun PositionsSection(choose: (String, File) -> File? = ExportCsvChooser) {
    val demo = LocalDemo.current
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    // Keyed on demo, so switching modes resets the list to null, and the body shows its loading
    // placeholder rather than the other mode's contracts.
    var all by remember(demo) { mutableStateOf<List<Position>?>(null) }
    var me by remember { mutableStateOf<Me?>(null) }
    var syms by remember { mutableStateOf<List<Symbol>>(emptyList()) }
    var failure by remember { mutableStateOf<String?>(null) }
    var retry by remember { mutableIntStateOf(0) }
    var period by remember { mutableStateOf(PeriodSel()) }
    var saved by remember { mutableStateOf<Notice?>(null) }
    // Runs once; a failed symbol load leaves syms empty, so every row falls back to scale 6 with
    // no last price.
    LaunchedEffect(Unit) { runCatching { withContext(deskIo) { loadPositionSymbols() } }.onSuccess { syms = it } }
    // A new order or a Retry click (retry++) cancels the running loop and restarts it, so the
    // refetch happens at once instead of at the next tick.
    LaunchedEffect(demo, OrderBus.placed, retry) {
        while (true) {
            runCatching { withContext(deskIo) { loadPositionsPage { Api.allPages { Api.positions(it, demo) } to Api.me() } } }
                .onSuccess { (page, m) -> all = page.items; me = m; failure = null }
                .onFailure { if (it !is CancellationException) failure = userText(it, generic) }
            delay(Health.delayMs(15_000))
        }
    }
    val list = all
    // Status 0 is an open contract; the soonest expiry comes first.
    val open = list.orEmpty().filter { it.status == 0 }.sortedBy { it.expireAt }
    // A row whose settledAt is blank is placed in the period by its expireAt, and because blank
    // sorts lowest it lands last in the newest-first order.
    val history = list.orEmpty().filter { it.settled || it.voided }
        .inPeriod(period) { it.settledAt.ifBlank { it.expireAt } }.sortedByDescending { it.settledAt }
    // A linear search, run twice for each open row; null when the symbol is not in syms.
    fun symOf(p: Position) = syms.firstOrNull { it.code == p.symbol }
    val title = stringResource(Res.string.export_csv)
    val head = MaterialTheme.typography.titleSmall

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp).testTag(POSITIONS_TAG),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(stringResource(Res.string.positions), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.weight(1f))
            // A new period recomputes history, so both the table and the next export follow it.
            PeriodPicker(period, tag = "pos-") { period = it }
            // The chooser is offered ~/Downloads/positions-<today>.csv. A null answer (cancel)
            // writes nothing. A write error becomes an error notice; success names the file and
            // its folder. The button stays disabled while history is empty.
            TextButton(
                onClick = {
                    val f = choose(title, File(System.getProperty("user.home"), "Downloads/positions-${LocalDate.now()}.csv"))
                    if (f != null) saved = runCatching { f.writeText(positionsCsv(history, syms)) }
                        .fold({ Notice(NoticeKind.Success, f.name, f.parent.orEmpty()) }, { Notice(NoticeKind.Error, userText(it, generic)) })
                },
                enabled = history.isNotEmpty(), modifier = Modifier.testTag(POSITIONS_EXPORT_TAG),
            ) { Text(title) }
        }
        saved?.let { NoticeCard(it, onDismiss = { saved = null }) }
        // Retry bumps the counter, which restarts the polling effect.
        failure?.let { FailedRow(it) { retry++ } }
        Text(stringResource(Res.string.open_contracts) + " " + open.size, style = head)
        // null means no load has succeeded yet in this mode; the settled part below is left out
        // entirely until then.
        if (list == null) Dim("…")
        else if (open.isEmpty()) EmptyState(stringResource(Res.string.no_contracts_yet))
        else Column {
            DockHead()
            // Scale 6 is used when the contract's symbol is unknown; Api::now is handed in as the
            // row's clock.
            open.forEach { p -> DockRow(p, symOf(p)?.lastPrice, symOf(p)?.scale ?: 6, Api::now) }
        }
        Text(stringResource(Res.string.settled_contracts_f9ff), style = head)
        if (list != null) {
            if (history.isEmpty()) EmptyState(stringResource(Res.string.no_settled_fixed_return_contracts_in_thi))
            else WideTable {
                SettledHeadForDock()
                history.forEach { p -> ResultRow(p, symOf(p)?.scale ?: 6) }
            }
        }
        // The holdings show unless the account reports "market" as explicitly off, so they also
        // appear before the account loads or when it has no features.
        if (me?.features?.on("market") != false) PmHoldings()
    }
}

/** The history as shown, one contract a line: money in dollars, prices at the symbol's scale, times as sent. */
private fun positionsCsv(rows: List<Position>, syms: List<Symbol>): String = buildString {
    // The column order here must match the field order of each row below.
    append("id,symbol,play,side,stake_usd,payout_pct,open_price,close_price,result,pnl_usd,opened_at,settled_at\n")
    rows.forEach { p ->
        val scale = syms.firstOrNull { it.code == p.symbol }?.scale ?: 6
        // Amounts are whole millionths of a dollar, rounded half-up to cents: 12_345_678 gives
        // 12.35.
        fun usd(m: Long) = BigDecimal.valueOf(m, 6).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()
        // Codes are mapped through index lists, and a code outside a list gives an empty field.
        // Close price and pnl are filled only for settled rows. Pnl is payout minus stake, so a
        // payout of 18_000_000 on a stake of 10_000_000 gives 8.00.
        listOf(
            p.id, p.symbol, listOf("", "updown", "range", "touch").getOrElse(p.play) { "" },
            listOf("", "up", "down", "range").getOrElse(p.side) { "" }, usd(p.amount), Money.payExact(p.payoutBp),
            BigDecimal.valueOf(p.openPrice, scale).toPlainString(),
            if (p.settled) BigDecimal.valueOf(p.closePrice, scale).toPlainString() else "",
            listOf("open", "won", "lost", "tie", "void").getOrElse(p.status) { "" },
            if (p.settled) usd(p.payout - p.amount) else "", p.openedAt, p.settledAt,
        ).joinTo(this, ",")
        // Every row ends in a newline, so the text ends with one too.
        append('\n')
    }
}
