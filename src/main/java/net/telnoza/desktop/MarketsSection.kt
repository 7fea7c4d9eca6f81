/*
 * Builds the desktop Markets screen in Compose: a left pane of series tiles, opened rounds and
 * market cards, and a right side that shows either the markets list or one market's detail. The
 * `picked` state made in MarketsSection is handed to the pane, the list and the detail; writing an
 * id into it swaps the right side to that market, and writing null goes back to the list. Each
 * loader runs in a `LaunchedEffect`, mostly polling on `deskIo`, and keeps a failure text plus a
 * counter that a retry bumps to restart the effect. The detail stacks history, ticket and
 * discussion, and the ticket bumps the detail's `reload` counter after an order or a sale so that
 * the market and positions refetch at once. PmHoldings lists positions for the Positions section
 * and jumps back here through `DeskLink`.
 */
package net.telnoza.desktop

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import java.util.UUID
import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.Send
import net.telnoza.desktop.generated.all_time
import net.telnoza.desktop.generated.already_done_nothing_was_sent_twice
import net.telnoza.desktop.generated.back
import net.telnoza.desktop.generated.confirm_order
import net.telnoza.desktop.generated.hot
import net.telnoza.desktop.generated.last_7_days
import net.telnoza.desktop.generated.liquidity
import net.telnoza.desktop.generated.load_more
import net.telnoza.desktop.generated.loading
import net.telnoza.desktop.generated.markets
import net.telnoza.desktop.generated.new_posts
import net.telnoza.desktop.generated.no_open_predictions_yet
import net.telnoza.desktop.generated.order_placed
import net.telnoza.desktop.generated.positions
import net.telnoza.desktop.generated.prediction_markets
import net.telnoza.desktop.generated.price
import net.telnoza.desktop.generated.probability
import net.telnoza.desktop.generated.remove
import net.telnoza.desktop.generated.report
import net.telnoza.desktop.generated.sell
import net.telnoza.desktop.generated.sold_n_position_for_amt
import net.telnoza.desktop.generated.stake_8f52
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.thanks_the_post_was_reported
import net.telnoza.desktop.generated.the_order_may_not_have_gone_through_che
import net.telnoza.desktop.generated.today_17e8
import net.telnoza.desktop.generated.under_review
import net.telnoza.desktop.generated.volume
import net.telnoza.desktop.generated.your_post_is_held_for_review
import net.telnoza.shared.Api
import net.telnoza.shared.DateFmt
import net.telnoza.shared.Dest
import net.telnoza.shared.Fmt
import net.telnoza.shared.Health
import net.telnoza.shared.HistPoint
import net.telnoza.shared.Idem
import net.telnoza.shared.Market
import net.telnoza.shared.Money
import net.telnoza.shared.Pm
import net.telnoza.shared.PmCardStatus
import net.telnoza.shared.PmMarket
import net.telnoza.shared.PmPosition
import net.telnoza.shared.PmPost
import net.telnoza.shared.PmPostPage
import net.telnoza.shared.PmRounds
import net.telnoza.shared.PmSeries
import net.telnoza.shared.Stake
import net.telnoza.shared.userText

import org.jetbrains.compose.resources.stringResource

/**
 * Test tags for the stake field and the buy button; unlike the prefixes below, they are used
 * exactly as written.
 */
const val PM_AMOUNT_TAG = "pm-amount"
const val PM_BUY_TAG = "pm-buy"
/** Prefixes: these tags end in the position's or the post's id. */
const val PM_SELL_TAG = "pm-sell-"
/**
 * Followed by a position's id, like the sell tag, while the like, reply, delete and report tags
 * take a post's id.
 */
const val PM_HOLDING_TAG = "pm-holding-"
const val PM_LIKE_TAG = "pm-like-"
const val PM_REPLY_TAG = "pm-reply-"
const val PM_DELETE_TAG = "pm-delete-"
const val PM_REPORT_TAG = "pm-report-"
/**
 * Fixed tags for the discussion draft field, its send button and the button that loads older
 * series rounds.
 */
const val PM_POST_TAG = "pm-post"
const val PM_SEND_TAG = "pm-send"
const val PM_OLDER_TAG = "pm-older"

