/*
 * Shows a bottom dock of trading positions in three tabs: the open positions passed in by the
 * caller, those settled today, and all settled or voided ones within a chosen period. Open
 * positions come from the `open` parameter. Settled and voided ones come from a full list that the
 * panel reloads on a timer through `loadAll` and also hands to `onAll`. Every tab runs its rows
 * through `keep`, which combines the symbol search with the current-symbol pin; both compare
 * symbols through `norm`. Tab, query, pin and period live in remembered state, and the loaded list
 * stays null until the first successful load.
 */
package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.current_symbol_only
import net.telnoza.desktop.generated.no_contracts_yet
import net.telnoza.desktop.generated.no_results
import net.telnoza.desktop.generated.no_settled_contracts_yet
import net.telnoza.desktop.generated.no_settled_fixed_return_contracts_in_thi
import net.telnoza.desktop.generated.open_contracts
import net.telnoza.desktop.generated.search_symbols
import net.telnoza.desktop.generated.settled_contracts_f9ff
import net.telnoza.desktop.generated.settled_today
import net.telnoza.desktop.generated.stake_90af
import net.telnoza.shared.Api
import net.telnoza.shared.Countdown
import net.telnoza.shared.Money
import net.telnoza.shared.Period
import net.telnoza.shared.Position
import net.telnoza.shared.Symbol
import net.telnoza.shared.settled
import net.telnoza.shared.voided

import org.jetbrains.compose.resources.stringResource

// Bottom dock: Open / Settled today / all settled tabs, with the period picker
// (history tab), a current-symbol toggle and a symbol search.

// Table area: 3 rows plus the column header (24dp).
val DOCK_HEAD_H = 24.dp
val DOCK_ROW_H = 44.dp
val DOCK_RANGE_ROW_H = 60.dp
/**
 * Height of the three visible rows: 44dp × 3 = 132dp.
 */
val DOCK_ROWS_H = DOCK_ROW_H * 3
/**
 * Fixed table height: 132dp + 24dp = 156dp. The table column below uses it, so the dock keeps one
 * height and longer lists scroll inside it.
 */
val DOCK_TABLE_H = DOCK_ROWS_H + DOCK_HEAD_H

/**
 * Test tags of the dock's scroller, search field, current-symbol toggle and open stake total.
 */
const val DOCK_SCROLL_TAG = "dock-scroll"
const val DOCK_SEARCH_TAG = "dock-search"
const val DOCK_ONLY_CURRENT_TAG = "dock-only-current"
const val DOCK_OPEN_STAKE_TAG = "dock-open-stake"

/**
 * `tried` tells a not-yet-loaded open list apart from a truly empty one. `clock` defaults to a
 * remembered `Api::now`, so the same lambda is passed on each recomposition. `loadAll` defaults to
 * paging through `Api.positions` for the current `LocalDemo` value, and is rebuilt when that value
 * changes.
 */
