/*
 * Builds a trader "plaza" screen in Compose: filter controls, then either a card grid or a ranking
 * table of traders, with paging, local search and favourite stars. TradersPlaza owns all state: a
 * LaunchedEffect keyed on the period and a retry counter loads the first page and the favourite
 * ids together, and later pages are appended through the Show-more callback. Search,
 * favourites-only and sort never go to the server; they filter and order only the rows already
 * loaded, on every recomposition. Stars flip at once and are saved in a launched coroutine. The
 * same state holders are passed to the paging and favourite helpers so they can write results
 * back.
 */
package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.copy_trade
import net.telnoza.desktop.generated.favorites_only
import net.telnoza.desktop.generated.followers_6cea
import net.telnoza.desktop.generated.following
import net.telnoza.desktop.generated.last_30_days
import net.telnoza.desktop.generated.last_6_months
import net.telnoza.desktop.generated.last_7_days
import net.telnoza.desktop.generated.last_90_days
import net.telnoza.desktop.generated.last_year
import net.telnoza.desktop.generated.max_drawdown
import net.telnoza.desktop.generated.no_matching_traders
import net.telnoza.desktop.generated.no_traders_yet
import net.telnoza.desktop.generated.pnl
import net.telnoza.desktop.generated.profit_share
import net.telnoza.desktop.generated.roi
import net.telnoza.desktop.generated.search_traders
import net.telnoza.desktop.generated.settled
import net.telnoza.desktop.generated.sharpe_ratio
import net.telnoza.desktop.generated.show_more
import net.telnoza.desktop.generated.signin_required
import net.telnoza.desktop.generated.simulate_follow
import net.telnoza.desktop.generated.sort
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.terms_privacy
import net.telnoza.desktop.generated.win_rate
import net.telnoza.shared.Fmt
import net.telnoza.shared.Money
import net.telnoza.shared.PlazaSort
import net.telnoza.shared.Trader
import net.telnoza.shared.TradersPage
import net.telnoza.shared.periodSettled
import net.telnoza.shared.periodWinRateBp
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.stringResource

/**
 * Test-tag prefixes: the composables below append a tab index, trader id, sort enum name or day
 * count (for example plaza-period-90 or plaza-sort-SHARPE), while the search, favourites-only and
 * more tags are used bare.
 */
const val PLAZA_TAB_TAG = "plaza-tab-" // + index
const val PLAZA_CARD_TAG = "plaza-card-"
const val PLAZA_SIM_TAG = "plaza-sim-"
const val PLAZA_COPY_TAG = "plaza-copy-"
const val PLAZA_FAV_TAG = "plaza-fav-"
const val PLAZA_SEARCH_TAG = "plaza-search"
const val PLAZA_SORT_TAG = "plaza-sort-"
const val PLAZA_FAV_ONLY_TAG = "plaza-fav-only"
const val PLAZA_SPARK_TAG = "plaza-spark-"
const val PLAZA_PERIOD_TAG = "plaza-period-"
const val PLAZA_SHARE_TAG = "plaza-share-"

/**
 * Switches the "Simulate & follow" button on the trader cards.
 */
var SIM_FOLLOW_UI = false

/**
 * Stat tags take the trader id plus a dash, then a suffix such as pnl, dd or sharpe, giving for
 * example plaza-stat-42-dd.
 */
const val PLAZA_RETURN_TAG = "plaza-return-"
const val PLAZA_STAT_TAG = "plaza-stat-"
const val PLAZA_MORE_TAG = "plaza-more"

// The label for a period of d days; any unlisted length falls back to 30 days.
@Composable
fun traderPeriodLabel(d: Int): String =
    stringResource(
        when (d) {
            // 30 has no branch of its own; it reaches the else label, as does any other count such
            // as 14.
            7 -> Res.string.last_7_days
            90 -> Res.string.last_90_days
            180 -> Res.string.last_6_months
            365 -> Res.string.last_year
            else -> Res.string.last_30_days
        },
    )

/**
 * A horizontal row of tabs whose selection is owned by the caller: index on is drawn bold with a
 * primary underline, and a click only reports its index through onPick. If on is out of range, no
 * tab is highlighted.
 */
