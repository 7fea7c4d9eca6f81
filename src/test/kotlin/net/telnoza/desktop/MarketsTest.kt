/*
 * Tests the prediction-market section, holdings, discussion and order helpers against the running
 * TestServer. signIn starts the server, creates a fresh account and by default opens its demo
 * balance; every test calls it first. Compose tests wait on text or tags for up to ten seconds.
 * post() types and sends a discussion post, then waits until the field is clear and the text
 * shows. clock() moves the server's market clock forward by the given number of seconds. The last
 * two tests call the suspend helpers placeOrder, postLikeUpdate and submitReply under runBlocking
 * and read the results from the state holders they pass in.
 */
package net.telnoza.desktop

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.v2.runComposeUiTest
import java.net.URI
import java.time.Instant
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import net.telnoza.TestServer
import net.telnoza.shared.Api
import net.telnoza.shared.Dest
import net.telnoza.shared.PmPost
import net.telnoza.shared.PmRounds

@OptIn(ExperimentalTestApi::class)
class MarketsTest {
    private fun signIn(openDemo: Boolean = true) {
        TestServer.start()
        val email = "pm-${System.nanoTime()}@example.com"
        Api.signup(email, "secret-pass-1", refCode = "")
        Api.login(email, "secret-pass-1")
        // The demo order test passes false so that it meets an unopened demo.
        if (openDemo) Api.demoOpen()
    }

    private fun ComposeUiTest.waitText(s: String) =
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(s, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun ComposeUiTest.waitTag(t: String) =
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithTag(t).fetchSemanticsNodes().isNotEmpty() }