@Composable
fun ContractsPanel(
    open: List<Position>,
    tried: Boolean,
    syms: List<Symbol>,
    currentCode: String,
    modifier: Modifier = Modifier,
    clock: () -> Long = remember { Api::now },
    loadAll: suspend () -> List<Position> = LocalDemo.current.let { demo -> remember(demo) { suspend { Api.allPages { Api.positions(it, demo) }.items } } },
    onOpen: (Position) -> Unit = {},
    onAll: (List<Position>) -> Unit = {},
) {
    // The indices match the order of the labels in the tab strip, so index i selects the i-th
    // label.
    var tab by remember { mutableStateOf(0) } // 0 Open, 1 Settled today, 2 all history
    var query by remember { mutableStateOf("") }
    var onlyCurrent by remember { mutableStateOf(false) }
    var period by remember { mutableStateOf(PeriodSel(Period.D7)) }
    // The full paginated position list. Polled every 60s on the Open tab and every 15s
    // otherwise; the loop restarts on a tab switch or when the Open count changes.
    var all by remember { mutableStateOf<List<Position>?>(null) }
    // Because tab and open.size are the keys, a tab switch or a change in the open count cancels
    // the running loop and its pending delay, then loads again at once. For example, one of 3 open
    // positions settles, open.size becomes 2, and the settled lists refresh without waiting up to
    // 60s.
    LaunchedEffect(tab, open.size) {
        while (true) {
            // A failed load leaves `all` unchanged, skips `onAll`, and the loop simply waits and
            // retries. Loading runs on `deskIo` rather than the composition's context.
            runCatching { withContext(deskIo) { loadAll() } }.onSuccess { all = it; onAll(it) }
            delay(if (tab == 0) 60_000L else 15_000L)
        }
    }
    // Current time from `clock`; used for the settled-today bucket.
    val now = clock()
    // Filtered by search and pin, then sorted with the soonest expiry first. This list feeds both
    // the Open table and the stake total.
    val openShown = open.filter { keep(currentCode, query, onlyCurrent, it) }.sortedBy { it.expireAt }
    // Null until the first load succeeds. Settled and voided positions are both treated as
    // finished.
    val finished = all?.filter { it.settled || it.voided }
    // Compares each settledAt with `now` as a local calendar day.
    val today = finished?.filter { Countdown.sameLocalDay(it.settledAt, now) }
    // Positions with a blank settledAt fall back to expireAt, so they still land in a period by
    // their expiry.
    val history = finished?.let { f -> f.inPeriod(period) { p -> if (p.settledAt.isBlank()) p.expireAt else p.settledAt } }

    val cs = MaterialTheme.colorScheme
    Column(modifier.background(cs.surface)) {
        // Panel-top rule above the tab strip; a half-opacity divider follows the controls row.
        Box(Modifier.fillMaxWidth().height(1.dp).background(cs.outline))
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The Open count uses the unfiltered open.size. The Settled today count appears only
            // after the first load; before that the label has no number.
            listOf(
                stringResource(Res.string.open_contracts) + " " + open.size,
                stringResource(Res.string.settled_today) + (today?.let { " " + it.size } ?: ""),
                stringResource(Res.string.settled_contracts_f9ff),
            ).forEachIndexed { i, label ->
                val on = tab == i
                // Label plus a short underline bar under the selected tab.
                Column(Modifier.selectable(selected = on, onClick = { tab = i }, role = Role.Tab).testTag("dock-tab-$i")) {
                    // The selected tab gets the stronger colour and SemiBold weight; the others
                    // are muted.
                    Text(
                        label,
                        color = if (on) cs.onSurface else cs.onSurfaceVariant,
                        fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    // The underline bar is always laid out and only made transparent when
                    // unselected, so switching tabs does not shift the labels.
                    Box(
                        Modifier.padding(top = 3.dp).width(24.dp).height(2.dp)
                            .background(if (on) cs.primary else Color.Transparent),
                    )
                }
            }
            // Open stake total: summed from the displayed contracts (filters honored),
            // shown beside the Open tab.
            if (tab == 0 && openShown.isNotEmpty()) {
                // Sums only the filtered rows. For example, with the search matching two positions
                // staked 10 and 15, the total reads 25 even if more positions are open.
                val total = openShown.sumOf { it.amount }
                Text(stringResource(Res.string.stake_90af) + " " + Money.usd(total), modifier = Modifier.testTag(DOCK_OPEN_STAKE_TAG), color = cs.onSurfaceVariant, maxLines = 1, style = MaterialTheme.typography.labelSmall)
            }
            // Takes up the free width, pushing the picker, toggle and search to the right edge.
            Spacer(Modifier.weight(1f))
            // Period picker (history tab only), then the current-symbol toggle and search,
            // right-aligned.
            if (tab == 2) PeriodPicker(period, tag = "hist-") { period = it }
            // The whole row is one checkbox-role toggle, so clicking either the box or its label
            // flips onlyCurrent.
            Row(
                Modifier.clip(RoundedCornerShape(6.dp))
                    .toggleable(value = onlyCurrent, role = Role.Checkbox, onValueChange = { onlyCurrent = it })
                    .padding(horizontal = 4.dp, vertical = 2.dp).testTag(DOCK_ONLY_CURRENT_TAG),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When checked, the box is filled with the primary colour and shows a check mark.
                Box(
                    Modifier.size(13.dp).clip(RoundedCornerShape(3.dp))
                        .background(if (onlyCurrent) cs.primary else Color.Transparent)
                        // a faint fill when unchecked.
                        .then(if (onlyCurrent) Modifier else Modifier.background(cs.onSurface.copy(alpha = 0.12f))),
                    contentAlignment = Alignment.Center,
                ) { if (onlyCurrent) Text("✓", color = cs.onPrimary, style = MaterialTheme.typography.labelSmall) }
                Text(stringResource(Res.string.current_symbol_only), color = cs.onSurfaceVariant, maxLines = 1, style = MaterialTheme.typography.labelSmall)
            }
            // The search box grows between 120dp and 160dp with its content.
            Row(
                Modifier.widthIn(min = 120.dp, max = 160.dp).height(26.dp).clip(RoundedCornerShape(6.dp))
                    .background(cs.onSurface.copy(alpha = 0.05f)).padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("⌕ ", color = cs.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                // The placeholder and the text field share this box. The placeholder is drawn only
                // while the query is empty, and the field overlays it.
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    if (query.isEmpty()) Text(stringResource(Res.string.search_symbols), color = cs.onSurfaceVariant, maxLines = 1, style = MaterialTheme.typography.labelSmall)
                    BasicTextField(
                        value = query, onValueChange = { query = it },
                        modifier = Modifier.fillMaxWidth().typingField().testTag(DOCK_SEARCH_TAG),
                        textStyle = MaterialTheme.typography.labelSmall.copy(color = cs.onSurface),
                        cursorBrush = SolidColor(cs.onSurface), singleLine = true,
                    )
                }
            }
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(cs.outline.copy(alpha = 0.5f)))

        // Fixed height, so an empty message and a full table take the same space.
        Column(Modifier.fillMaxWidth().height(DOCK_TABLE_H).padding(horizontal = 12.dp)) {
            when (tab) {
                // Empty here can mean nothing is open or that the filters hide everything; either
                // way, once `tried` is set, the same empty state appears.
                0 -> if (openShown.isEmpty()) {
                    // Before the first load: "…"; afterwards the empty state.
                    if (tried) EmptyState(stringResource(Res.string.no_contracts_yet), showLink = true) else Empty("…")
                } else {
                    DockHead()
                    // The scroller's column fills the card width (rows fill too); the
                    // scrollbar overlays the right edge.
                    ScrollWithBar { openShown.forEach { p ->
                        val sym = syms.firstOrNull { it.code.norm() == p.symbol.norm() }
                        // The matching symbol supplies the last price and the decimal scale. With
                        // no match the price is null and the scale falls back to 6. Clicking the
                        // row passes its position to `onOpen`.
                        Box(Modifier.fillMaxWidth().clickable { onOpen(p) }) { DockRow(p, sym?.lastPrice, sym?.scale ?: 6, clock) }
                    } }
                }
                else -> {
                    // Tab 1 reads today's list and tab 2 the period-filtered history; both are
                    // null before the first load.
                    val src = if (tab == 1) today else history
                    // Newest first, ordering settledAt by string comparison.
                    val list = src?.filter { keep(currentCode, query, onlyCurrent, it) }?.sortedByDescending { it.settledAt }
                    // Null happens only while `all` has not loaded yet.
                    if (list == null) {
                        Empty("…") // still fetching
                    } else if (list.isEmpty()) {
                        // Message depends on whether anything settled at all, or only the
                        // filters/period leave nothing.
                        val hasAny = finished != null && finished.isNotEmpty()
                        // Three cases. If nothing has settled at all, it shows "no settled
                        // contracts yet". If the source has rows but the filters remove them all,
                        // it shows "no results". If the source itself is empty although other
                        // positions have settled (none today, or none in the period), it shows the
                        // period message. For example, 5 finished positions with none in the last
                        // 7 days selects the period message.
                        EmptyState(
                            if (!hasAny) stringResource(Res.string.no_settled_contracts_yet)
                            else if (src.isNotEmpty()) stringResource(Res.string.no_results) else stringResource(Res.string.no_settled_fixed_return_contracts_in_thi),
                            showLink = true,
                        )
                    } else {
                        // The wide table sits inside the vertical scroller.
                        ScrollWithBar {
                            // Wraps the header and the rows so they share one wide layout inside
                            // the vertical scroller.
                            WideTable {
                                SettledHeadForDock()
                                list.forEach { p ->
                                    val sym = syms.firstOrNull { it.code.norm() == p.symbol.norm() }
                                    // Uses the same normalized symbol match as the Open tab, with
                                    // a default scale of 6.
                                    ResultRow(p, sym?.scale ?: 6)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The dock list with a visible scrollbar: the scrolling column fills the pane and
 * reserves 10dp on the right, where a VerticalScrollbar is overlaid.
 */
@Composable
private fun ScrollWithBar(content: @Composable () -> Unit) {
    // The column and the scrollbar adapter share this one state, so the thumb follows the scroll
    // position.
    val st = rememberScrollState()
    Box(Modifier.fillMaxSize()) {
        // The 10dp end padding keeps row content out from under the overlaid scrollbar.
        Column(Modifier.fillMaxSize().padding(end = 10.dp).verticalScroll(st).testTag(DOCK_SCROLL_TAG)) { content() }
        androidx.compose.foundation.VerticalScrollbar(
            adapter = androidx.compose.foundation.rememberScrollbarAdapter(st),
            modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
        )
    }
}

/**
 * Plain muted text used for the "…" loading marker, as opposed to `EmptyState`.
 */
@Composable
private fun Empty(text: String) = Text(
    text, modifier = Modifier.padding(vertical = 10.dp),
    color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall,
)

/** Uppercased + slash-stripped so "BTC/USDC" and "BTCUSDC" compare equal. */
private fun String.norm(): String = replace("/", "").uppercase(Locale.ROOT)

/** AND of a substring search (ignores "/") and the "current symbol" pin. */
private fun keep(currentCode: String, query: String, onlyCurrent: Boolean, p: Position): Boolean =
    (query.isBlank() || p.symbol.norm().contains(query.trim().norm())) &&
        (!onlyCurrent || p.symbol.norm() == currentCode.norm())
