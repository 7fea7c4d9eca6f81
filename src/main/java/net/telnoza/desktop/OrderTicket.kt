/*
 * The order ticket keeps its choices (play, expiry rung, stake, pending side) and its
 * server-facing state (quote, balance, notice, idempotency key) in remembered state, and three
 * effects keep the clock, the balance and the quote fresh. Buttons, chips and hotkeys all go
 * through order, stake and pick; send turns the current choices into a signature, keeps or renews
 * the idempotency key and hands the state holders to OrderTicketSend, which writes results back
 * into them. Fixed-slot expiries come from slotOf on a 5-minute grid, skipping slots reported
 * closed. ContractsDock polls open contracts, while switchDemo and DemoSwitch move the account
 * between live and demo and ask before a demo is opened.
 */
package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import java.math.BigDecimal
import java.time.Instant
import java.util.UUID

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.demo
import net.telnoza.desktop.generated.demo_account_body
import net.telnoza.desktop.generated.deposit
import net.telnoza.desktop.generated.down
import net.telnoza.desktop.generated.expiry_closed_next_selected
import net.telnoza.desktop.generated.expiry_slot_changed_pick_it_again
import net.telnoza.desktop.generated.funds
import net.telnoza.desktop.generated.insufficient_balance
import net.telnoza.desktop.generated.live_6867
import net.telnoza.desktop.generated.one_click_trading
import net.telnoza.desktop.generated.open_demo_account
import net.telnoza.desktop.generated.order_already_placed
import net.telnoza.desktop.generated.order_failed
import net.telnoza.desktop.generated.order_may_not_have_gone_through
import net.telnoza.desktop.generated.order_placed
import net.telnoza.desktop.generated.order_updated
import net.telnoza.desktop.generated.payout_now_was
import net.telnoza.desktop.generated.payout_pct
import net.telnoza.desktop.generated.range
import net.telnoza.desktop.generated.reset_demo_funds
import net.telnoza.desktop.generated.retry
import net.telnoza.desktop.generated.sent
import net.telnoza.desktop.generated.stake_8f52
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.touch
import net.telnoza.desktop.generated.up
import net.telnoza.shared.ActTime
import net.telnoza.shared.Api
import net.telnoza.shared.DemoStatus
import net.telnoza.shared.Dest
import net.telnoza.shared.Fmt
import net.telnoza.shared.Health
import net.telnoza.shared.Idem
import net.telnoza.shared.Money
import net.telnoza.shared.Position
import net.telnoza.shared.Quote
import net.telnoza.shared.Stake
import net.telnoza.shared.Symbol

import org.jetbrains.compose.resources.stringResource

const val TICKET_TAG = "order-ticket"
/** Prefixes: plus the play (1–3), the ladder rung (1–6) or the side (1 up, 2 down, 3 range). */
const val TICKET_PLAY_TAG = "ticket-play-"
const val TICKET_EXPIRY_TAG = "ticket-expiry-"
const val TICKET_SIDE_TAG = "ticket-side-"
const val TICKET_STAKE_TAG = "ticket-stake"
const val TICKET_BALANCE_TAG = "ticket-balance"
const val TICKET_CONFIRM_TAG = "ticket-confirm"
const val TICKET_CANCEL_TAG = "ticket-cancel"
const val TICKET_ONE_CLICK_TAG = "ticket-one-click"
/**
 * Tags of the header's demo switch in DemoSwitch, not of the ticket.
 */
const val DEMO_LIVE_TAG = "demo-live"
const val DEMO_ON_TAG = "demo-on"
const val DEMO_RESET_TAG = "demo-reset"
const val DEMO_OPEN_TAG = "demo-open"

/**
 * Notice strings by role; OrderTicket resolves them into its texts list, and OrderTicketSend takes
 * them by position from there.
 */