/**
 * The Markets section: market cards and recurring series on the left; on the right the picked
 * market, else the markets list by category. [link] may name a market to open.
 */
@Composable
internal fun MarketsSection(link: Dest?) {
    // The selected market id, or null for the list; one state shared by the pane, the list and the
    // detail so any of them can switch the right side.
    val picked = remember { mutableStateOf<Long?>(null) }
    // A holding's jump to the market named before opens it again.
    LaunchedEffect(link, PmHoldingJump.done) { (link as? Dest.MarketDetail)?.let { picked.value = it.id } }
    Row(Modifier.fillMaxSize()) {
        PmPane(picked)
        VerticalDivider(color = MaterialTheme.colorScheme.outline)
        Box(Modifier.weight(1f).fillMaxHeight()) {
            val id = picked.value
            // `key(id)` gives each market its own composition, so switching markets drops the old
            // detail's remembered quote, ticket key, drafts and notices instead of reusing them.
            if (id == null) MarketList(picked) else key(id) { PmDetail(id) { picked.value = null } }
        }
    }
}

/** The markets by category: title, probability, volume, liquidity; a row picks its market. */
@Composable
private fun MarketList(picked: MutableState<Long?>) {
    // Resolved during composition because `stringResource` is composable, then captured by the
    // coroutine as the fallback error text.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    var cats by remember { mutableStateOf<List<String>>(emptyList()) }
    var rows by remember { mutableStateOf<List<Market>>(emptyList()) }
    var cat by remember { mutableStateOf<String?>(null) }
    var failure by remember { mutableStateOf<String?>(null) }
    // Bumping this restarts the effect below: the running loop is cancelled and a load happens at
    // once instead of after the delay.
    var retry by remember { mutableStateOf(0) }
    // Prices show a dash while the last refresh failed.
    val priced = remember { mutableStateOf(false) }
    LaunchedEffect(retry) {
        while (true) {
            // Categories and the first markets page load together, so a failure in either leaves
            // both the old categories and the old rows on screen.
            val r = runCatching { withContext(deskIo) { loadCategories().items to loadMarketsPage().items } }
            r.onSuccess { (c, m) -> cats = c; rows = m; failure = null }
                .onFailure { if (it !is CancellationException) failure = userText(it, generic) }
            // Set after every attempt, so one successful refresh brings the prices back after a
            // failed one.
            priced.value = r.isSuccess
            delay(Health.delayMs(15_000))
        }
    }
    // With no category every row shows; with `cat` set to "Sports" only rows whose category equals
    // "Sports" remain.
    val shown = rows.filter { cat == null || it.category == cat }
    // Builds the per-index row renderer from the filtered list, so the LazyColumn below and this
    // builder always see the same rows.
    val row = MarketsSectionItemContent(shown, picked, remember { mutableStateOf(false) }, priced)
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(Res.string.markets), style = MaterialTheme.typography.titleMedium)
        // Picking the picked category again shows all.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            cats.forEach { c -> FilterChip(c == cat, { cat = if (c == cat) null else c }, { Text(serverText(c)) }) }
        }
        failure?.let { FailedRow(it) { retry++ } }
        // Keyed by market id so rows keep their identity while polls and filter changes reorder
        // the list.
        LazyColumn(Modifier.weight(1f)) { items(shown.size, key = { shown[it].id }) { row(this, it) } }
    }
}