@Composable
fun PlazaTabs(
    labels: List<String>,
    on: Int,
    onPick: (Int) -> Unit,
) {
    val cs = MaterialTheme.colorScheme
    Row(horizontalArrangement = Arrangement.spacedBy(22.dp)) {
        labels.forEachIndexed { i, l ->
            Column(
                // Each tab is a selectable node with the tab role, tagged by its index.
                modifier =
                    Modifier
                        .selectable(
                            selected = on == i,
                            role = Role.Tab,
                            onClick = { onPick(i) },
                        )
                        .testTag(PLAZA_TAB_TAG + i),
            ) {
                Text(
                    l,
                    color = if (on == i) cs.onSurface else cs.onSurfaceVariant,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = if (on == i) FontWeight.SemiBold else FontWeight.Normal,
                )
                // The underline box is always laid out and only turns transparent when unselected,
                // so selecting a tab never changes the tab's height.
                Box(
                    Modifier
                        .padding(top = 4.dp)
                        .size(width = 28.dp, height = 2.dp)
                        .background(if (on == i) cs.primary else Color.Transparent),
                )
            }
        }
    }
}

// Sort options offered only when a period list is available.
private val STATS_SORTS = setOf(PlazaSort.DRAWDOWN, PlazaSort.SHARPE, PlazaSort.FOLLOWERS, PlazaSort.SETTLED)

// Filter bar: period chips, sort chips, search field and favourites toggle.
@Composable
fun PlazaFilters(
    query: String, onQuery: (String) -> Unit,
    sort: PlazaSort, onSort: (PlazaSort) -> Unit,
    favOnly: Boolean, onFavOnly: (Boolean) -> Unit,
    period: Int = 30, periods: List<Int> = emptyList(), onPeriod: (Int) -> Unit = {},
) {
    val cs = MaterialTheme.colorScheme
    // rich is true whenever any period is supplied; it turns on both the period chip row and the
    // four stats-based sort chips.
    val rich = periods.isNotEmpty()
    // Period row.
    if (rich) PlazaPeriods(period, periods, onPeriod)
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(Res.string.sort), color = cs.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
        Row(Modifier.clip(RoundedCornerShape(8.dp)).border(1.dp, cs.outline, RoundedCornerShape(8.dp)).background(cs.surface)) {
            // The list order is the chip order; without periods, the filter drops the STATS_SORTS
            // entries and leaves only ROI, PnL and win rate.
            listOf(
                PlazaSort.RETURN to stringResource(Res.string.roi),
                PlazaSort.PNL to stringResource(Res.string.pnl),
                PlazaSort.WIN_RATE to stringResource(Res.string.win_rate),
                PlazaSort.DRAWDOWN to stringResource(Res.string.max_drawdown),
                PlazaSort.SHARPE to stringResource(Res.string.sharpe_ratio),
                PlazaSort.FOLLOWERS to stringResource(Res.string.followers_6cea),
                PlazaSort.SETTLED to stringResource(Res.string.settled),
            ).filter { rich || it.first !in STATS_SORTS }.forEach { (s, l) ->
                val on = s == sort
                // The background comes before clickable and padding, so the highlight and the
                // click target both cover the padded chip area.
                Text(l, modifier = Modifier.background(if (on) cs.primary.copy(alpha = 0.10f) else Color.Transparent)
                    .clickable { onSort(s) }.padding(horizontal = 12.dp, vertical = 7.dp).testTag(PLAZA_SORT_TAG + s.name),
                    color = if (on) cs.primary else cs.onSurfaceVariant,
                    fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal,
                    style = MaterialTheme.typography.labelLarge)
            }
        }
        // Search field with a placeholder while the query is empty.
        Box(Modifier.width(240.dp)
            .clip(RoundedCornerShape(8.dp)).border(1.dp, cs.outline, RoundedCornerShape(8.dp)).background(cs.surface)
            .padding(horizontal = 12.dp, vertical = 7.dp)) {
            // The Box stacks its children, so this placeholder sits under the text field and
            // vanishes as soon as the hoisted query has a character.
            if (query.isEmpty()) Text("🔍 " + stringResource(Res.string.search_traders),
                color = cs.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            // The field is fully hoisted: it shows only the query the caller passes back after
            // onQuery.
            BasicTextField(query, onQuery, modifier = Modifier.fillMaxWidth().typingField().testTag(PLAZA_SEARCH_TAG),
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = cs.onSurface), singleLine = true,
                cursorBrush = SolidColor(cs.onSurface))
        }
        // The weighted spacer takes the leftover width and pushes the favourites toggle to the
        // right edge.
        Spacer(Modifier.weight(1f))
        // Favorites-only toggle.
        Text((if (favOnly) "★ " else "☆ ") + stringResource(Res.string.favorites_only),
            modifier = Modifier.clip(RoundedCornerShape(8.dp))
                .border(1.dp, if (favOnly) cs.primary else cs.outline, RoundedCornerShape(8.dp))
                .background(cs.surface).clickable { onFavOnly(!favOnly) }.padding(horizontal = 12.dp, vertical = 7.dp).testTag(PLAZA_FAV_ONLY_TAG),
            color = if (favOnly) cs.primary else cs.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
    }
}

