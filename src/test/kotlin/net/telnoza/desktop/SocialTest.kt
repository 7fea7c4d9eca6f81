/*
 * Exercises the Social section: the trader plaza with favourites, paging, search and ranking, plus
 * a trader's detail and copying with a quota. It also covers comparing traders, applying as a
 * trader, editing one's own page, and paper copies. newUser signs up and signs in a fresh account,
 * so the later Api calls act for the newest user. A deposit is credited by posting the payin id to
 * the test server. Tests render SocialSection at its start or straight at a Dest.TraderDetail and
 * poll with waitText, waitTag and gone. System properties and SIM_FOLLOW_UI are process-wide, so
 * each test that sets one clears it in a finally block.
 */
package net.telnoza.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.v2.runComposeUiTest
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import net.telnoza.TestServer
import net.telnoza.shared.Api
import net.telnoza.shared.Dest

/** Copy trading and social, through the Social section against the stand-in. */
@OptIn(ExperimentalTestApi::class)
class SocialTest {
    private val pass = "secret-pass-1"
    /**
     * One client serves every credit request to the test server.
     */
    private val http = HttpClient.newHttpClient()

    /** A new signed-in user with [usd] on the live balance (a deposit the stand-in credits). */
    private fun newUser(usd: Long = 0) {
        TestServer.start()
        val email = "soc-${System.nanoTime()}@example.com"
        // Signing in here makes this user the current one, so a second newUser call switches the
        // account that Api acts for.
        Api.signup(email, pass, ""); Api.login(email, pass)
        if (usd > 0) {
            // Amounts are in millionths, so usd = 100 becomes 100_000_000. The key carries
            // nanoTime, so each payin is new.
            val p = Api.payinCreate("USDT", "tron", usd * 1_000_000, "k${System.nanoTime()}", 1)
            // The credit request marks that payin as paid, and its response is not checked.
            http.send(HttpRequest.newBuilder(URI("${TestServer.url}/stub/credit?payin=${p.id}"))
                .POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString())
        }
    }