/** Series tiles (an open series lists its rounds, older ones on demand), then market cards by category. */
@Composable
private fun PmPane(picked: MutableState<Long?>) {
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    var cards by remember { mutableStateOf<List<PmMarket>>(emptyList()) }
    var series by remember { mutableStateOf<List<PmSeries>>(emptyList()) }
    var failure by remember { mutableStateOf<String?>(null) }
    var retry by remember { mutableStateOf(0) }
    // The slug of the open series; null means no series is open and no rounds are listed.
    val slug = remember { mutableStateOf<String?>(null) }
    // Rounds state for the open series: the rows, the next older offset (null when there is
    // nothing older), the load-more busy flag and the rounds error.
    val rounds = remember { mutableStateOf<List<PmMarket>>(emptyList()) }
    val older = remember { mutableStateOf<Int?>(null) }
    val olderBusy = remember { mutableStateOf(false) }
    val roundsFailure = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // Polls cards and series together; a failure keeps the previous ones shown.
    LaunchedEffect(retry) {
        while (true) {
            runCatching { withContext(deskIo) { loadPmMarkets() to loadPmSeries().rows } }
                .onSuccess { (c, s) -> cards = c; series = s; failure = null }
                .onFailure { if (it !is CancellationException) failure = userText(it, generic) }
            delay(Health.delayMs(10_000))
        }
    }
    // Keyed on the slug and `retry`, so opening another series or pressing retry reloads the first
    // rounds.
    LaunchedEffect(slug.value, retry) {
        val s = slug.value ?: return@LaunchedEffect
        runCatching { withContext(deskIo) { loadPmPaneMarket { loadFirstRounds(s) } } }.onSuccess { p ->
            rounds.value = p.rows
            // The result is the offset the load-more button passes on; when it is null the button
            // is hidden.
            older.value = PmRounds.olderOffset(null, p.rows.size, p.matched, 100)
            roundsFailure.value = null
        }.onFailure { if (it !is CancellationException) roundsFailure.value = userText(it, generic) }
    }
    // The tile renderer receives both `slug` and `picked`, the states that open a series or a
    // market.
    val tile = SeriesTileItem(series, emptyMap(), picked, slug)
    // The current time is read once per composition and shared by every round row.
    val round = PmSeriesItem(rounds.value, Api.now(), picked)
    LazyColumn(
        Modifier.width(340.dp).fillMaxHeight(),
        contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        failure?.let { item { FailedRow(it) { retry++ } } }
        // The prefixes "s-", "r-", "c-" and "m-" keep keys unique in one list, so a round and a
        // card both with id 7 become "r-7" and "m-7".
        items(series.size, key = { "s-" + series[it].slug }) { tile(this, it) }
        // Rounds appear only while a series is open, directly below the tiles.
        slug.value?.let { s ->
            items(rounds.value.size, key = { "r-" + rounds.value[it].id }) { round(this, it) }
            // This retry bumps the same counter as the top one, so it also restarts the cards poll
            // along with reloading the rounds.
            roundsFailure.value?.let { item { FailedRow(it) { retry++ } } }
            if (older.value != null) item {
                TextButton(
                    { olderBusy.value = true; scope.launch { loadOlderRounds(s, older.value, rounds, older, roundsFailure, generic, olderBusy) } },
                    Modifier.testTag(PM_OLDER_TAG), enabled = !olderBusy.value,
                ) { Text(stringResource(Res.string.load_more)) }
            }
        }
        // Cards are grouped by category, and each group gets a header item followed by its own
        // card renderer.
        MarketCategoryGrouping(cards).fold(emptyList<PmMarket>()) { l, m -> l + m }.forEach { (c, ms) ->
            item(key = "c-$c") { Dim(serverText(c), Modifier.padding(top = 8.dp)) }
            val card = PmMarketItem(ms, picked)
            items(ms.size, key = { "m-" + ms[it].id }) { card(this, it) }
        }
    }
}

/**
 * One market: figures, how it resolves once closed, the probability history, price alerts, the
 * ticket with my positions here, and the discussion. Polled; an order or a sale reloads it.
 */
