/*
 * Lays out the trading screen: the active tab picks the symbol, and a row holds the optional
 * symbol list, then the tab strip, the chart with the order ticket, and the contracts dock.
 * Full-screen mode leaves only the chart. Hotkeys are applied once each by comparing their
 * sequence number with the last one handled. The symbol list filters by a query that ignores
 * slashes and case and puts favourites first. LiveChart runs two polling loops keyed to the
 * symbol: ticks every second, and bars at an interval-dependent pace, first filled from the candle
 * cache.
 */
package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.chart_full_screen
import net.telnoza.shared.Api
import net.telnoza.shared.Bar
import net.telnoza.shared.Health
import net.telnoza.shared.Interval
import net.telnoza.shared.SymTab
import net.telnoza.shared.Symbol
import net.telnoza.shared.Tick

import org.jetbrains.compose.resources.stringResource

/** Test tags: the symbol list, its search field, a row and its star (suffix symbol id), the
 *  hide/show-list toggle and the full-screen button. */
const val SYM_LIST_TAG = "sym-list"
const val SYM_LIST_FIELD_TAG = "sym-list-field"
const val SYM_LIST_ROW_TAG = "sym-list-row-"
const val SYM_LIST_FAV_TAG = "sym-list-fav-"
const val SYM_LIST_TOGGLE_TAG = "sym-list-toggle"
const val CHART_FULL_TAG = "chart-full"

/** The Binary section: the symbol list, symbol tabs over the chart and the order ticket, the
 *  contracts dock below. Full screen leaves the chart alone. Hotkeys: ChartFull, Search (Cmd+K opens
 *  the list's search even while the list is hidden); the chart takes DrawTool and ClearMarks. */
@Composable
internal fun BinarySection(
    syms: List<Symbol>,
    tabs: List<SymTab>,
    active: Int,
    setTabs: (List<SymTab>, Int) -> Unit,
    hotkey: Hotkey?,
) {
    // Null when the active index has no tab or the tab's symbol is not in syms; the chart and
    // ticket are then left out.
    val sym = syms.firstOrNull { it.id == tabs.getOrNull(active)?.id }
    var full by remember { mutableStateOf(false) }
    // Counts Cmd+K presses; above 0 the list shows and focuses its search until a pick or Esc.
    var search by remember { mutableStateOf(0) }
    // A plain array, not state, keeps the last handled hotkey seq without causing recomposition. A
    // hotkey already present at first composition is not replayed: arriving with seq 5 stores 5,
    // so only seq 6 and later act.
    val seen = remember { intArrayOf(hotkey?.seq ?: 0) }
    LaunchedEffect(hotkey?.seq) {
        val h = hotkey?.takeIf { it.seq > seen[0] } ?: return@LaunchedEffect
        seen[0] = h.seq
        when (h.act) {
            // Search also leaves full screen, so the list it opens can be seen.
            Act.ChartFull -> full = !full
            Act.Search -> { full = false; search++ }
            else -> {}
        }
    }
    // Selects an open tab for the symbol, or appends one and selects it: tabs [3, 7] and open(9)
    // give [3, 7, 9] with index 2.
    fun open(id: Int) {
        val i = tabs.indexOfFirst { it.id == id }
        if (i >= 0) setTabs(tabs, i) else setTabs(tabs + SymTab(id), tabs.size)
    }
    Row(Modifier.fillMaxSize()) {
        // With the hide preference set, a pending Cmd+K still shows the list until a pick or Esc
        // resets search to 0.
        if (!full && (!DeskPrefs.hideSymbols || search > 0)) {
            SymbolList(syms, sym?.id, search, { open(it); search = 0 }) { search = 0 }
            VerticalDivider(color = MaterialTheme.colorScheme.outline)
        }
        Column(Modifier.weight(1f)) {
            if (!full) SymbolTabStrip(syms, tabs, active,
                onPick = { setTabs(tabs, it) },
                onClose = { i -> setTabs(tabs.filterIndexed { j, _ -> j != i }, if (i < active) active - 1 else active) },
                onAdd = ::open)
            Row(Modifier.fillMaxWidth().weight(1f)) {
                Column(Modifier.weight(1f)) {
                    // An interval change rewrites only the active tab and keeps the same
                    // selection.
                    if (sym != null) LiveChart(sym, tabs[active].interval, hotkey, full, { full = !full }) { iv ->
                        setTabs(tabs.mapIndexed { j, t -> if (j == active) t.copy(interval = iv) else t }, active)
                    }
                }
                if (sym != null && !full) OrderTicket(sym, hotkey)
            }
            if (!full) ContractsDock(syms, sym)
        }
    }
}