/** The period chips; [onPeriod] gets the picked day count. */
@Composable
internal fun PlazaPeriods(period: Int, periods: List<Int>, onPeriod: (Int) -> Unit) {
    val cs = MaterialTheme.colorScheme
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Chips keep the given order; if period is not in the list, no chip is highlighted.
        periods.forEach { d ->
            val on = d == period
            // RoundedCornerShape(50) is a percentage, so each chip is pill-shaped.
            Text(traderPeriodLabel(d),
                modifier = Modifier.clip(RoundedCornerShape(50))
                    .background(if (on) cs.primary.copy(alpha = 0.10f) else Color.Transparent)
                    .clickable { onPeriod(d) }
                    .padding(horizontal = 12.dp, vertical = 5.dp)
                    .testTag(PLAZA_PERIOD_TAG + d),
                color = if (on) cs.primary else cs.onSurfaceVariant,
                fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal,
                style = MaterialTheme.typography.labelLarge)
        }
    }
}

/**
 * Shows traders as an adaptive card grid, or a dim message when there are none; after the cards
 * come an optional Show-more row and always the terms footer.
 */
@Composable
fun PlazaGrid(
    rows: List<Trader>,
    anyAtAll: Boolean,
    favs: Set<Long>,
    followingIds: Set<Long>,
    onOpen: (Long) -> Unit,
    onCopy: (Long) -> Unit,
    onFav: (Long, Boolean) -> Unit,
    modifier: Modifier = Modifier,
    onSim: ((Long) -> Unit)? = onOpen,   // defaults to open; caller overrides to launch sim
    period: Int = 30,   // the selected window the tiles display
    more: (() -> Unit)? = null,   // non-null => render the Show-more footer
    moreBusy: Boolean = false,    // paging in progress -> button shows disabled
) {
    // anyAtAll is true when loaded data exists, so an empty rows list then means the filters hid
    // everything.
    if (rows.isEmpty()) {
        // Distinguish "there is nothing at all" from "nothing matches the
        // current filters", based on whether there's anything in the data.
        Dim(
            stringResource(if (anyAtAll) Res.string.no_matching_traders else Res.string.no_traders_yet),
            Modifier.padding(top = 16.dp),
        )
        // Returning early also skips the terms footer, which therefore appears only with at least
        // one card.
        return
    }
    // Adaptive tiles self-size: ~270dp each, the grid adapts the column
    // count to the available width.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(270.dp),
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Keys must be unique in a lazy grid; keying by id keeps each card's state attached to its
        // trader across re-sorts. A null onSim makes the Simulate button do nothing.
        items(rows, key = { it.id }) { t ->
            PlazaCard(
                t = t,
                following = t.id in followingIds,
                fav = t.id in favs,
                onOpen = { onOpen(t.id) },
                onCopy = { onCopy(t.id) },
                onFav = { onFav(t.id, it) },
                onSim = { onSim?.invoke(t.id) },
                period = period,
            )
        }
        // Show-more footer — a grid item spanning the full row, so it sits
        // after the last tile and before the closing footer.
        if (more != null) {
            // maxLineSpan makes this item fill a whole row whatever column count the adaptive grid
            // picks.
            item(span = { GridItemSpan(maxLineSpan) }) {
                TextButton(
                    onClick = more, enabled = !moreBusy,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // While busy, the button is disabled and shows a spinner instead of its label,
                    // so it can't start a second page request.
                    if (moreBusy) CircularProgressIndicator(strokeWidth = 2.dp)
                    else Text(stringResource(Res.string.show_more))
                }
            }
        }
        // The footer is always the last grid item.
        item(span = { GridItemSpan(maxLineSpan) }) { PlazaFooter() }
    }
}