@Composable
private fun PmDetail(id: Long, onBack: () -> Unit) {
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    var m by remember { mutableStateOf<PmMarket?>(null) }
    var stats by remember { mutableStateOf<Market?>(null) }
    var failure by remember { mutableStateOf<String?>(null) }
    // A counter handed to PmTicket, whose order and sale calls receive it; a bump restarts the
    // poll below and the ticket's positions fetch.
    val reload = remember { mutableIntStateOf(0) }
    LaunchedEffect(reload.intValue) {
        while (true) {
            runCatching { loadMarket(id) }.onSuccess { m = it; failure = null }
                .onFailure { if (it !is CancellationException) failure = userText(it, generic) }
            // Waits before the next poll; an unchanged `reload` keeps this loop running for as
            // long as the detail is shown.
            delay(Health.delayMs(5_000))
        }
    }
    // Volume and liquidity come from the markets list; a series round has none.
    LaunchedEffect(Unit) { stats = runCatching { withContext(deskIo) { MarketLoader(id)(this) } }.getOrNull()?.items?.firstOrNull() }
    // A local copy so the null check smart-casts, which the delegated state property cannot do.
    val mk = m
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.Top) {
            TextButton(onBack) { Text(stringResource(Res.string.back)) }
            Spacer(Modifier.weight(1f))
            // Made once: a new mid would key a new context and close the open panel.
            if (mk != null) AlertBell(remember { AlertCtx(false, marketId = id, names = mk.outcomes, midBp = mk.quote.midBp) })
        }
        failure?.let { FailedRow(it) { reload.intValue++ } }
        if (mk != null) {
            Text(mk.title, style = MaterialTheme.typography.titleMedium)
            Row {
                Dim(serverText(mk.category) + " · " + DateFmt.endsAtTime(mk.closeAt, null), Modifier.weight(1f).align(Alignment.CenterVertically))
                // Pricing 2 labels the column "Price"; any other value labels it "Probability".
                Col(stringResource(if (mk.pricing == 2) Res.string.price else Res.string.probability), Pm.midDisplay(mk.quote.midBp, mk.pricing, mk.quote.open))
                stats?.let { Col(stringResource(Res.string.volume), Fmt.usdBig(it.volumeUsd)); Col(stringResource(Res.string.liquidity), Fmt.usdBig(it.liquidityUsd)) }
            }
            // Only a closed market shows either line: its settlement notice when one exists,
            // otherwise the card status text; an open market shows neither.
            if (!mk.quote.open) mk.settlement?.let { PmSettleNotice(it, PmMarketStatusDeskBrowse) }
                ?: Dim(PmCardStatus.cardText(mk, pmCardLabels(), Api.now()))
            // History, ticket and discussion all read the same polled market, so a new mid
            // refreshes each of them.
            PmHistory(mk)
            PmTicket(mk, reload)
            PmBoard(mk)
        }
    }
}

/** The first outcome's price history over a picked range. */
@Composable
private fun PmHistory(m: PmMarket) {
    // Starts on the one-day range.
    val range = remember { mutableStateOf("1d") }
    var pts by remember { mutableStateOf<List<HistPoint>>(emptyList()) }
    // A new price adds a point.
    LaunchedEffect(range.value, m.quote.midBp) {
        // The range state itself is passed rather than its string; a failed load keeps the
        // previous points.
        runCatching { withContext(deskIo) { loadPmHistory(::pmHistory, m.id, range) } }.onSuccess { pts = it }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // The keys "1d", "7d" and "all" are the values passed to the history call, each paired
        // with its label.
        listOf("1d" to Res.string.today_17e8, "7d" to Res.string.last_7_days, "all" to Res.string.all_time).forEach { (r, s) ->
            FilterChip(range.value == r, { range.value = r }, { Text(stringResource(s)) })
        }
    }
    // Only the basis-point values are drawn; with no points loaded the list is empty.
    SparkLine(pts.map { it.bp }, Modifier.fillMaxWidth().height(120.dp))
}

/** The history call, injected into [loadPmHistory]: [range] is "1d", "7d" or "all". */
private suspend fun pmHistory(marketId: Long, range: String): List<HistPoint> =
    Api.pmHistory(marketId, range)

/** "Yes · $10.00 · 55¢": a position's outcome, stake and price. */
private fun posLine(m: PmMarket?, p: PmPosition) =
    "${m?.outcomes?.getOrNull(p.outcome) ?: "#${p.outcome}"} · ${Money.usd(p.amount)} · ${Pm.bpPrice(p.priceBp)}"

/**
 * Buy an outcome while the market trades. One key per order, kept for a retry of the same order;
 * then my positions in this market, each sold on its own.
 */