    private fun ComposeUiTest.waitText(s: String) =
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(s, substring = true).fetchSemanticsNodes().isNotEmpty() }
    private fun ComposeUiTest.waitTag(t: String) =
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithTag(t).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Checks at once, without waiting, and is true when no node has the tag.
     */
    private fun ComposeUiTest.gone(t: String) = onAllNodesWithTag(t).fetchSemanticsNodes().isEmpty()

    @Test
    fun plazaFavouritesOnlyShowMoreRankingAndTicker() = runComposeUiTest {
        // A live win of a user shown in the wins: up and down on one 5 s expiry, one of them wins.
        newUser(usd = 100)
        // Turned on so this user's win can be listed among the wins.
        Api.setPref("show_in_wins", true)
        // Places sides 1 and 2 on the first symbol, 5 s and 10_000_000 each, with keys made unique
        // by nanoTime.
        listOf(1, 2).forEach { Api.place(Api.symbols().first().id, 5, it, 10_000_000, "w$it${System.nanoTime()}", 1, null, false, null, null) }
        // Waits past the 5 s expiry so one of the pair has settled as a win.
        Thread.sleep(6_500)
        // The first win is read before rendering, so its user and symbol can be matched in the
        // ticker.
        val won = Api.wins().first()
        // The wins ticker sits in Terminal's header row, above the section.
        setContent { Column { ComposableSingletons.winsTickerRow(); SocialSection(null) } }
        waitTag(PLAZA_CARD_TAG + 1)
        waitUntil(timeoutMillis = 10_000) {
            // The ticker item is matched by its content description, which joins the user, the
            // kind of return and the symbol.
            onAllNodes(hasContentDescription("${won.user} · Fixed return ${won.symbol}", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        onNodeWithTag(PLAZA_FAV_TAG + 2).performClick()
        // Favouriting card 2 leaves exactly [2] on the server.
        waitUntil(timeoutMillis = 10_000) { Api.traderFavorites() == listOf(2L) }
        onNodeWithTag(PLAZA_FAV_ONLY_TAG).performClick()
        // Favourites only hides card 1 and keeps card 2. The second click turns the filter off.
        waitUntil(timeoutMillis = 10_000) { gone(PLAZA_CARD_TAG + 1) }
        onNodeWithTag(PLAZA_CARD_TAG + 2).assertExists()
        onNodeWithTag(PLAZA_FAV_ONLY_TAG).performClick()
        // Four cards a page: the sixth trader comes with Show more.
        assertTrue(gone(PLAZA_CARD_TAG + 6))
        // The list is lazy and Show more may not be composed yet, so scrolling to it first lets
        // the click land.
        onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Show more"))
        onNodeWithText("Show more").performClick()
        onNodeWithTag(PLAZA_SEARCH_TAG).performTextInput("coin")
        // The sixth card must show after Show more, with the search "coin" applied.
        waitTag(PLAZA_CARD_TAG + 6)
        // The ranking keeps the filters; a row opens the trader.
        onNodeWithTag(PLAZA_TAB_TAG + 1).performClick()
        // The ranking keeps the search, and the coinflip row opens that trader's bio.
        waitText("30-day return")
        onNodeWithText("coinflip").performClick()
        waitText("Learning in public.")
    }

    @Test
    fun traderLinkOpensTheDetailWhoseStarIsAFavourite() = runComposeUiTest {
        newUser()
        // The section opens straight on trader 3's detail, as a link would.
        setContent { SocialSection(Dest.TraderDetail(3)) }
        waitText("Macro view: FX and gold")
        // The 7-day range still draws the return curve.
        onNodeWithText("Last 7 days").performClick()
        onNodeWithTag(TRADER_CURVE_TAG).assertExists()
        onNodeWithTag(TRADER_FAV_TAG).performClick()
        // The detail's star sets the favourite on the server.
        waitUntil(timeoutMillis = 10_000) { Api.trader(3).favorite }
    }

    @Test
    fun copyWithAQuotaTheBalanceCoversUntilStopped() = runComposeUiTest {
        // Set for this test only and cleared in finally, even when the test fails, so no other
        // test runs with it.
        System.setProperty("pt.stub.review", "0")
        try { copyUntilStopped() } finally { System.clearProperty("pt.stub.review") }
    }

    private fun ComposeUiTest.copyUntilStopped() {
        newUser()
        // A name made unique with nanoTime, so the leader can be found by nickname among all
        // traders.
        val name = "lead${System.nanoTime() % 1_000_000}"
        Api.applyTrader(name)
        val leaderId = Api.traders().first { it.nickname == name }.id
        // The copier is a second, newer account with 20 on the live balance, and Api now acts for
        // it.
        newUser(usd = 20)
        setContent { SocialSection(Dest.TraderDetail(leaderId)) }
        waitTag(TRADER_COPY_TAG)
        onNodeWithTag(TRADER_COPY_TAG).performClick()
        waitTag(COPY_QUOTA_TAG)
        // A quota beyond the balance is refused with a warning.
        onNodeWithTag(COPY_QUOTA_TAG).performTextInput("50")
        // 50 is more than the 20 held, so confirming must raise a Warning.
        onNodeWithTag(COPY_CONFIRM_TAG).performClick()
        waitTag(NOTICE_TAG + "Warning")
        onNodeWithTag(COPY_QUOTA_TAG).performTextReplacement("10")
        onNodeWithTag(COPY_CONFIRM_TAG).performClick()
        // The detail's pill says Following once my copies are read again.
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("Following").fetchSemanticsNodes().size == 1 }
        // The quota of 10 is stored as 10_000_000.
        assertEquals(10_000_000L, Api.follows().single().quota)
        // The same button, now on a followed trader, opens the panel with the stop action.
        onNodeWithTag(TRADER_COPY_TAG).performClick()
        waitTag(COPY_STOP_TAG)
        onNodeWithTag(COPY_STOP_TAG).performClick()
        waitUntil(timeoutMillis = 10_000) { gone(COPY_STOP_TAG) }
        // Stopping removes the only follow.
        assertTrue(Api.follows().isEmpty())
    }

    @Test
    fun compareTwoTraders() = runComposeUiTest {
        newUser()
        setContent { SocialSection(null) }
        // Tab 3 is the compare view. Picking traders 1 and 2 brings a verdict on the 30-day
        // return.
        onNodeWithTag(PLAZA_TAB_TAG + 3).performClick()
        waitTag(COMPARE_PICK_TAG + 2)
        onNodeWithTag(COMPARE_PICK_TAG + 1).performClick()
        onNodeWithTag(COMPARE_PICK_TAG + 2).performClick()
        waitText("has the best return over 30 days")
    }

    @Test
    fun applyThenProfitShareThenEditMyPage() = runComposeUiTest {
        System.setProperty("pt.stub.review", "0")
        try { applyThenEdit() } finally { System.clearProperty("pt.stub.review") }
    }

    private fun ComposeUiTest.applyThenEdit() {
        newUser()
        // Bumping k changes the key, so SocialSection is discarded and rebuilt, which reloads the
        // trader state after applying.
        var k by mutableStateOf(0)
        setContent { key(k) { SocialSection(null) } }
        onNodeWithTag(APPLY_BTN_TAG).performClick()
        waitTag(APPLY_NAME_TAG)
        // The name is unique on each run.
        onNodeWithTag(APPLY_NAME_TAG).performTextInput("pro${System.nanoTime() % 1_000_000}")
        onNodeWithTag(APPLY_SUBMIT_TAG).performClick()
        waitText("Under review")
        // Once the application is submitted, the remount below reloads the section and shows the
        // profit share.
        k++
        waitText("My profit share")
        onNodeWithTag(APPLY_BTN_TAG).performClick()
        waitText("Your profit share is 10%")
        onNodeWithTag(APPLY_EDIT_BIO_TAG).performClick()
        // Typing waits until Save is enabled, that is, until the page editor is ready.
        waitUntil(timeoutMillis = 10_000) { onAllNodes(hasTestTag(SELF_SAVE_TAG) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        onNodeWithTag(SELF_BIO_TAG).performTextInput("Calls on gold.")
        onNodeWithTag(SELF_TAGS_TAG).performTextInput("Gold, FX")
        onNodeWithTag(SELF_SAVE_TAG).performClick()
        waitText("Saved")
        val me = Api.traderSelf()
        // The comma list "Gold, FX" comes back as two tags, trimmed and in order.
        assertEquals(listOf("Gold", "FX"), Api.trader(me.traderId).tags)
    }

    @Test
    fun simulateThenStop() = runComposeUiTest {
        // Turned on for this test only, and finally turns it off again even on failure.
        SIM_FOLLOW_UI = true
        try {
            newUser()
            setContent { SocialSection(Dest.TraderDetail(1)) }
            waitTag(SIM_AMOUNT_TAG)
            // The caption arrives after the button and moves it: click once the panel has settled.
            waitText("Paper copies")
            // Only the clickable node with that text is clicked, not a label that shares it.
            onNode(hasText("Simulate follow") and hasClickAction()).performClick()
            waitText("Stop")
            // first holds the paper copies, and the single one is on trader 1.
            assertEquals(1L, Api.simFollows().first.single().traderId)
            onNodeWithText("Stop").performClick()
            waitTag(SIM_AMOUNT_TAG)
            // Stop removes the copy, and the amount field comes back.
            assertTrue(Api.simFollows().first.isEmpty())
        } finally {
            SIM_FOLLOW_UI = false
        }
    }
}