    private fun ComposeUiTest.post(text: String) {
        // The field is scrolled into view before the text is typed.
        onNodeWithTag(PM_POST_TAG).performScrollTo().performTextInput(text)
        onNodeWithTag(PM_SEND_TAG).performClick()
        // Sent: the field is empty and the post shows.
        waitUntil(timeoutMillis = 10_000) {
            // A post counts as sent when no post field still holds the text while some node shows
            // it.
            onAllNodes(hasTestTag(PM_POST_TAG) and hasText(text, substring = true)).fetchSemanticsNodes().isEmpty() &&
                onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** Moves the stand-in's prediction-market clock on. */
    private fun clock(add: Long) = URI("${TestServer.url}/stub/pmClock?add=$add").toURL().readText()

    @Test
    fun browseByCategoryThenOpenASeriesAndItsOlderRounds() = runComposeUiTest {
        signIn()
        // The first page of rounds in the btc-15m series, read before the UI loads.
        val first = Api.pmSeriesRounds("btc-15m").rows
        setContent { MarketsSection(null) }
        // Waits until exactly n nodes show the BTC question.
        fun shown(n: Int) = waitUntil(timeoutMillis = 10_000) {
            onAllNodesWithText("Will BTC close above", substring = true).fetchSemanticsNodes().size == n
        }
        shown(2) // a list row and a card
        onNode(hasText("Forex") and hasClickAction()).performClick()
        // With Forex picked, one match remains.
        shown(1)
        // The EUR/USD row, told apart from other mentions by its Volume text, opens a chart with
        // an alert bell.
        onNode(hasText("EUR/USD", substring = true) and hasText("Volume")).performClick()
        waitTag(ALERT_BELL_TAG)
        onNodeWithText("Back").performClick()
        onNodeWithTag("pm-series-btc-15m").performClick()
        // The newest round of the series, taken from the first page.
        waitTag("pm-round-${first[0].id}")
        // Scrolls the container that holds the series down to the older-rounds button.
        onNode(hasScrollAction() and hasAnyDescendant(hasTestTag("pm-series-btc-15m"))).performScrollToNode(hasTestTag(PM_OLDER_TAG))
        onNodeWithTag(PM_OLDER_TAG).performClick()
        // The older page reaches the round one below the last id of the first page; for example, a
        // first page ending at 40 loads 39.
        waitTag("pm-round-${first.last().id - 1}")
    }

    @Test
    fun buyAndSellFromTheTicketAndSetAnOutcomeAlert() = runComposeUiTest {
        signIn()
        // With LocalDemo set to true, the ticket trades on the demo balance.
        setContent { CompositionLocalProvider(LocalDemo provides true) { MarketsSection(Dest.MarketDetail(1)) } }
        waitTag(PM_BUY_TAG)
        onNodeWithTag(PM_AMOUNT_TAG).performTextReplacement("25")
        onNodeWithTag(PM_BUY_TAG).performClick()
        waitText("Order placed")
        // The 25 entered is 25 × 1_000_000 raw units.
        val p = Api.pmPositions("0", 1, demo = true).items.single()
        assertEquals(25_000_000, p.amount)
        waitTag(PM_SELL_TAG + p.id)
        onNodeWithTag(PM_SELL_TAG + p.id).performClick()
        waitText("Sold 1 position for")
        assertTrue(Api.pmPositions("0", 1, demo = true).items.isEmpty())
        onNodeWithTag(ALERT_BELL_TAG).performClick()
        onNodeWithTag(ALERT_INPUT_TAG).performTextInput("70")
        onNodeWithText("Alert").performClick()
        // The alert at 70 is stored on the server for market 1.
        waitUntil(timeoutMillis = 10_000) { Api.alerts(pmId = 1).rows.size == 1 }
    }

    @Test
    fun aClosedRoundShowsItsStageAndSourceShot() = runComposeUiTest {
        signIn()
        // The first open round among the cards of the only series.
        val r = PmRounds.cardRows(Api.pmSeries().rows.single()).first { it.quote.open }
        // Past the close and the proposal, before the payout.
        clock(Instant.parse(r.closeAt).epochSecond - System.currentTimeMillis() / 1000 + 90)
        setContent { MarketsSection(Dest.MarketDetail(r.id)) }
        waitTag(NOTICE_TAG + "Info")
        waitTag(PM_SHOT_TAG)
        onNodeWithTag(PM_SHOT_TAG).performClick()
        waitTag(PM_SHOT_BIG_TAG)
    }

    @Test
    fun aHoldingJumpsToItsMarket() = runComposeUiTest {
        signIn()
        // A demo holding in market 2 with an amount of 5_000_000.
        val p = Api.pmOrder(2, 1, 5_000_000, 0, "hold", demo = true)
        var got: Dest? = null
        // Captures the destination that the holding asks DeskLink to open.
        DeskLink.install { got = it }
        setContent { CompositionLocalProvider(LocalDemo provides true) { PmHoldings() } }
        waitTag(PM_HOLDING_TAG + p.id)
        onNodeWithText("Which gains most by this time tomorrow?").assertExists()
        onNodeWithTag(PM_HOLDING_TAG + p.id).performClick()
        waitUntil(timeoutMillis = 10_000) { got == Dest.MarketDetail(2) }
    }

    @Test
    fun discussionPostReplyHeldPostReportAndDelete() = runComposeUiTest {
        signIn()
        // A post the server seeds in market 1, found by its opening words.
        val seeded = Api.pmPosts(1, "new", 0, true, 20).rows.first { it.body.startsWith("Funding is flat") }
        setContent { MarketsSection(Dest.MarketDetail(1)) }
        waitTag(PM_POST_TAG)
        post("Hello from the desk")
        // The post just sent, marked as the user's own.
        val mine = Api.pmPosts(1, "new", 0, true, 50).rows.first { it.mine }
        onNodeWithTag(PM_REPLY_TAG + seeded.id).performScrollTo().performClick()
        // Opening the replies shows a seeded reply.
        waitText("Held, but volume was thin")
        post("Agreed")
        assertTrue(Api.pmReplies(seeded.id, true).any { it.body == "Agreed" })
        // A post containing a web address is held and shown as under review.
        post("More at www.example.com")
        waitText("Under review")
        onNodeWithTag(PM_REPORT_TAG + seeded.id).performScrollTo().performClick()
        waitText("Thanks, the post was reported.")
        onNodeWithTag(PM_DELETE_TAG + mine.id).performScrollTo().performClick()
        // Deleting the user's own post removes its text from the list.
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("Hello from the desk").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun demoNeedsOpeningARepeatedKeyPlacesOnceAndLiveMoneyIsNeeded() = runBlocking {
        signIn(openDemo = false)
        val m = Api.pmMarket(3)
        val done = mutableStateOf(""); val failure = mutableStateOf(""); val key = mutableStateOf("k1")
        // Buys 20_000_000 of market 3 at the first buy price. As the assertions show, the literal
        // messages passed in are what placeOrder writes to done and failure.
        suspend fun order(demo: Boolean) = placeOrder(3, 20_000_000, m.quote.buyBp[0], demo, mutableIntStateOf(0), key, "dup",
            "placed", done, mutableStateOf(""), mutableStateOf(""), mutableIntStateOf(0), "generic", "unsure", failure,
            mutableStateOf(""), mutableStateOf(emptyList()), mutableStateOf(true), mutableStateOf(true))
        // Clears the desk's demo state, so the first order finds the demo unopened.
        DeskDemo.resetForTest()
        order(true)
        // Without an opened demo, the order asks to open it instead.
        assertTrue(DeskDemo.asking)
        Api.demoOpen()
        order(true)
        assertEquals("placed", done.value)
        // The key is set to k1 again so the repeat matches the first order; the server reports a
        // duplicate and keeps one position.
        key.value = "k1"; order(true)
        assertEquals("dup", done.value)
        assertEquals(1, Api.pmPositions("0", 3, demo = true).items.size)
        // No deposit was credited, so the live balance is empty.
        key.value = "k2"; order(false)
        assertEquals("Your balance is too low.", failure.value)
    }

    @Test
    fun aLikeTogglesAndAClosedDiscussionRefusesPosts() = runBlocking {
        signIn()
        // A new post in market 1.
        val rows = mutableStateOf(listOf(Api.pmPostNew(1, "like me", 0)))
        val replies = mutableStateMapOf<Long, List<PmPost>>()
        val closed = mutableStateOf(false); val failure = mutableStateOf<String?>(null)
        // A like sets liked and raises likes to 1; a second like undoes both.
        postLikeUpdate(rows.value[0], replies, rows, "generic", closed, failure)
        assertEquals(true to 1, rows.value[0].let { it.liked to it.likes })
        postLikeUpdate(rows.value[0], replies, rows, "generic", closed, failure)
        assertEquals(false to 0, rows.value[0].let { it.liked to it.likes })
        // Market 6 closed an hour before the stand-in started and is paid out.
        submitReply(Api.pmMarket(6), null, mutableStateOf("too late"), "review", replies, failure, mutableStateOf(null), rows,
            mutableStateOf(null), mutableIntStateOf(0), "generic", closed, mutableStateOf(true))
        // The closed market sets closed, shows no failure and adds no row.
        assertTrue(closed.value)
        assertNull(failure.value)
        assertEquals(1, rows.value.size)
    }
}