@Composable
private fun PmTicket(m: PmMarket, reload: MutableIntState) {
    // The demo flag is part of each order's signature and re-keys the positions fetch, so live and
    // demo positions never mix.
    val demo = LocalDemo.current
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val placed = stringResource(Res.string.order_placed)
    val dup = stringResource(Res.string.already_done_nothing_was_sent_twice)
    val unsureText = stringResource(Res.string.the_order_may_not_have_gone_through_che)
    val sold = stringResource(Res.string.sold_n_position_for_amt)
    val outcome = remember { mutableIntStateOf(0) }
    // The idempotency key and the signature of the order it belongs to; both stay empty until the
    // first click.
    val key = remember { mutableStateOf("") }
    val sig = remember { mutableStateOf("") }
    val amountText = remember { mutableStateOf("10") }
    // Success, warning and error texts, where the empty string means nothing is shown.
    val done = remember { mutableStateOf("") }
    val actFailure = remember { mutableStateOf("") }
    val unsure = remember { mutableStateOf("") }
    val mine = remember { mutableStateOf<List<PmPosition>>(emptyList()) }
    // False when the server reports more pages than the one fetched.
    val mineComplete = remember { mutableStateOf(true) }
    val busy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Refetches when demo mode flips or `reload` is bumped, keeping only positions in this market;
    // a failure keeps the previous list.
    LaunchedEffect(demo, reload.intValue) {
        runCatching { withContext(deskIo) { fetchPmTicketPositions(m.id, demo) } }
            .onSuccess { p -> mine.value = p.items.filter { it.marketId == m.id }; mineComplete.value = !p.hasMore }
    }
    // Every action clears the three notices and sets `busy` first, so at most one order or sale
    // runs at a time.
    fun start() { busy.value = true; done.value = ""; actFailure.value = ""; unsure.value = "" }
    if (m.quote.open) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            m.outcomes.forEachIndexed { i, n ->
                FilterChip(outcome.intValue == i, { outcome.intValue = i }, { Text("$n ${Pm.bpPrice(m.quote.buyBp.getOrElse(i) { 0 })}") })
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                amountText.value, { amountText.value = it }, Modifier.width(160.dp).typingField().testTag(PM_AMOUNT_TAG),
                label = { Text(stringResource(Res.string.stake_8f52)) }, singleLine = true,
            )
            // Parsed on each composition; a non-positive amount disables the buy button.
            val amount = Stake.amount(amountText.value)
            Button({
                // The signature joins market, outcome, amount and demo flag, for example market
                // 42, outcome 1, demo false gives "42/1/<amount>/false".
                val s = "${m.id}/${outcome.intValue}/$amount/$demo"
                // The previous signature and key go in with the new signature, so an unchanged
                // order can keep its key while a changed one gets a fresh UUID.
                key.value = Idem.keyFor(s, sig.value, key.value) { UUID.randomUUID().toString() }
                // Stored after the key is chosen, so the next click is compared with this order.
                sig.value = s
                start()
                scope.launch {
                    // The price sent is the buy price at click time, and `placeOrder` receives
                    // every state it reports through, including `busy`.
                    placeOrder(m.id, amount, m.quote.buyBp.getOrElse(outcome.intValue) { 0 }, demo, outcome, key, dup, placed,
                        done, sig, amountText, reload, generic, unsureText, actFailure, unsure, mine, mineComplete, busy)
                }
            }, Modifier.testTag(PM_BUY_TAG), enabled = amount > 0 && !busy.value) {
                if (busy.value) ServerWork(stringResource(Res.string.loading)) else Text(stringResource(Res.string.confirm_order))
            }
        }
    }
    // Notices show in success, warning, error order, and empty texts are skipped.
    listOf(done.value to NoticeKind.Success, unsure.value to NoticeKind.Warning, actFailure.value to NoticeKind.Error)
        .forEach { (t, k) -> if (t.isNotEmpty()) NoticeCard(Notice(k, t)) }
    if (mine.value.isNotEmpty()) Text(stringResource(Res.string.positions), style = MaterialTheme.typography.titleSmall)
    mine.value.forEach { p ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(posLine(m, p), style = MaterialTheme.typography.bodySmall)
                pmTierBonusText(p)?.let { Dim(it, Modifier.testTag(PM_TIER_BONUS_TAG + p.id)) }
            }
            // Selling is offered only while the market trades, at the held outcome's current buy
            // price.
            if (m.quote.open) TextButton({
                start()
                scope.launch { sellPosition(p, m.quote.buyBp.getOrElse(p.outcome) { 0 }, demo, dup, sold, done, reload, demo, generic, actFailure, busy) }
            }, Modifier.testTag(PM_SELL_TAG + p.id), enabled = !busy.value) { Text(stringResource(Res.string.sell)) }
        }
    }
}