private val T_PLACED = Res.string.order_placed
private val T_DUPLICATE = Res.string.order_already_placed
private val T_UNSURE = Res.string.order_may_not_have_gone_through
private val T_UPDATED = Res.string.order_updated
private val T_SLOT_MODE = Res.string.expiry_slot_changed_pick_it_again
private val T_SLOT_CLOSED = Res.string.expiry_closed_next_selected
private val T_INSUFFICIENT = Res.string.insufficient_balance
private val T_FAILED = Res.string.order_failed
private val T_DEMO = Res.string.demo
private val T_OPEN_DEMO = Res.string.open_demo_account
private val T_DEMO_BODY = Res.string.demo_account_body
private val T_RESET_DEMO = Res.string.reset_demo_funds

/** The expiry ladder (rungs 1–6): seconds of a rolling expiry, or -n for the nth fixed slot on the [SLOT_MIN] grid. */
private val LADDER = listOf(30, 60, 300, -1, -2, -3)
/**
 * Grid step in minutes: slotOf turns it into 300-second slots, it is passed to PollQuote as
 * stepMinutes and it ends every key in the closed-slot set ("<instant>/5").
 */
private const val SLOT_MIN = 5
/**
 * Stake presets in millionths of a dollar: 1 becomes 1_000_000, and plain turns it back into "1".
 * STAKES[2], 10 dollars, is the starting stake.
 */
private val STAKES = listOf(1, 5, 10, 20, 50, 100, 200, 500, 1000).map { it * 1_000_000L }
/** A fixed slot is offered until this many seconds before it expires. */
private const val SLOT_CUTOFF = 30L