/** Symbols to open, favourites first: a search field (Enter opens the first hit, Esc leaves; it takes
 *  focus on each new [search] press), a star per row kept in DeskPrefs.favorites. */
@Composable
private fun SymbolList(syms: List<Symbol>, current: Int?, search: Int, onOpen: (Int) -> Unit, onDone: () -> Unit) {
    val cs = MaterialTheme.colorScheme
    var q by remember { mutableStateOf("") }
    val favs = DeskPrefs.favorites
    // The query and the codes both lose their slashes and are upper-cased, so "btc/u" matches
    // "BTC/USDT". A blank query keeps every symbol. The sort is stable, so favourites come first
    // and both groups keep the order of syms.
    fun hitsOf(q: String): List<Symbol> {
        val g = q.trim().replace("/", "").uppercase()
        return syms.filter { g.isEmpty() || it.code.replace("/", "").uppercase().contains(g) }.sortedByDescending { it.code in favs }
    }
    val focus = remember { FocusRequester() }
    // Each new press moves focus to the field; runCatching keeps a requestFocus that throws from
    // ending the effect.
    LaunchedEffect(search) { if (search > 0) runCatching { focus.requestFocus() } }
    Column(Modifier.width(212.dp).fillMaxHeight().background(cs.surface).padding(8.dp).testTag(SYM_LIST_TAG)) {
        Box(Modifier.fillMaxWidth().tile().padding(horizontal = 8.dp, vertical = 6.dp)) {
            // The placeholder label shows only while the query is empty.
            if (q.isEmpty()) ComposableSingletons.searchSymbolsLabel()
            BasicTextField(
                q, { q = it },
                Modifier.fillMaxWidth().focusRequester(focus).typingField()
                    .onPreviewKeyEvent { e ->
                        // The query as typed so far, even before the list has caught up with it.
                        symbolPickerKeyHandler(hitsOf(q), { q = ""; onDone() }, { q = ""; onOpen(it) }, e)
                    }
                    .testTag(SYM_LIST_FIELD_TAG),
                singleLine = true,
                textStyle = MaterialTheme.typography.bodySmall.copy(color = cs.onSurface),
                cursorBrush = SolidColor(cs.onSurface),
            )
        }
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(top = 4.dp)) {
            // The current symbol's row gets a tint and a semi-bold code.
            hitsOf(q).forEach { s ->
                val fav = s.code in favs
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(6.dp))
                        .background(if (s.id == current) cs.primary.copy(alpha = 0.12f) else Color.Transparent)
                        .clickable { onOpen(s.id) }.padding(horizontal = 6.dp, vertical = DeskPrefs.rowPadding.dp).testTag(SYM_LIST_ROW_TAG + s.id),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    CoinBadge(s.code, size = 16.dp)
                    Text(s.code, Modifier.weight(1f), style = MaterialTheme.typography.labelLarge, maxLines = 1, softWrap = false, overflow = TextOverflow.Ellipsis,
                        fontWeight = if (s.id == current) FontWeight.SemiBold else FontWeight.Normal)
                    // changeBp is in basis points, so 125 shows as "+1.25%" and -40 as "-0.40%".
                    // Zero also gets a plus sign.
                    if (s.changeAvailable) Text(
                        (if (s.changeBp >= 0) "+" else "") + "%.2f".format(s.changeBp / 100.0) + "%",
                        color = UpDown.of(s.changeBp.toLong()), style = MaterialTheme.typography.labelSmall,
                    )
                    // The star toggles the favourite by code, and the list re-sorts on the next
                    // composition.
                    Text(if (fav) "★" else "☆", Modifier.clip(RoundedCornerShape(50)).clickable { DeskPrefs.toggleFavorite(s.code) }
                        .testTag(SYM_LIST_FAV_TAG + s.id), color = if (fav) cs.primary else cs.onSurfaceVariant)
                }
            }
        }
    }
}

/** The symbol's header (the hide/show-list toggle, full screen and the price-alert bell at its
 *  right, the bell's panel over the chart) and live chart: ticks every second, bars of [interval] polled, the cached bars of the
 *  symbol and interval shown until the first poll answers. */