/** The grid's closing line: the terms and privacy note, centred under the last tiles. */
@Composable
internal fun PlazaFooter() {
    // A full-width Box lets the note centre under the grid whatever its column count.
    Box(Modifier.fillMaxWidth().padding(vertical = 12.dp), contentAlignment = Alignment.Center) {
        Dim(stringResource(Res.string.terms_privacy))
    }
}

/** The periods the plaza offers, in days. */
internal val PLAZA_PERIODS = listOf(7, 30, 90, 180, 365)

/**
 * The plaza host: the filters over the pages loaded so far, shown as cards or as the ranking
 * [table]. [loadPage] serves (period, from); search, favourites-only and sort work on the loaded rows.
 * [setFav] saves a star.
 */
@Composable
internal fun TradersPlaza(
    table: Boolean,
    followingIds: Set<Long>,
    onOpen: (Long) -> Unit,
    onCopy: (Long) -> Unit,
    loadPage: suspend (period: Int, from: Int) -> TradersPage,
    loadFavIds: suspend () -> Set<Long>,
    setFav: suspend (Long, Boolean) -> Unit,
) {
    // The fallback message is resolved here, during composition, because stringResource can't be
    // called from the coroutine callbacks that need it.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    // The scope belongs to this composition, so paging and favourite saves launched from it are
    // cancelled when the plaza leaves the screen.
    val scope = rememberCoroutineScope()
    // These are kept as MutableState objects rather than delegated vars so they can be passed to
    // loadTradersPage, loadMoreTraders and toggleFavorite, which write to them.
    val period = remember { mutableStateOf(30) }
    val rows = remember { mutableStateOf<List<Trader>>(emptyList()) }
    // matched is the total count the server reports for the period; served counts rows received so
    // far. Together they decide whether Show more appears.
    val matched = remember { mutableStateOf(0) }
    val served = remember { mutableStateOf(0) }
    val exhausted = remember { mutableStateOf(false) }
    val loadingMore = remember { mutableStateOf(false) }
    val failure = remember { mutableStateOf<String?>(null) }
    val favs = remember { mutableStateOf<Set<Long>>(emptySet()) }
    var query by remember { mutableStateOf("") }
    var sort by remember { mutableStateOf(PlazaSort.RETURN) }
    var favOnly by remember { mutableStateOf(false) }
    // tries is an effect key, so bumping it reruns the load even when the period hasn't changed.
    var tries by remember { mutableStateOf(0) }
    // A new period starts again from its first page.
    LaunchedEffect(period.value, tries) {
        // Clearing the error first removes the failure row as soon as a reload starts.
        failure.value = null
        // The page and the favourite ids load in sequence inside one runCatching, so if either
        // fails, neither result is applied.
        runCatching { withContext(deskIo) { loadTradersPage(loadPage, period) to loadFavs(loadFavIds) } }
            .onSuccess { (pg, f) ->
                rows.value = pg.items; matched.value = pg.matched; served.value = pg.items.size
                exhausted.value = false; favs.value = f
            }
            .onFailure { if (it !is CancellationException) failure.value = userText(it, generic) }
    }
    // Recomputed on each recomposition from the loaded rows only: the favourites filter, then a
    // case-insensitive match of the trimmed query inside the nickname. An empty query matches
    // everyone, and " ann " finds "Joanna". The result is ordered by the chosen PlazaSort's sort.
    val shown = sort.sort(rows.value.filter { (!favOnly || it.id in favs.value) && it.nickname.contains(query.trim(), true) })
    // Paging is offered only while rows remain: with matched 45 and served 20 the callback exists,
    // and once served reaches 45 (or exhausted is set) it becomes null and the button disappears.
    val more: (() -> Unit)? = if (exhausted.value || served.value >= matched.value) null else ({
        // loadingMore is set before the launch so the button shows as busy on the next frame. The
        // helper gets both the requested period value and the live period state.
        loadingMore.value = true
        scope.launch { loadMoreTraders(served, loadPage, period.value, period, rows, matched, exhausted, generic, failure, loadingMore) }
    })
    // The star flips at once; toggleFavorite puts it back if the server refuses.
    val onFav: (Long, Boolean) -> Unit = { id, on ->
        favs.value = if (on) favs.value + id else favs.value - id
        scope.launch { toggleFavorite(setFav, id, on, generic, favs, failure) }
    }
    // The filters sit above the failure row and the table or grid, all in one column.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The trailing lambda is onPeriod; writing period.value restarts the LaunchedEffect, which
        // reloads from the first page.
        PlazaFilters(query, { query = it }, sort, { sort = it }, favOnly, { favOnly = it }, period.value, PLAZA_PERIODS) {
            period.value = it
        }
        // The retry action bumps tries, which reruns the load for the current period.
        failure.value?.let { FailedRow(it) { tries++ } }
        // anyAtAll is judged on the unfiltered rows. The table gets no favourites or star
        // callback, so stars exist only on the cards.
        if (table) RankingTable(shown, rows.value.isNotEmpty(), followingIds, onOpen, onCopy, more, loadingMore.value)
        else PlazaGrid(shown, rows.value.isNotEmpty(), favs.value, followingIds, onOpen, onCopy, onFav,
            Modifier.fillMaxSize(), period = period.value, more = more, moreBusy = loadingMore.value)
    }
}