/**
 * The market's discussion, hot or new: posts with their opened replies; post or reply (held ones
 * say so), like, delete my own, report others'. A closed discussion takes no more posts.
 */
@Composable
private fun PmBoard(m: PmMarket) {
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val reviewText = stringResource(Res.string.your_post_is_held_for_review)
    val reportedText = stringResource(Res.string.thanks_the_post_was_reported)
    val sort = remember { mutableStateOf("hot") }
    val rows = remember { mutableStateOf<List<PmPost>>(emptyList()) }
    val replies = remember { mutableStateMapOf<Long, List<PmPost>>() }
    val more = remember { mutableStateOf(false) }
    val closed = remember { mutableStateOf(false) }
    val failure = remember { mutableStateOf<String?>(null) }
    val notice = remember { mutableStateOf<String?>(null) }
    val draft = remember { mutableStateOf("") }
    val replyTo = remember { mutableStateOf<PmPost?>(null) }
    val total = remember { mutableIntStateOf(0) }
    val busy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Fetches one page of this market's posts for a given sort and offset.
    val page: (String, Int) -> PmPostPage = { s, o -> Api.pmPosts(m.id, s, o, true, 20) }
    LaunchedEffect(sort.value) {
        // A sort change clears the rows and every opened thread before the first page loads, so
        // hot and new lists never mix.
        rows.value = emptyList(); replies.clear()
        loadRowsPage(page, sort, rows, more, generic, closed, failure)
    }
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        listOf("hot" to Res.string.hot, "new" to Res.string.new_posts).forEach { (s, t) ->
            FilterChip(sort.value == s, { sort.value = s }, { Text(stringResource(t)) })
        }
    }
    // `closed` is handed to every loader and action, and while it is true the composer is hidden.
    if (!closed.value) {
        // Shows the reply target; clicking it clears the target so the draft posts as a root.
        replyTo.value?.let { p -> Dim("↩ ${p.author}  ×", Modifier.clickable { replyTo.value = null }) }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(draft.value, { draft.value = it }, Modifier.weight(1f).typingField().testTag(PM_POST_TAG))
            Button({
                // Set before the launch, so the send button disables at once; the reply target is
                // read now, at click time.
                busy.value = true
                scope.launch { submitReply(m, replyTo.value, draft, reviewText, replies, failure, notice, rows, replyTo, total, generic, closed, busy) }
            }, Modifier.testTag(PM_SEND_TAG), enabled = draft.value.isNotBlank() && !busy.value) { Text(stringResource(Res.string.Send)) }
        }
    }
    notice.value?.let { NoticeCard(Notice(NoticeKind.Info, it), onDismiss = { notice.value = null }) }
    failure.value?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall) }
    // Each root is followed by its loaded replies: roots A and B with A's replies [a1] render as
    // A, a1, B.
    rows.value.flatMap { listOf(it) + replies[it.id].orEmpty() }.forEach { p ->
        key(p.id) {
            PostRow(
                p,
                onLike = { scope.launch { postLikeUpdate(p, replies, rows, generic, closed, failure) } },
                // A root's reply opens its thread and aims the draft at it.
                onReply = if (p.isReply) null else ({
                    replyTo.value = p
                    // A thread loads only the first time; a loaded list, even an empty one, stays
                    // in the map, while a failure leaves no entry so the next click tries again.
                    if (p.id !in replies) scope.launch {
                        runCatching { loadReplies(p, true) }.onSuccess { replies[p.id] = it }
                            .onFailure { if (it !is CancellationException) onFail(generic, closed, failure, it) }
                    }
                }),
                onDelete = { scope.launch { deletePostAndUpdate(p, replies, rows, total, generic, closed, failure) } },
                onReport = { scope.launch { reportPostAndNotify(p, 0, reportedText, notice, generic, closed, failure) } },
            )
        }
    }
    // Shown while the last page reported more rows, it calls the same loader with the current
    // sort.
    if (more.value) TextButton({ scope.launch { loadRowsPage(page, sort, rows, more, generic, closed, failure) } }) {
        Text(stringResource(Res.string.load_more))
    }
}

