/*
 * Drives the order ticket, the contracts dock, the Positions section and the demo switch against a
 * test server that is started on each sign-in. It also holds one check of the period filter that
 * needs no UI. Each UI test signs up a fresh account with signIn and may open its demo. It then
 * renders one composable and polls the semantics tree with waitFor until the tagged nodes appear.
 * Orders made outside the UI go through place, which calls placeOrder directly with a 10_000_000
 * stake that the UI shows as 10.00. QuickCardState, DeskPrefs and DeskDemo are process-wide, so a
 * test sets them before it relies on them and resets them where it changes them.
 */
package net.telnoza.desktop

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.v2.runComposeUiTest
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import net.telnoza.TestServer
import net.telnoza.shared.Api
import net.telnoza.shared.ApiError
import net.telnoza.shared.Me
import net.telnoza.shared.Period
import net.telnoza.shared.Position

/** Against the stand-in: the ticket, the dock, the Positions section, the demo switch. */
@OptIn(ExperimentalTestApi::class)
class OrdersTest {
    /**
     * The e-mail carries System.nanoTime(), so every call signs up a new account and no test sees
     * another's balance or positions. Only demo = true opens the demo, and the demo switch test
     * needs it closed at first.
     */
    private fun signIn(demo: Boolean): Me {
        TestServer.start()
        val email = "orders-${System.nanoTime()}@example.com"
        Api.signup(email, "secret-pass-1", refCode = "")
        Api.login(email, "secret-pass-1")
        if (demo) Api.demoOpen()
        return Api.me()
    }