/** The ranking: one row a trader with the 30-day figures, under the `headRowLabels` header. */
@Composable
private fun RankingTable(
    rows: List<Trader>, anyAtAll: Boolean, followingIds: Set<Long>,
    onOpen: (Long) -> Unit, onCopy: (Long) -> Unit, more: (() -> Unit)?, moreBusy: Boolean,
) {
    // The same empty-state rule as the grid, and again the footer is skipped.
    if (rows.isEmpty()) {
        Dim(stringResource(if (anyAtAll) Res.string.no_matching_traders else Res.string.no_traders_yet), Modifier.padding(top = 16.dp))
        return
    }
    // The header is the first lazy item, so it scrolls away with the rows.
    LazyColumn(Modifier.fillMaxSize()) {
        item {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically,
                content = ComposableSingletons.headRowLabels)
        }
        // The rank i + 1 is the position in the filtered and sorted list, so it changes with the
        // search and sort.
        itemsIndexed(rows, key = { _, t -> t.id }) { i, t ->
            val name = t.nickname.ifEmpty { "#${t.id}" }
            // n, the 30-day settled count, gates the return and win-rate cells; with no settled
            // bets they show a dash.
            val n = t.settled30
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).clickable { onOpen(t.id) }
                    .padding(horizontal = 8.dp, vertical = DeskPrefs.rowPadding.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                NumCell("${i + 1}", RANK_COL, TextAlign.Start)
                Row(Modifier.weight(1f).widthIn(min = TRADER_COL_MIN), verticalAlignment = Alignment.CenterVertically) {
                    TraderAvatar(t.id, name)
                    Text(name, Modifier.padding(start = 8.dp), maxLines = 1, overflow = TextOverflow.Ellipsis,
                        fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
                }
                NumCell(if (n > 0) Fmt.pct(t.return30Bp) else "—", 110.dp, color = if (n > 0) UpDown.of(t.return30Bp) else Color.Unspecified)
                Box(Modifier.width(SPARK_COL).height(24.dp).padding(start = 16.dp)) { SparkLine(t.spark, Modifier.fillMaxSize()) }
                // Win rate in basis points, rounded half up: 2 wins out of 3 gives (20000 + 1) / 3
                // = 6667. The 10000L literal makes the product a Long, and the division runs only
                // when n > 0.
                NumCell(if (n > 0) Fmt.pct(((t.wins30 * 10000L + n / 2) / n).toInt()) else "—", 90.dp)
                NumCell("$n", 64.dp)
                NumCell("${t.followers}", 72.dp)
                // A trader already followed gets a pill; otherwise a copy button appears, disabled
                // while LocalDemo is true.
                Box(Modifier.width(COPY_COL), contentAlignment = Alignment.CenterEnd) {
                    if (t.id in followingIds) StatusPill(stringResource(Res.string.following), UpDown.up())
                    else OutlinedButton(onClick = { onCopy(t.id) }, enabled = !LocalDemo.current,
                        contentPadding = PaddingValues(horizontal = 10.dp),
                        content = ComposableSingletons.copyTradeOutlinedLabel)
                }
            }
        }
        // Unlike the grid, this button shows no spinner; it is only disabled while a page loads.
        if (more != null) item {
            TextButton(onClick = more, enabled = !moreBusy, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(Res.string.show_more))
            }
        }
        item { PlazaFooter() }
    }
}