/** The order ticket beside the chart: quote, play, expiry, stake, Up/Down. */
@Composable
internal fun OrderTicket(sym: Symbol, hotkey: Hotkey?, toFunds: () -> Unit = { DeskLink.deliver(Dest.Funds) }) {
    // cash is keyed to demo, so a switch resets it to -1 and the balance line stays hidden until
    // the new account's balance arrives.
    val demo = LocalDemo.current
    val scope = rememberCoroutineScope()
    // 1 is up/down, 2 is range and 3 is touch, matching the order of the play chips below.
    val play = remember { mutableStateOf(1) }
    // Holds the rolling expiry in seconds; pick stores 0 here for a fixed-slot rung.
    val seconds = remember { mutableStateOf(LADDER[0]) }
    val amount = remember { mutableStateOf(STAKES[2]) }
    var stakeText by remember { mutableStateOf(plain(STAKES[2])) }
    // 1-based index into LADDER; rungs 4–6 are fixed slots.
    var rung by remember { mutableIntStateOf(1) }
    val quote = remember { mutableStateOf<Quote?>(null) }
    val note = remember { mutableStateOf<Notice?>(null) }
    val busy = remember { mutableStateOf(false) }
    // Empty until the first send. idemSig is the signature the current key was made for.
    val idemKey = remember { mutableStateOf("") }
    var idemSig by remember { mutableStateOf("") }
    // Counters handed to OrderTicketSend; a change in either one restarts the clock loop below.
    val retry = remember { mutableStateOf(0) }
    val slotRefresh = remember { mutableStateOf(0) }
    // Slot keys in slotOf's "<instant>/5" form that slotOf skips.
    val slotGone = remember { mutableStateOf(emptySet<String>()) }
    val cash = remember(demo) { mutableStateOf(-1L) }
    // The side waiting for the confirm panel.
    var pending by remember { mutableStateOf<Int?>(null) }
    // Drives the slot labels and exp, and is refreshed every second by the first effect.
    var nowMs by remember { mutableLongStateOf(Api.now()) }
    // step is 5 only on a fixed-slot rung and null on a rolling one, so exp is null for rolling
    // expiries. Rung 5 gives LADDER -2, and exp is the second open slot's instant.
    val step = SLOT_MIN.takeIf { LADDER[rung - 1] < 0 }
    val exp = step?.let { slotOf(-LADDER[rung - 1], nowMs, slotGone.value) }

    // A re-picked or refreshed slot reads the clock at once.
    LaunchedEffect(retry.value, slotRefresh.value) { while (true) { nowMs = Api.now(); delay(1000) } }
    // Contracts settle at expiry, so the balance is polled; a demo error (not opened, closed) ends the poll.
    LaunchedEffect(demo, OrderBus.placed) {
        // The effect is keyed on OrderBus.placed, so a placed order restarts the loop and fetches
        // the balance at once.
        while (true) {
            // The fetch runs on deskIo; a live-account failure leaves cash at its last value and
            // the loop goes on.
            runCatching { withContext(deskIo) { fetchBalance(demo) } }
                .onSuccess { cash.value = it.balance }.onFailure { if (demo && DeskDemo.report(it)) return@LaunchedEffect }
            // The 10-second base interval is passed through Health.delayMs before each wait.
            delay(Health.delayMs(10_000))
        }
    }
    // The quote follows the symbol, the rolling seconds and the play, plus the slot instant and
    // its step on a slot rung. Each new quote is stored for the buttons, the confirm panel and
    // send.
    PollQuote(sym.id, seconds.value, play.value, onQuote = { quote.value = it }, expiry = exp, stepMinutes = step)

    // The order here matters: send passes texts[0]…texts[9] to OrderTicketSend by index, so
    // reordering this list changes which message shows for which outcome.
    val texts = listOf(T_PLACED, T_DUPLICATE, T_UNSURE, T_UPDATED, T_SLOT_MODE, T_SLOT_CLOSED, T_INSUFFICIENT,
        Res.string.deposit, T_FAILED, Res.string.temporarily_cannot_reach_the_server_try).map { stringResource(it) }
    // Keeps only the label around the placeholder: a template "Payout {pct}" gives "Payout".
    val payoutWord = stringResource(Res.string.payout_pct).replace("{pct}", "").trim()
    val staleText = stringResource(Res.string.payout_now_was)
    val stakeWord = stringResource(Res.string.stake_8f52)

    fun send(side: Int) {
        // A zero stake, such as an empty or unparsable stake field, sends nothing. busy blocks a
        // second send while one runs.
        if (busy.value || amount.value <= 0) return
        val q = quote.value
        // The quoted payout in basis points for this side (1 up, 2 down, else range), or null with
        // no quote or a zero payout.
        val expect = q?.let { when (side) { 1 -> it.upBp; 2 -> it.downBp; else -> it.rangeBp } }?.takeIf { it > 0 }
        // The same order sent again (after an unsure answer) keeps its key, so it can't land twice.
        val sig = "${sym.id}|${play.value}|$side|${amount.value}|${exp ?: seconds.value}|$demo"
        // Idem.keyFor gets the new signature, the last one and the last key, plus a maker of fresh
        // UUIDs for when a new key is needed.
        idemKey.value = Idem.keyFor(sig, idemSig, idemKey.value) { UUID.randomUUID().toString() }
        // Stored after keyFor, so the next send compares against this order's signature.
        idemSig = sig
        // Set before the launch, so a click or hotkey arriving meanwhile stops at the busy check.
        // Clearing pending closes the confirm panel.
        busy.value = true
        pending = null
        // The state holders themselves are passed so the job can write back the notice, busy, key,
        // quote, balance and slot state. exp != null tells it the order uses a fixed slot.
        val job = OrderTicketSend(
            sym.id, play, seconds, side, amount, demo, expect, exp, idemKey.value, payoutWord, texts[1], texts[0],
            stakeWord, texts[2], texts[3], texts[4], texts[5], staleText, texts[6], texts[7], texts[8], texts[9],
            exp != null, step, note, busy, idemKey, quote, retry, slotRefresh, slotGone, cash, toFunds,
        )
        // The scope is rememberCoroutineScope's, so the job is cancelled if the ticket leaves the
        // composition.
        scope.launch { job(this) }
    }
    // With one-click off, the side only opens the confirm panel; Confirm or the panel's button
    // calls send.
    fun order(side: Int) { if (DeskPrefs.oneClick) send(side) else pending = side }
    // Moves to the next preset above or below the current amount and stops at either end. 15
    // dollars steps to 20 with + and to 10 with −, while 1000 with + stays 1000.
    fun stake(d: Int) {
        val v = if (d > 0) STAKES.firstOrNull { it > amount.value } ?: STAKES.last()
            else STAKES.lastOrNull { it < amount.value } ?: STAKES.first()
        amount.value = v; stakeText = plain(v)
    }
    // i is 1–6, and a slot rung stores 0 seconds. Clearing pending keeps a confirm from sending
    // with the previous expiry.
    fun pick(i: Int) { rung = i; seconds.value = maxOf(0, LADDER[i - 1]); pending = null }

    // Presses from before the ticket showed are not replayed.
    val seen = remember { intArrayOf(hotkey?.seq ?: 0) }
    // seen is a plain array, so updating it never recomposes. It starts at the seq present when
    // the ticket first composed.
    LaunchedEffect(hotkey?.seq) {
        // Only a press newer than the last handled one acts, so recomposition with the same hotkey
        // does nothing.
        val h = hotkey?.takeIf { it.seq > seen[0] } ?: return@LaunchedEffect
        seen[0] = h.seq
        when (h.act) {
            // A range has one side, so either arrow orders it.
            Act.Order -> order(if (play.value == 2) 3 else h.arg)
            // arg gives the direction: positive steps up, otherwise down.
            Act.Stake -> stake(h.arg)
            // arg is the rung number, as with the expiry chips.
            Act.Expiry -> pick(h.arg)
            // Acts only while the confirm panel is open, sending the side it holds.
            Act.Confirm -> pending?.let(::send)
            // Closes both the confirm panel and any notice.
            Act.Cancel -> { pending = null; note.value = null }
            else -> {}
        }
    }

    val cs = MaterialTheme.colorScheme
    // Read once per composition, so the buttons and the confirm panel show the same quote.
    val q = quote.value
    Column(
        Modifier.width(260.dp).fillMaxHeight().background(cs.surface).verticalScroll(rememberScrollState())
            .padding(12.dp).testTag(TICKET_TAG),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Picking a play also closes any open confirm panel, as its side may no longer apply.
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            listOf(ComposableSingletons.upDownLabel, ComposableSingletons.rangeLabel,
                ComposableSingletons.touchLabel).forEachIndexed { i, label ->
                Chip(play.value == i + 1, TICKET_PLAY_TAG + (i + 1), { play.value = i + 1; pending = null }) { label() }
            }
        }
        // Rolling expiries on the first row, the next fixed slots on the second.
        LADDER.chunked(3).forEachIndexed { r, row ->
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // i = r * 3 + j + 1 numbers the top row 1–3 and the second row 4–6, the same as
                // rung.
                row.forEachIndexed { j, secs ->
                    val i = r * 3 + j + 1
                    // A slot shows its time through ActTime.clock. Rolling ones show 30 as "30s"
                    // and 300 as "5m".
                    val label = if (secs < 0) ActTime.clock(slotOf(-secs, nowMs, slotGone.value))
                        else if (secs < 60) "${secs}s" else "${secs / 60}m"
                    Chip(rung == i, TICKET_EXPIRY_TAG + i, { pick(i) }) { Text(label, style = MaterialTheme.typography.labelSmall) }
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(stakeWord, color = cs.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
            // "" leaves the − and + chips untagged.
            Chip(false, "", { stake(-1) }) { Text("−") }
            // Every edit is parsed into amount, while stakeText keeps the raw text so typing is
            // not rewritten; the − and + chips replace both.
            BasicTextField(
                value = stakeText, onValueChange = { stakeText = it; amount.value = Stake.amount(it) },
                modifier = Modifier.weight(1f).border(1.dp, cs.outline, RoundedCornerShape(6.dp))
                    .padding(horizontal = 8.dp, vertical = 5.dp).typingField().testTag(TICKET_STAKE_TAG),
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = cs.onSurface),
                cursorBrush = SolidColor(cs.onSurface), singleLine = true,
            )
            Chip(false, "", { stake(1) }) { Text("+") }
        }
        // Hidden while cash is -1, that is until a balance has arrived for the current account.
        if (cash.value >= 0) Text(
            stringResource(Res.string.funds) + " " + Money.usd(cash.value), Modifier.testTag(TICKET_BALANCE_TAG),
            color = cs.onSurfaceVariant, style = MaterialTheme.typography.labelSmall,
        )
        SentimentRow(q)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A range has the single side 3; up/down and touch show sides 1 and 2.
            val sides = if (play.value == 2) listOf(3) else listOf(1, 2)
            sides.forEach { side ->
                SideButton(side, play.value, q, sym.scale, !busy.value && amount.value > 0) { order(side) }
            }
        }
        // The percentage is added only for a positive payout from the current quote.
        pending?.let { side ->
            Column(
                Modifier.fillMaxWidth().border(1.dp, cs.outline, RoundedCornerShape(8.dp)).padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                val bp = q?.let { when (side) { 1 -> it.upBp; 2 -> it.downBp; else -> it.rangeBp } } ?: 0
                Text("${sideWord(side, play.value)} · ${Money.usd(amount.value)}" + (if (bp > 0) " · ${Fmt.pct(bp)}" else ""),
                    fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodySmall)
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    TextButton(onClick = { pending = null }, Modifier.testTag(TICKET_CANCEL_TAG),
                        content = ComposableSingletons.cancelButtonLabel)
                    // send checks busy and the stake again, so a double click places nothing
                    // twice.
                    Button(onClick = { send(side) }, Modifier.testTag(TICKET_CONFIRM_TAG),
                        content = ComposableSingletons.confirmOrderButtonLabel)
                }
            }
        }
        note.value?.let { NoticeCard(it, onDismiss = { note.value = null }) }
        // The switch saves the preference at once, and order reads it on the next press.
        if (!QuickCardState.hidden) Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(Res.string.one_click_trading), Modifier.weight(1f), style = MaterialTheme.typography.labelMedium)
            Switch(DeskPrefs.oneClick, { DeskPrefs.oneClick = it; DeskPrefs.save() }, Modifier.testTag(TICKET_ONE_CLICK_TAG))
            QuickCardClose()
        }
    }
}