    // A row inside a clickable box loses its tag in the merged tree: [rows] looks in the unmerged one.
    private fun ComposeUiTest.waitFor(tag: String, text: String? = null, rows: Boolean = false) = waitUntil(timeoutMillis = 15_000) {
        // The second argument, rows, picks the unmerged tree. With text, the tagged node must also
        // hold that substring, so the wait lasts until a quote or a balance shows and not just
        // until the node exists.
        onAllNodes(if (text == null) hasTestTag(tag) else hasTestTag(tag).and(hasText(text, substring = true)), rows)
            .fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * A stake of 10_000_000 shows as 10.00 and takes 10.00 off the demo balance. seconds sets the
     * expiry, and 300 keeps a contract open through a whole test.
     */
    private fun place(side: Int, key: String, seconds: Int = 5) = runBlocking {
        placeOrder(1, side, key, null, true, null, null, mutableStateOf(seconds), mutableStateOf(10_000_000L), mutableStateOf(1))
    }

    // Each test trades its own symbol, so another test's contracts don't move its payouts.
    @Test fun ticketQuotesEachPlay() = runComposeUiTest {
        signIn(demo = false)
        val sym = Api.symbols()[3]
        // These flags are process-wide, so they are cleared here and the quick card shows whatever
        // an earlier test left behind.
        QuickCardState.session = false; QuickCardState.account = null; DeskPrefs.hideQuickLocal = false
        setContent { OrderTicket(sym, null) }
        // The side tile gets a "%" once the payout is quoted. After play 2 is picked, side 3 must
        // show its own quote.
        waitFor(TICKET_SIDE_TAG + 1, "%")
        waitFor(SENTIMENT_TAG)
        onNodeWithTag(TICKET_PLAY_TAG + 2).performClick()
        waitFor(TICKET_SIDE_TAG + 3, "%")
        // Closed for good: the card goes at once, and the choice is kept on the account.
        onNodeWithTag(QUICK_CARD_CLOSE_TAG).performClick()
        onNodeWithTag(QUICK_CARD_FOREVER_TAG).performClick()
        onNodeWithTag(QUICK_CARD_CLOSE_TAG).assertDoesNotExist()
        waitUntil(timeoutMillis = 10_000) { QuickCardState.account == true }
        // hideQuickLocal stays false, so closing forever is written to the account only and not to
        // the local preference.
        assertEquals(false, DeskPrefs.hideQuickLocal)
        QuickCardState.session = false; QuickCardState.account = null
    }

    @Test fun ticketPlacesByConfirmAndHotkeys() = runComposeUiTest {
        signIn(demo = true)
        val sym = Api.symbols()[1]
        // With oneClick off, a side click only opens the confirmation, so the order also needs
        // TICKET_CONFIRM_TAG.
        DeskPrefs.oneClick = false
        val key = mutableStateOf<Hotkey?>(null)
        setContent { CompositionLocalProvider(LocalDemo provides true) { OrderTicket(sym, key.value) } }
        waitFor(TICKET_SIDE_TAG + 1, "%")
        onNodeWithTag(TICKET_SIDE_TAG + 1).performClick()
        onNodeWithTag(TICKET_CONFIRM_TAG).performClick()
        waitFor(NOTICE_TAG + "Success")
        // Down on a fixed 5-minute slot: rung 4, then the order and its confirmation from the keyboard.
        listOf(Act.Expiry to 4, Act.Order to 2, Act.Confirm to 0).forEachIndexed { i, (act, arg) ->
            key.value = Hotkey(i + 1, act, arg); waitForIdle()
        }
        // There are two positions: one from the confirm click and one from the hotkeys. Each
        // Hotkey gets i + 1 as its first value, and waitForIdle lets the ticket act on it before
        // the next one is set.
        waitUntil(timeoutMillis = 15_000) { Api.openPositions(true).size == 2 }
        val fixed = Api.openPositions(true).first { it.side == 2 }
        // An expiry on a fixed slot falls on a multiple of 300 seconds since the epoch. For
        // example, an expiry at 12:05:00 UTC leaves a remainder of 0.
        assertEquals(0L, Instant.parse(fixed.expireAt).epochSecond % 300)
        // Two 10.00 stakes off the 10,000.00 demo balance leave 9,980.00.
        waitFor(TICKET_BALANCE_TAG, "9,980.00")
    }

    @Test fun insufficientBalanceOffersFunds() = runComposeUiTest {
        signIn(demo = false)
        val sym = Api.symbols()[2]
        // With oneClick on, the first side click sends the order. The fresh live account holds
        // nothing, so the order is refused with a Warning notice whose action calls toFunds.
        DeskPrefs.oneClick = true
        var funds = 0
        setContent { OrderTicket(sym, null, toFunds = { funds++ }) }
        waitFor(TICKET_SIDE_TAG + 1, "%")
        onNodeWithTag(TICKET_SIDE_TAG + 1).performClick()
        waitFor(NOTICE_TAG + "Warning")
        onNodeWithTag(NOTICE_ACTION_TAG).performClick()
        assertEquals(1, funds)
        // The refused order leaves no live position behind.
        assertTrue(Api.openPositions(false).isEmpty())
    }

    @Test fun repeatedKeyGivesTheSameOrder() {
        signIn(demo = true)
        // Both calls carry the key "same-key". The server returns the first order to the second
        // call and flags that answer as a duplicate.
        val a = place(1, "same-key", seconds = 300)
        val b = place(1, "same-key", seconds = 300)
        assertEquals(a.orderId, b.orderId)
        assertTrue(!a.duplicate && b.duplicate)
        assertEquals(1, Api.openPositions(true).size)
        // The stake is charged once: 10_000_000_000 less 10_000_000 is 9_990_000_000.
        assertEquals(9_990_000_000L, Api.balance(true).balance)
    }

    @Test fun dockShowsOpenContracts() = runComposeUiTest {
        signIn(demo = true)
        val syms = Api.symbols()
        // 300 seconds keeps the contract open while the dock loads. Its row tag sits inside a
        // clickable box, hence rows = true below.
        val id = place(1, "dock", seconds = 300).orderId
        setContent { CompositionLocalProvider(LocalDemo provides true) { ContractsDock(syms, syms.first()) } }
        waitFor("dock-row-$id", rows = true)
        waitFor(DOCK_OPEN_STAKE_TAG, "10.00")
    }

    /** Up and down on the same 5 s expiry: one wins, one loses, and the section shows and exports both. */
    @Test fun contractsSettleAtExpiryAndExport() = runComposeUiTest {
        signIn(demo = true)
        place(1, "up"); place(2, "down")
        // 6.5 s covers the 5 s expiry with 1.5 s to spare, so both contracts have settled before
        // the positions are read.
        Thread.sleep(6_500)
        val done = Api.positions("0", true).items
        // The set check passes only if the two contracts settled with different statuses. Status 1
        // is the one the test later looks for as the won row.
        assertEquals(setOf(1, 2), done.map { it.status }.toSet())
        val won = done.first { it.status == 1 }
        val out = File.createTempFile("positions", ".csv").apply { deleteOnExit() }
        // choose returns the temp file in place of a file dialog, so the export writes where the
        // test reads.
        setContent { CompositionLocalProvider(LocalDemo provides true) { PositionsSection(choose = { _, _ -> out }) } }
        // The export waits for a settled row to show, so the section's list is loaded before
        // anything is written.
        waitFor("dock-result-${won.id}")
        onNodeWithTag(POSITIONS_EXPORT_TAG).performClick()
        val lines = out.readLines()
        // Two settled contracts give three lines, and the won and lost rows are told apart by
        // their result column.
        assertEquals(3, lines.size)
        assertTrue(lines.any { it.contains(",won,") } && lines.any { it.contains(",lost,") })
    }

    @Test fun demoSwitchOpensAndResets() = runComposeUiTest {
        val me = signIn(demo = false)
        // DeskDemo holds process-wide state. Resetting it at the start and at the end keeps this
        // test's demo state apart from other tests.
        DeskDemo.resetForTest()
        DeskDemo.account = me.id
        setContent { DemoSwitch() }
        // Not opened yet: the demo asks first, and demo calls are refused until then.
        onNodeWithTag(DEMO_ON_TAG).performClick()
        waitUntil(timeoutMillis = 15_000) { DeskDemo.asking }
        // If the call succeeds, exceptionOrNull() is null and the cast throws, so the test fails
        // in that case too.
        assertEquals("DEMO_NOT_OPENED", runCatching { Api.balance(true) }.exceptionOrNull().let { (it as ApiError).code })
        onNodeWithTag(DEMO_OPEN_TAG).performClick()
        waitUntil(timeoutMillis = 15_000) { DeskDemo.isOn(me.id) }
        place(1, "spent", seconds = 300)
        onNodeWithTag(DEMO_RESET_TAG).performClick()
        // The reset brings the demo balance back to 10_000_000_000 after the 10_000_000 spent on
        // "spent".
        waitUntil(timeoutMillis = 15_000) { Api.balance(true).balance == 10_000_000_000L }
        onNodeWithTag(DEMO_LIVE_TAG).performClick()
        waitUntil { !DeskDemo.isOn(me.id) }
        // Clears the demo choice stored for this account.
        DeskPrefs.clearDemoMode(me.id)
        // A closed demo turns the switch off and hides it for the run.
        assertTrue(DeskDemo.report(ApiError(403, "DEMO_CLOSED", "")) && DeskDemo.paused)
        DeskDemo.resetForTest()
    }

    @Test fun periodFilters() {
        val z = ZoneId.systemDefault()
        val today = LocalDate.now(z)
        // Noon keeps each instant away from the edges of its day in the local zone.
        fun at(d: LocalDate) = Position(settledAt = d.atTime(12, 0).atZone(z).toInstant().toString())
        // Index i is i days ago: index 0 is today and index 10 is ten days back.
        val list = (0L..10L).map { at(today.minusDays(it)) }
        val range = list.inPeriod(PeriodSel(custom = today.minusDays(5) to today.minusDays(3))) { it.settledAt }
        // The custom range includes both ends. Days 3, 4 and 5 back are indices 3 to 5, which is
        // subList(3, 6), kept in list order.
        assertEquals(list.subList(3, 6), range)
        // D7 keeps today and the six days before it, 7 of the 11. Today keeps only index 0.
        assertEquals(7, list.inPeriod(PeriodSel(Period.D7)) { it.settledAt }.size)
        assertEquals(1, list.inPeriod(PeriodSel(Period.Today)) { it.settledAt }.size)
    }
}