/** A figure cell of the ranking, as wide as its [HeadCell]. */
@Composable
internal fun NumCell(text: String, width: Dp, align: TextAlign = TextAlign.End, color: Color = Color.Unspecified) {
    // The fixed width keeps each figure aligned under its header column; figures stay on one line
    // and align to the end by default.
    Text(text, Modifier.width(width), color = color, textAlign = align, maxLines = 1, style = MaterialTheme.typography.bodySmall)
}

/** Ranking and period choices for the plaza. */
enum class PlazaRankBy { RETURN_, WINRATE, SHARPE, FOLLOWERS }
/**
 * Each period except ALL maps to its day count through days.
 */
enum class PlazaPeriod { D7, D30, D90, ALL }

val PlazaPeriod.days: Int
  get() = when (this) {
    PlazaPeriod.D7 -> 7
    PlazaPeriod.D30 -> 30
    PlazaPeriod.D90 -> 90
    // ALL has no day count and yields 0.
    PlazaPeriod.ALL -> 0
  }

/**
 * Ten colour values stored as Long; avatarColor picks one per trader id.
 */
val AvatarColors = listOf(
  0xFFD9A441L, 0xFF4FD1C5L, 0xFFF4845FL, 0xFF7EB6FFL, 0xFFB98CF5L,
  0xFF5BD17AL, 0xFFFF8FB1L, 0xFF9AE6B4L, 0xFFC9A0DCL, 0xFF8FC9FFL,
)

/**
 * The double modulo keeps the index in 0..9 for negative ids too: -3 % 10 is -3, plus 10 gives 7,
 * and 7 % 10 is 7; id 23 gives 3.
 */
fun avatarColor(id: Long): Long =
  AvatarColors[(((id % AvatarColors.size) + AvatarColors.size) % AvatarColors.size).toInt()]

/**
 * One trader card: a header with avatar, name, id, profit share and star; then the period return
 * with a sparkline; then two rows of metrics; then the copy or following action, plus Simulate
 * when SIM_FOLLOW_UI is on. The card shows the trader by traderId, and clicking anywhere outside
 * the buttons calls onOpen.
 */