/** One post: author and time, the text, then like, reply (roots), and delete (mine) or report. */
@Composable
private fun PostRow(p: PmPost, onLike: () -> Unit, onReply: (() -> Unit)?, onDelete: () -> Unit, onReport: () -> Unit) {
    // Replies are indented 24dp under their root.
    Column(Modifier.fillMaxWidth().padding(start = if (p.isReply) 24.dp else 0.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Dim(p.author + " · " + DateFmt.endsAtTime(p.at, null))
        Text(p.body, style = MaterialTheme.typography.bodySmall)
        if (p.underReview) Dim(stringResource(Res.string.under_review))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            PostAct((if (p.liked) "♥ " else "♡ ") + p.likes, PM_LIKE_TAG + p.id, onLike)
            onReply?.let { PostAct("↩ " + p.replies, PM_REPLY_TAG + p.id, it) }
            // My own posts offer removal and others' posts offer a report, never both.
            if (p.mine) PostAct(stringResource(Res.string.remove), PM_DELETE_TAG + p.id, onDelete)
            else PostAct(stringResource(Res.string.report), PM_REPORT_TAG + p.id, onReport)
        }
    }
}

/**
 * A clickable label; clipping before `clickable` keeps the click ripple inside the rounded shape.
 */
@Composable
private fun PostAct(text: String, tag: String, onClick: () -> Unit) = Text(
    text, Modifier.clip(RoundedCornerShape(6.dp)).clickable(onClick = onClick).padding(horizontal = 4.dp, vertical = 2.dp).testTag(tag),
    color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium,
)

/**
 * The prediction-market block of the Positions section: my open positions (live or demo, as
 * [LocalDemo] says) with their market's price and resolution stage; a row opens its market.
 */
@Composable
internal fun PmHoldings() {
    val demo = LocalDemo.current
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    // Null until the first load, so the empty state appears only after a load actually returns no
    // positions.
    var held by remember { mutableStateOf<List<PmPosition>?>(null) }
    var markets by remember { mutableStateOf<Map<Long, PmMarket>>(emptyMap()) }
    var failure by remember { mutableStateOf<String?>(null) }
    var retry by remember { mutableStateOf(0) }
    // Reloads when demo mode flips, an order is placed elsewhere (`OrderBus.placed`) or retry is
    // pressed.
    LaunchedEffect(demo, OrderBus.placed, retry) {
        runCatching {
            withContext(deskIo) {
                // Every page of positions is gathered through `Api.allPages`, which passes each
                // cursor `c` on.
                val p = loadPmPositionsPage { Api.allPages { c -> Api.pmPositions(c, 0, demo) } }.items
                // Each market is fetched once: positions in markets 5, 5 and 9 fetch only 5 and 9.
                p to loadPmPositionsMarkets({ ids -> ids.associateWith { Api.pmMarket(it) } }, p.map { it.marketId }.distinct())
            }
        }.onSuccess { (p, ms) -> held = p; markets = ms; failure = null }
            .onFailure { if (it !is CancellationException) failure = userText(it, generic) }
    }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(stringResource(Res.string.prediction_markets), style = MaterialTheme.typography.titleSmall)
        failure?.let { FailedRow(it) { retry++ } }
        // Empty state only for a loaded empty list; while `held` is null nothing shows.
        if (held?.isEmpty() == true) EmptyState(stringResource(Res.string.no_open_predictions_yet))
        held.orEmpty().forEach { p ->
            val m = markets[p.marketId]
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                    .clickable { PmHoldingJump.done++; DeskLink.deliver(Dest.MarketDetail(p.marketId)) }
                    .padding(horizontal = 6.dp, vertical = DeskPrefs.rowPadding.dp).testTag(PM_HOLDING_TAG + p.id),
            ) {
                Column(Modifier.weight(1f)) {
                    // Until its market loads, a row shows "#" and the market id.
                    Text(m?.title ?: "#${p.marketId}", style = MaterialTheme.typography.bodyMedium)
                    Dim(posLine(m, p))
                    pmTierBonusText(p)?.let { Dim(it) }
                    PmStageLine(m?.settlement)
                }
                // The held outcome's price now.
                m?.let { Col(stringResource(Res.string.price), Pm.midDisplay(it.quote.buyBp.getOrElse(p.outcome) { 0 }, 2, it.quote.open)) }
            }
        }
    }
}