/** A small selectable chip; [tag] "" leaves it untagged. */
@Composable
private fun Chip(on: Boolean, tag: String, onClick: () -> Unit, content: @Composable () -> Unit) {
    // A selected chip gets a primary tint and border; the others are outlined only.
    val cs = MaterialTheme.colorScheme
    Row(
        Modifier.clip(RoundedCornerShape(6.dp)).background(if (on) cs.primary.copy(alpha = 0.14f) else Color.Transparent)
            .border(1.dp, if (on) cs.primary else cs.outline, RoundedCornerShape(6.dp))
            .clickable(onClick = onClick).padding(horizontal = 7.dp, vertical = 4.dp)
            .then(if (tag.isEmpty()) Modifier else Modifier.testTag(tag)),
    ) { content() }
}

/** Up, down or range with its payout, and the barrier or band of a touch or range under it. */
@Composable
private fun SideButton(side: Int, play: Int, q: Quote?, scale: Int, enabled: Boolean, onClick: () -> Unit) {
    // A missing quote or a zero payout shows "—" below.
    val bp = q?.let { when (side) { 1 -> it.upBp; 2 -> it.downBp; else -> it.rangeBp } } ?: 0
    // Up/down shows no price. A range shows lo – hi, a touch's up side shows hi and its down side
    // shows lo.
    val band = when {
        q == null || play == 1 -> ""
        side == 3 -> Money.price(q.lo, scale) + " – " + Money.price(q.hi, scale)
        side == 1 -> Money.price(q.hi, scale)
        else -> Money.price(q.lo, scale)
    }
    val color = when (side) { 1 -> UpDown.up(); 2 -> UpDown.down(); else -> MaterialTheme.colorScheme.primary }
    // 236 fills the 260-wide ticket less 2 × 12 padding, and two 114 buttons plus the 8 spacing
    // make the same 236.
    Button(
        onClick = onClick, enabled = enabled, modifier = Modifier.width(if (side == 3) 236.dp else 114.dp).testTag(TICKET_SIDE_TAG + side),
        colors = ButtonDefaults.buttonColors(containerColor = color, contentColor = UpDown.ink()),
        shape = RoundedCornerShape(8.dp),
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(sideWord(side, play), fontWeight = FontWeight.SemiBold)
            Text(if (bp > 0) Fmt.pct(bp) else "—", style = MaterialTheme.typography.labelSmall)
            if (band.isNotEmpty()) Text(band, style = MaterialTheme.typography.labelSmall)
        }
    }
}