@Composable
internal fun PlazaCard(
  t: Trader,
  period: Int,
  fav: Boolean,
  following: Boolean,
  onOpen: () -> Unit,
  onCopy: () -> Unit,
  onFav: (Boolean) -> Unit,
  /** "Simulate & follow" action; opens the trader like the card itself unless given. */
  onSim: () -> Unit = onOpen,
) {
  val cs = MaterialTheme.colorScheme
  // Without a nickname, the card shows "#" followed by the traderId.
  val name = t.nickname.ifEmpty { "#${t.traderId}" }
  Column(
    modifier = Modifier
      .clip(RoundedCornerShape(12.dp))
      .border(1.dp, cs.outline, RoundedCornerShape(12.dp))
      .background(cs.surface)
      .clickable(onClick = onOpen)
      .padding(14.dp)
      .testTag(PLAZA_CARD_TAG + t.traderId),
    verticalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    Row(verticalAlignment = Alignment.CenterVertically) {
      TraderAvatar(t.traderId, name)
      Column(Modifier.weight(1f).padding(start = 10.dp)) {
        Text(
          name,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
          style = MaterialTheme.typography.bodyLarge,
          fontWeight = FontWeight.SemiBold,
        )
        Text(
          "ID ${t.traderId} · ${stringResource(Res.string.profit_share)} ${Fmt.pct(t.shareBp)}",
          style = MaterialTheme.typography.labelSmall,
          color = cs.onSurfaceVariant,
          maxLines = 1,
          modifier = Modifier.testTag(PLAZA_SHARE_TAG + t.traderId),
        )
      }
      // The star only reports the opposite of the fav it was given; the caller decides the new
      // state.
      Text(
        if (fav) "★" else "☆",
        modifier = Modifier.clip(RoundedCornerShape(6.dp)).clickable { onFav(!fav) }.padding(4.dp)
          .testTag(PLAZA_FAV_TAG + t.traderId),
        style = MaterialTheme.typography.titleMedium,
        color = if (fav) Color(0xFFD4A017) else cs.onSurfaceVariant,
      )
    }

    // Headline return for the selected period + sparkline. Uses the period
    // stats when present, otherwise the 30-day return.
    val st = t.stats
    // n is the settled count for the shown period; zero turns most figures into dashes.
    val n = t.periodSettled()
    Row(verticalAlignment = Alignment.Bottom) {
      Column(Modifier.weight(1f)) {
        // The label names the selected period only when period stats exist; otherwise it says 30
        // days, matching the 30-day return used below.
        Text(
          "${stringResource(Res.string.roi)} · ${traderPeriodLabel(if (st != null) period else 30)}",
          style = MaterialTheme.typography.labelSmall,
          color = cs.onSurfaceVariant,
        )
        // The return is in basis points: 1234 becomes 12.34.
        val bp = if (st != null) st.returnBp else t.return30Bp
        val pct = bp / 100.0
        // A non-negative return gets a plus: 1234 bp shows "+12.34%", 0 shows "+0.00%" and -50
        // shows "-0.50%".
        Text(
          if (n > 0) "${if (pct >= 0) "+" else ""}${"%.2f".format(pct)}%" else "—",
          style = MaterialTheme.typography.headlineSmall,
          fontWeight = FontWeight.Bold,
          color = when {
            // With nothing settled the dash is greyed; otherwise the colour follows the sign.
            n == 0 -> cs.onSurfaceVariant
            pct >= 0 -> UpDown.up()
            else -> UpDown.down()
          },
          modifier = Modifier.testTag(PLAZA_RETURN_TAG + t.traderId),
        )
      }
      // Sparkline only when there are settled bets and at least two points.
      if (n > 0 && t.spark.size >= 2) {
        // A line needs at least two points, hence the size check above.
        SparkLine(
          t.spark,
          Modifier.width(110.dp).height(34.dp).testTag(PLAZA_SPARK_TAG + t.traderId),
          stroke = 2f,
        )
      }
    }

    // Metric grid; unavailable values show a dash.
    val tag = "$PLAZA_STAT_TAG${t.traderId}-"
    // Metrics sit three to a row in equal-weight cells, so the columns line up across both rows.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
      PlazaStat(
        stringResource(Res.string.pnl),
        if (st != null && n > 0) {
          // The sign is written separately and Money.usd gets the absolute value, so a loss reads
          // "−" (U+2212) followed by the amount.
          val p = st.pnl
          val mag = Money.usd(kotlin.math.abs(p))
          (if (p >= 0) "+" else "−") + mag
        } else {
          "—"
        },
        modifier = Modifier.weight(1f).testTag("${tag}pnl"),
        tint = if (st != null && n > 0) (if (st.pnl >= 0) UpDown.up() else UpDown.down()) else null,
      )
      // Win rate comes from periodWinRateBp whether or not period stats exist; only the n > 0
      // check gates it.
      PlazaStat(
        stringResource(Res.string.win_rate),
        if (n > 0) Fmt.pct(t.periodWinRateBp()) else "—",
        modifier = Modifier.weight(1f),
      )
      // Drawdown, like PnL, needs both period stats and at least one settled bet.
      PlazaStat(
        stringResource(Res.string.max_drawdown),
        if (st != null && n > 0) Fmt.pct(st.maxDrawdownBp) else "—",
        modifier = Modifier.weight(1f).testTag("${tag}dd"),
      )
    }
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
      // Sharpe depends only on stats and their sharpe value, not on n, so it can show while other
      // cells are dashes.
      PlazaStat(
        stringResource(Res.string.sharpe_ratio),
        st?.sharpe?.let { "%.2f".format(it) } ?: "—",
        modifier = Modifier.weight(1f).testTag("${tag}sharpe"),
      )
      // The settled count always shows, including 0.
      PlazaStat(stringResource(Res.string.settled), n.toString(), modifier = Modifier.weight(1f))
      PlazaStat(stringResource(Res.string.followers_6cea), t.followers.toString(), modifier = Modifier.weight(1f))
    }

    // Actions: a "following" pill or the copy button (disabled in demo mode),
    // plus the Simulate button while SIM_FOLLOW_UI is on.
    Row(
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.Top,
    ) {
      // Both branches take weight 1 and height 34dp, so the pill and the button occupy the same
      // slot.
      if (following) {
        Box(modifier = Modifier.weight(1f).height(34.dp), contentAlignment = Alignment.Center) {
          StatusPill(stringResource(Res.string.following), UpDown.up())
        }
      } else {
        Button(
          onClick = onCopy,
          modifier = Modifier.weight(1f).height(34.dp).testTag(PLAZA_COPY_TAG + t.traderId),
          contentPadding = PaddingValues(0.dp),
          shape = RoundedCornerShape(8.dp),
          enabled = !LocalDemo.current,
        ) {
          // In demo mode the disabled button says sign-in required instead of copy trade.
          Text(
            if (LocalDemo.current) stringResource(Res.string.signin_required) else stringResource(Res.string.copy_trade),
            style = MaterialTheme.typography.labelMedium,
          )
        }
      }
      // Social-follow surface — only when SIM_FOLLOW_UI is live.
      if (SIM_FOLLOW_UI) {
        // This button is shown only while SIM_FOLLOW_UI is true at recomposition; it shares the
        // row equally with the copy slot.
        OutlinedButton(
          onClick = onSim,
          modifier = Modifier.weight(1f).height(34.dp).testTag(PLAZA_SIM_TAG + t.traderId),
          contentPadding = PaddingValues(0.dp),
          shape = RoundedCornerShape(8.dp),
        ) { Text(stringResource(Res.string.simulate_follow), style = MaterialTheme.typography.labelMedium) }
      }
    }
  }
}