@Composable
internal fun LiveChart(
    sym: Symbol,
    interval: Interval,
    hotkey: Hotkey?,
    full: Boolean,
    onFull: () -> Unit,
    onInterval: (Interval) -> Unit,
) {
    // Keyed by symbol, so a new symbol starts with no ticks and shows loading again. The bars are
    // also keyed by interval.
    var ticks by remember(sym.id) { mutableStateOf<List<Tick>>(emptyList()) }
    var loading by remember(sym.id) { mutableStateOf(true) }
    var bars by remember(sym.id, interval) { mutableStateOf<List<Bar>>(emptyList()) }
    LaunchedEffect(sym.id) {
        var first = true
        while (true) {
            // first stays true until a load succeeds, so each retry after a failure still asks as
            // a first load.
            val r = runCatching { withContext(deskIo) { loadTicks(first, sym.id) } }
            r.onSuccess { first = false; ticks = it }
            // Any attempt that is not a cancellation ends loading, a failed one too, so the
            // placeholder stops waiting.
            if (r.exceptionOrNull() !is CancellationException) loading = false
            delay(Health.delayMs(1_000))
        }
    }
    LaunchedEffect(sym.id, interval) {
        // An interval without a wire form, such as the live line, polls no bars.
        val wire = interval.wire ?: return@LaunchedEffect
        val cache = Api.candleCache
        // Cached bars are used only while nothing has arrived, so a slower cache read cannot
        // overwrite a newer poll.
        withContext(deskIo) { cache?.get(sym.id, wire) }?.let { if (bars.isEmpty()) bars = it }
        var stored = false
        while (true) {
            // Only the first successful poll is written to the cache; later polls just refresh the
            // screen.
            runCatching { withContext(deskIo) { loadCandles(sym.id, wire).also { if (!stored) cache?.put(sym.id, wire, it) } } }
                .onSuccess { bars = it; stored = true }
            // S1 is polled every 2 s, M1 every 6 s and the rest every 30 s, each passed through
            // Health.delayMs.
            delay(Health.delayMs(when (interval) { Interval.S1 -> 2_000L; Interval.M1 -> 6_000L; else -> 30_000L }))
        }
    }
    val price = ticks.lastOrNull()?.price
    val cs = MaterialTheme.colorScheme
    val fullLabel = stringResource(Res.string.chart_full_screen)
    var alerts by remember(sym.id) { mutableStateOf(false) }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().background(cs.surface), verticalAlignment = Alignment.Top) {
                Column(Modifier.weight(1f)) { SymbolHeader(sym, price) }
                // The list toggle flips the preference and saves it at once. It is hidden in full
                // screen, where the list never shows.
                if (!full) TextButton(onClick = { DeskPrefs.hideSymbols = !DeskPrefs.hideSymbols; DeskPrefs.save() },
                    modifier = Modifier.padding(top = 6.dp).testTag(SYM_LIST_TOGGLE_TAG), content = ComposableSingletons.hideShowSymbolsLabel)
                Text(if (full) "⤡" else "⤢", Modifier.padding(top = 12.dp).clip(RoundedCornerShape(6.dp)).clickable(onClick = onFull)
                    .semantics { contentDescription = fullLabel }.padding(horizontal = 6.dp, vertical = 2.dp).testTag(CHART_FULL_TAG),
                    color = if (full) cs.primary else cs.onSurfaceVariant, style = MaterialTheme.typography.titleMedium)
                // The bell state is keyed by symbol, so switching symbols closes the panel.
                AlertBellButton(alerts, { alerts = !alerts }, Modifier.padding(top = 12.dp, end = 10.dp, start = 4.dp))
            }
            // The placeholder shows only while neither ticks nor bars have arrived.
            if (ticks.isEmpty() && bars.isEmpty()) ChartPlaceholder(loading, sym.id, Modifier.fillMaxSize())
            else CandleChart(ticks, sym.id, sym.scale, Modifier.fillMaxSize(),
                bars = bars, interval = interval, onIntervalChange = onInterval, code = sym.code, hotkey = hotkey)
        }
        // The bell's panel, over the chart under the bell.
        if (alerts) Box(Modifier.align(Alignment.TopEnd).padding(top = 44.dp, end = 8.dp).width(300.dp)) {
            // Before the first tick, the alert context takes the symbol's lastPrice as the current
            // price.
            val ctx = AlertCtx(crypto = true, code = sym.code, scale = sym.scale, cur = price ?: sym.lastPrice)
            // The panel gets load, add and delete actions, and a last callback that closes it.
            AlertPanel(ctx, { alertLoad(ctx) }, { raw, o -> alertAdd(ctx, raw, o) }, { Api.deleteAlert(it) }) { alerts = false }
        }
    }
}