@Composable
private fun sideWord(side: Int, play: Int): String {
    // On a touch the side word gets the touch word in front of it.
    val w = stringResource(when (side) { 1 -> Res.string.up; 2 -> Res.string.down; else -> Res.string.range })
    return if (play == 3) stringResource(Res.string.touch) + " " + w else w
}

/** Dollars as typed in the stake field: 10000000 -> "10". */
private fun plain(micro: Long): String = BigDecimal.valueOf(micro, 6).stripTrailingZeros().toPlainString()

/** The [n]th slot on the [SLOT_MIN] grid that still takes orders and was not reported closed. */
private fun slotOf(n: Int, nowMs: Long, gone: Set<String>): String {
    // One slot is 300 seconds.
    val g = SLOT_MIN * 60L
    // Floors now + 30 s to the grid, so the first slot counted is over 30 s away. At 12:03:40 this
    // gives 12:00, and the loop's first candidate is 12:05. At 12:04:40 it gives 12:05, so 12:05
    // (20 s away) is passed over and 12:10 comes first.
    var t = (nowMs / 1000 + SLOT_CUTOFF) / g * g
    var k = 0
    // n is 1-based; a slot in gone is stepped over without counting.
    while (k < n) { t += g; if ("${Instant.ofEpochSecond(t)}/$SLOT_MIN" !in gone) k++ }
    // The instant in ISO-8601 UTC form, the same text the gone keys start with.
    return Instant.ofEpochSecond(t).toString()
}