/** Label-over-value cell for the card's metric grid; the optional [tint]
 *  colours the value. */
@Composable
private fun PlazaStat(k: String, v: String, modifier: Modifier = Modifier, tint: Color? = null) {
  // A small label sits over its value; the optional tint colours only the value.
  val cs = MaterialTheme.colorScheme
  // The end padding keeps neighbouring cells in a metric row apart.
  Column(modifier.padding(end = 6.dp)) {
    Text(k, color = cs.onSurfaceVariant, style = MaterialTheme.typography.labelSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
    // With no wrapping and one line, a long value is clipped rather than wrapping.
    Text(
      v,
      style = MaterialTheme.typography.bodySmall,
      fontWeight = FontWeight.Medium,
      color = tint ?: Color.Unspecified,
      softWrap = false,
      maxLines = 1,
    )
  }
}

/**
 * A LazyGridScope extension that adds one card per trader keyed by traderId, then an optional
 * full-width Load more row. Callbacks receive the whole Trader instead of an id.
 */
private fun LazyGridScope.plazaGridContent(
    rows: List<Trader>, more: (() -> Unit)?, moreBusy: Boolean,
    period: Int, followingIds: Set<Long>, favs: Set<Long>,
    openDetail: (Trader) -> Unit, runCopy: (Trader) -> Unit,
    follow: (Trader, Boolean) -> Unit, sim: ((Trader) -> Unit)?,
) {
    // No per-item span, so every card takes one cell.
    items(rows, key = { it.traderId }) { t ->
        PlazaCard(t, period, t.traderId in favs, t.traderId in followingIds, { openDetail(t) }, { runCopy(t) }, { follow(t, it) }, { sim?.invoke(t) })
    }
    if (more != null) {
        // The button is centred in a full-width cell and disabled while busy, with no spinner.
        item(span = { GridItemSpan(maxLineSpan) }) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                OutlinedButton(
                    onClick = more,
                    enabled = !moreBusy,
                    modifier = Modifier.testTag(PLAZA_MORE_TAG),
                ) {
                    Text("Load more")
                }
            }
        }
    }
}

// Helpers that re-invoke the grid, card and stat composables with their captured arguments.
@Composable
private fun plazaGridLambda2(
    rows: List<Trader>, anyAtAll: Boolean, favs: Set<Long>, followingIds: Set<Long>,
    onOpen: (Long) -> Unit, onCopy: (Long) -> Unit, onFav: (Long, Boolean) -> Unit,
    modifier: Modifier, onSim: (Long) -> Unit, period: Int, more: () -> Unit, moreBusy: Boolean
) {
    // Arguments are positional, so they must stay in PlazaGrid's parameter order, where modifier
    // comes before onSim.
    PlazaGrid(rows, anyAtAll, favs, followingIds, onOpen, onCopy, onFav, modifier, onSim, period, more, moreBusy)
}

@Composable
private fun plazaCardLambda2(
    t: Trader, period: Int, fav: Boolean, following: Boolean,
    onOpen: () -> Unit, onCopy: () -> Unit, onFav: (Boolean) -> Unit,
    onSim: () -> Unit
) {
    // Positional order again: fav comes before following, as PlazaCard declares them.
    PlazaCard(t, period, fav, following, onOpen, onCopy, onFav, onSim)
}

@Composable
private fun plazaStatLambda1(k: String, v: String, modifier: Modifier, tint: Color?) {
    // Forwards the four values unchanged to PlazaStat.
    PlazaStat(k, v, modifier, tint)
}