/** The contracts dock under the chart: open contracts polled, settled ones loaded by the panel. */
@Composable
internal fun ContractsDock(syms: List<Symbol>, sym: Symbol?) {
    // open and tried reset when demo changes. tried turns true after the first successful fetch.
    val demo = LocalDemo.current
    var open by remember(demo) { mutableStateOf<List<Position>>(emptyList()) }
    var tried by remember(demo) { mutableStateOf(false) }
    var live by remember { mutableStateOf(emptyList<Symbol>()) }
    // Restarts on a demo switch or a placed order, fetching at once.
    LaunchedEffect(demo, OrderBus.placed) {
        while (true) {
            // A failed fetch keeps the previous list.
            runCatching { withContext(deskIo) { fetchOpenPositions(demo) } }.onSuccess { open = it; tried = true }
            // The Current column reads the symbols' last prices: kept fresh while contracts are open.
            if (open.isNotEmpty()) runCatching { withContext(deskIo) { loadPositionSymbols() } }.onSuccess { live = it }
            // Open contracts settle at expiry, so they are polled more often.
            delay(Health.delayMs(if (open.isEmpty()) 15_000L else 3_000L))
        }
    }
    // Until the symbols load, the panel gets syms; with no selected symbol it gets an empty code.
    ContractsPanel(open, tried, live.ifEmpty { syms }, sym?.code.orEmpty())
}

/** Live or demo ([toDemo]) for the signed-in account: a demo not opened yet asks first, a closed one is hidden. */
internal suspend fun switchDemo(toDemo: Boolean) {
    // Without a signed-in account nothing changes.
    val account = DeskDemo.account ?: return
    // Going live needs no server check.
    if (!toDemo) return DeskDemo.set(account, false)
    // If the status fetch fails, nothing changes.
    val s = runCatching { withContext(deskIo) { fetchDemoStatus() } }.getOrNull() ?: return
    DeskDemo.status = s
    // Not available marks the demo closed, not opened raises the open-demo dialog, and otherwise
    // the demo is turned on.
    when {
        !s.available -> DeskDemo.closed()
        !s.opened -> DeskDemo.asking = true
        else -> DeskDemo.set(account, true)
    }
}

/** The demo-account switch in the header, its reset, and the card that opens the demo. */
@Composable
internal fun DemoSwitch() {
    // Nothing shows without an account or while DeskDemo.paused is set.
    val account = DeskDemo.account ?: return
    if (DeskDemo.paused) return
    val on = DeskDemo.isOn(account)
    val scope = rememberCoroutineScope()
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val err = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    val st = remember { mutableStateOf<DemoStatus?>(null) }
    val retry = remember { mutableIntStateOf(0) }
    // A demo left on from an earlier run that is closed now, or was never opened here, is settled first.
    LaunchedEffect(account) {
        // A failed fetch leaves the switch as it is.
        runCatching { withContext(deskIo) { fetchDemoStatus() } }.onSuccess { s ->
            DeskDemo.status = s
            if (!s.available) DeskDemo.closed() else if (on && !s.opened) DeskDemo.asking = true
        }
    }
    val cs = MaterialTheme.colorScheme
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Each chip acts only when it would change the mode.
        Chip(!on, DEMO_LIVE_TAG, { if (on) scope.launch { switchDemo(false) } }) {
            Text(stringResource(Res.string.live_6867), style = MaterialTheme.typography.labelMedium)
        }
        Chip(on, DEMO_ON_TAG, { if (!on) scope.launch { switchDemo(true) } }) {
            Text(stringResource(T_DEMO), style = MaterialTheme.typography.labelMedium)
        }
        // busy is set before the launch so the button is disabled at once. runFundsReset gets st,
        // err, retry and busy to report back through.
        if (on && DeskDemo.status?.opened == true) TextButton(
            onClick = {
                busy.value = true
                scope.launch { runFundsReset({ resetFunds { Api.demoReset() } }, st, err, retry, generic, busy) }
            },
            enabled = !busy.value, modifier = Modifier.testTag(DEMO_RESET_TAG),
        ) { Text(stringResource(T_RESET_DEMO), style = MaterialTheme.typography.labelMedium) }
        // While the dialog is up the error shows inside it instead, so it never appears twice.
        if (!DeskDemo.asking) err.value?.let { Text(it, color = cs.error, style = MaterialTheme.typography.labelSmall) }
    }
    if (DeskDemo.asking) {
        // Closing clears the error so the next open starts without it.
        val close = { DeskDemo.asking = false; err.value = null }
        Modal(close)
        AlertDialog(
            onDismissRequest = close,
            title = { Text(stringResource(T_OPEN_DEMO)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(stringResource(T_DEMO_BODY), style = MaterialTheme.typography.bodyMedium)
                    err.value?.let { Text(it, color = cs.error, style = MaterialTheme.typography.labelSmall) }
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        busy.value = true
                        scope.launch {
                            // Raising OrderBus.placed restarts the effects keyed on it, the
                            // ticket's balance poll and ContractsDock's poll, so they reload for
                            // the demo.
                            runDemoOpen({ openDemo { Api.demoOpen() } }, { s ->
                                // Balances and orders waiting on the demo reload.
                                DeskDemo.status = s; DeskDemo.asking = false; DeskDemo.set(account, true); OrderBus.placed++
                            }, generic, err, busy)
                        }
                    },
                    enabled = !busy.value, modifier = Modifier.testTag(DEMO_OPEN_TAG),
                ) { Text(stringResource(T_OPEN_DEMO)) }
            },
            dismissButton = { TextButton(onClick = close, content = ComposableSingletons.cancelButtonLabel2) },
        )
    }
}
