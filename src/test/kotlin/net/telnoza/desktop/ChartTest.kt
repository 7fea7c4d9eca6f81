/*
 * Drives the desktop chart, the symbol list and the drawing code against the running TestServer,
 * whose price feed a test can replay locally through Stub. The init block starts the server, then
 * signs a new account up and in for every instance, so each test talks to the API as a fresh user.
 * Compose tests set content and act through test tags and through Hotkey values assigned to state
 * that the composables read, then assert on the UI and on DeskPrefs. DeskPrefs is shared across
 * tests, so a test puts back what it changes, some of them in finally blocks. The last three tests
 * call needOlder, axisText, indLines, heikinAshi, placeAt and Marks directly, with plain state
 * holders.
 */
package net.telnoza.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.v2.runComposeUiTest
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import net.telnoza.TestServer
import net.telnoza.shared.Anchor
import net.telnoza.shared.Api
import net.telnoza.shared.Bar
import net.telnoza.shared.Candle
import net.telnoza.shared.ChartType
import net.telnoza.shared.DrawKind
import net.telnoza.shared.Ind
import net.telnoza.shared.IndKind
import net.telnoza.shared.IndSpec
import net.telnoza.shared.Interval
import net.telnoza.shared.Money
import net.telnoza.shared.SymTab
import net.telnoza.stub.Feed
import net.telnoza.stub.Stub

/** Chart and symbols against the stand-in's feed. */
@OptIn(ExperimentalTestApi::class)
class ChartTest {
    init {
        TestServer.start()
        // System.nanoTime makes the address differ for each instance, so signup gets an address
        // that an earlier test has not used.
        val email = "chart-${System.nanoTime()}@example.com"
        Api.signup(email, "secret-pass-1", refCode = ""); Api.login(email, "secret-pass-1")
    }

    /**
     * Reads the node's Text semantics and joins several entries with commas; the result is null
     * when the node has no Text.
     */
    private fun SemanticsNodeInteraction.text() = fetchSemanticsNode().config.getOrNull(SemanticsProperties.Text)?.joinToString()
    /**
     * Reduces the drawings saved in DeskPrefs for one chart id to (kind, text) pairs, so the
     * assertions ignore ids and anchors.
     */
    private fun kinds(id: Int) = DeskPrefs.drawings(id) { "x" }.map { it.kind to it.text }

    @Test
    fun symbolListSearchFavouritesTabsAndHotkeys() = runComposeUiTest {
        val syms = Api.symbols()
        // State holders let the test change what BinarySection receives after setContent; the tab
        // callback writes tabs and active together, so one event updates both.
        var tabs by mutableStateOf(listOf(SymTab(1)))
        var active by mutableStateOf(0)
        var hk by mutableStateOf<Hotkey?>(null)
        // toggleFavorite flips membership, so XAU/USD is removed first if present, and the star
        // click below then adds it.
        if ("XAU/USD" in DeskPrefs.favorites) DeskPrefs.toggleFavorite("XAU/USD")
        DeskPrefs.hideSymbols = false
        setContent { BinarySection(syms, tabs, active, { t, a -> tabs = t; active = a }, hk) }
        // A star keeps the symbol and lists it first.
        onNodeWithTag(SYM_LIST_FAV_TAG + 3).performClick()
        assertTrue("XAU/USD" in DeskPrefs.favorites)
        // A smaller top is higher on screen, so the starred row 3 must sit above row 1.
        assertTrue(onNodeWithTag(SYM_LIST_ROW_TAG + 3).getBoundsInRoot().top < onNodeWithTag(SYM_LIST_ROW_TAG + 1).getBoundsInRoot().top)
        // Flipped back so the favourites are left as they were found.
        DeskPrefs.toggleFavorite("XAU/USD")
        // Enter in the search opens the first hit in a new tab; the strip closes the old one.
        onNodeWithTag(SYM_LIST_FIELD_TAG).performTextInput("eth")
        onNodeWithTag(SYM_LIST_FIELD_TAG).performKeyInput { pressKey(Key.Enter) }
        // Starting from one tab with id 1, Enter appends tab 2 and selects index 1.
        assertEquals(listOf(1, 2) to 1, tabs.map { it.id } to active)
        // Closing index 0 leaves [2], and active moves from 1 to 0 so it still points at tab 2.
        onNodeWithTag(SYM_TAB_CLOSE_TAG + 0).performClick()
        assertEquals(listOf(2) to 0, tabs.map { it.id } to active)
        // Hidden, the list comes back for Cmd+K; full screen leaves only the chart.
        onNodeWithTag(SYM_LIST_TOGGLE_TAG).performClick()
        onNodeWithTag(SYM_LIST_TAG).assertDoesNotExist()
        // The first Hotkey argument is a sequence number; mutableStateOf compares values
        // structurally, so a new number turns each assignment into a new value the composables
        // see, even when the action repeats.
        hk = Hotkey(1, Act.Search, 0)
        onNodeWithTag(SYM_LIST_TAG).assertExists()
        // With ChartFull the tab strip's add button is gone as well.
        hk = Hotkey(2, Act.ChartFull, 0)
        onNodeWithTag(SYM_TAB_ADD_TAG).assertDoesNotExist()
        // Put back and saved so that later tests start with the list shown.
        DeskPrefs.hideSymbols = false; DeskPrefs.save()
    }

    @Test
    fun headerAndAPriceAlertThatFiresWhenTheFeedCrossesIt() = runComposeUiTest {
        // Symbol id 1 is the one that the alert check below queries as BTC/USDC.
        val btc = Api.symbols().first { it.id == 1 }
        setContent { LiveChart(btc, Interval.Live, null, false, {}) {} }
        // Waits up to ten seconds for the header high to show something other than an em dash;
        // runCatching counts a node that is not yet composed as not ready.
        waitUntil(timeoutMillis = 10_000) { runCatching { onNodeWithTag(HEADER_HIGH_TAG).text() != "\u2014" }.getOrDefault(false) }
        // The feed is a seeded walk, so a target it reaches within seconds can be computed ahead.
        val feed = Stub().feed; val s = feed.sym(1); val t0 = feed.nowSec()
        // Seven samples, from two to eight seconds ahead, which skips the next two seconds.
        val ahead = (t0 + 2..t0 + 8).map { feed.price(s, it) }
        val now = listOf(feed.price(s, t0), feed.price(s, t0 + 1))
        // The highest coming price is used when it beats both current prices, so the feed must
        // rise to cross it; otherwise the lowest is used. Example: current prices at most 100.10
        // and coming prices at most 100.30 give 100.30; coming prices at most 100.05 give
        // ahead.min().
        val target = ahead.max().takeIf { it > now.max() } ?: ahead.min()
        onNodeWithTag(ALERT_BELL_TAG).performClick()
        // Money.price with 2 digits formats both the typed value and the expected row text, so the
        // two match.
        onNodeWithTag(ALERT_INPUT_TAG).performTextInput(Money.price(target, 2))
        onNodeWithText("Alert").performClick()
        waitUntil(timeoutMillis = 5_000) { onAllNodesWithText("to $" + Money.price(target, 2), substring = true).fetchSemanticsNodes().isNotEmpty() }
        // Polls the server for up to fifteen seconds for a fired alert whose raw price equals
        // target exactly.
        waitUntil(timeoutMillis = 15_000) { Api.alerts("BTC/USDC").rows.any { it.fired && it.priceRaw == target } }
        // Opened again, the panel shows it triggered.
        onNodeWithTag(ALERT_BELL_TAG).performClick()
        onNodeWithTag(ALERT_BELL_TAG).performClick()
        waitUntil(timeoutMillis = 5_000) { onAllNodesWithText("Triggered", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun chartIntervalsDrawingsIndicatorsTypeScaleAndScreenshot() = runComposeUiTest {
        val btc = Api.symbols().first { it.id == 1 }
        // Empties chart 1's drawings and resets the indicators, so the kinds list and inds.last()
        // below start from known values.
        DeskPrefs.setDrawings(1, emptyList()); DeskPrefs.inds = Ind.DEFAULT_MAIN
        var iv by mutableStateOf(Interval.Live)
        var hk by mutableStateOf<Hotkey?>(null)
        val dir = Files.createTempDirectory("shots").toFile()
        // While the override is set, the screenshot goes to this temp directory; finally clears
        // the override.
        Snapshot.dirOverride = dir
        try {
            // The interval callback writes iv, so the interval click is checked through state.
            setContent { LiveChart(btc, iv, hk, false, {}) { iv = it } }
            waitUntil(timeoutMillis = 10_000) { onAllNodesWithTag(CHART_PLOT_TAG).fetchSemanticsNodes().isNotEmpty() }
            onNodeWithTag(CHART_INTERVAL_TAG + "M15").performClick()
            assertEquals(Interval.M15, iv)
            // T picks the trend line: two clicks place it; the text tool opens its editor.
            hk = Hotkey(1, Act.DrawTool, 0)
            // Lets the hotkey recompose into the active tool before the plot is clicked.
            waitForIdle()
            onNodeWithTag(CHART_PLOT_TAG).performTouchInput { click(center) }
            // The second anchor sits 40 pixels left of the plot's right edge, away from the first
            // anchor at the centre.
            onNodeWithTag(CHART_PLOT_TAG).performTouchInput { click(centerRight.copy(x = centerRight.x - 40f)) }
            onNodeWithTag(CHART_TOOL_TAG + "Text").performClick()
            onNodeWithTag(CHART_PLOT_TAG).performTouchInput { click(topCenter.copy(y = 60f)) }
            onNodeWithTag(CHART_TEXT_TAG).performTextInput("hi")
            onNodeWithTag(CHART_TEXT_TAG).performKeyInput { pressKey(Key.Enter) }
            assertEquals(listOf(DrawKind.Trend to "", DrawKind.Text to "hi"), kinds(1))
            // Sequence 2 differs from the DrawTool hotkey's 1, so this assignment counts as a
            // change.
            hk = Hotkey(2, Act.ClearMarks, 0)
            waitForIdle()
            assertEquals(emptyList(), kinds(1))
            // Chart type, percent scale, a favourite interval: kept in the prefs.
            onNodeWithTag(CHART_TYPE_TAG).performClick()
            onNodeWithTag(CHART_MENU_TAG + "HeikinAshi").performClick()
            // Scale mode 2 is the percent scale, the mode that axisText formats as a signed
            // percentage below.
            onNodeWithTag(CHART_SCALE_TAG + 2).performClick()
            onNodeWithTag(CHART_INTERVAL_TAG + "more").performClick()
            onNodeWithTag(CHART_FAV_TAG + "M5").performClick()
            // Choosing M15 from the menu keeps the interval at M15, which the screenshot name
            // below contains as 15m.
            onNodeWithTag(CHART_MENU_TAG + "M15").performClick()
            assertEquals(Triple(ChartType.HeikinAshi, 2, true), Triple(DeskPrefs.chartType, DeskPrefs.scaleMode, Interval.M5 in DeskPrefs.favIntervals))
            // The screenshot lands in the folder as a PNG, with its "show in folder" note.
            onNodeWithTag(CHART_SHOT_TAG).performClick()
            waitUntil(timeoutMillis = 10_000) { onAllNodesWithTag(REVEAL_TAG).fetchSemanticsNodes().isNotEmpty() }
            // single() demands exactly one file; the name carries the symbol with its slash turned
            // into a dash, the interval as 15m, then 8 digits and 6 digits.
            assertTrue(dir.listFiles()!!.single().name.matches(Regex("PT-BTC-USDC-15m-\\d{8}-\\d{6}\\.png")))
            // An indicator and its parameter, kept in the prefs.
            onNodeWithTag(CHART_FX_TAG).performClick()
            onNodeWithTag(CHART_MENU_TAG + "RSI").performClick()
            onNodeWithTag(CHART_GEAR_TAG).performClick()
            // RSI is appended after the defaults, so its index is DEFAULT_MAIN.size and its
            // parameter tag ends in -n; the typed 10 becomes the Double 10.0.
            onNodeWithTag(CHART_PARAM_TAG + "${Ind.DEFAULT_MAIN.size}-n").performTextReplacement("10")
            assertEquals(IndSpec(IndKind.RSI, mapOf("n" to 10.0)), DeskPrefs.inds.last())
        } finally {
            Snapshot.dirOverride = null
            // Restores every pref this test changed, even after a failed assertion.
            DeskPrefs.inds = Ind.DEFAULT_MAIN; DeskPrefs.chartType = ChartType.Candle; DeskPrefs.scaleMode = 0
            DeskPrefs.favIntervals = FAV_INTERVALS_DEFAULT
        }
    }

    @Test
    fun detachedChartWindowDrawsTheSymbol() = runComposeUiTest {
        setContent { ChartWindowContent(2, "ETH/USDC") }
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithTag(CHART_PLOT_TAG).fetchSemanticsNodes().isNotEmpty() }
        // The header names the symbol the window was detached with.
        assertTrue(onAllNodesWithText("ETH/USDC").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun olderBarsMergeWithoutDuplicatesAndEndAtTheFeedStart() = runBlocking {
        // The first page of hourly candles for symbol 1, loaded from the server.
        val bars = mutableStateOf(loadCandles(1, "1h"))
        // no is set once the feed has nothing older; busy starts true and needOlder must clear it.
        val no = mutableStateOf(false); val busy = mutableStateOf(true)
        // A page asked from the 6th bar overlaps the first five.
        needOlder(1, "1h", bars.value[5], Interval.H1, mutableStateOf(1), mutableStateOf(Interval.H1), no, bars, busy)
        val t = bars.value.map { it.tMs }
        // Checks three things at once: 595 distinct bar times, the times already in ascending
        // order, and busy back to false.
        assertEquals(Triple(595, t.sorted(), false), Triple(t.distinct().size, t, busy.value))
        // A page for a symbol no longer shown is dropped.
        needOlder(1, "1h", bars.value[0], Interval.H1, mutableStateOf(2), mutableStateOf(Interval.H1), no, bars, busy)
        assertEquals(595, bars.value.size)
        // Asking for bars before the feed's origin, given in milliseconds, finds nothing and sets
        // no.
        needOlder(1, "1h", Bar(tMs = Feed.ORIGIN * 1000), Interval.H1, mutableStateOf(1), mutableStateOf(Interval.H1), no, bars, busy)
        assertTrue(no.value)
    }

    @Test
    fun axisTextIndicatorLinesAndHeikinAshi() {
        val mode = mutableStateOf(0)
        // With 2 decimals, the raw 10_125 reads 101.25 in mode 0.
        assertEquals("101.25", axisText(10_000, 2, mode, 10_125))
        mode.value = 2
        // Mode 2 shows the signed move from the base 10_000: (10_125 − 10_000) / 10_000 = 1.25%.
        assertEquals("+1.25%", axisText(10_000, 2, mode, 10_125))
        mode.value = 1
        // Mode 1 gives the same plain price for this value.
        assertEquals("101.25", axisText(10_000, 2, mode, 10_125))
        val rising = (1..5L).map { Candle(it * 10, it * 10, it * 10, it * 10) }
        // A 3-bar average over the closes 10..50 has no value for the first two bars, then
        // (10+20+30)/3 = 20, followed by 30 and 40.
        assertEquals(listOf(Double.NaN, Double.NaN, 20.0, 30.0, 40.0), indLines(IndSpec(IndKind.MA, mapOf("n" to 3.0)), rising)[0].toList())
        // With only gains over the last two bars, RSI is 100.
        assertEquals(100.0, indLines(IndSpec(IndKind.RSI, mapOf("n" to 2.0)), rising)[0].last())
        val ha = heikinAshi(listOf(0L to Candle(10, 14, 8, 12), 1L to Candle(12, 16, 11, 15)))
        // Reading the fields as open, high, low, close, the numbers follow the Heikin-Ashi rules.
        // The first open is (10+12)/2 = 11 and its close (10+14+8+12)/4 = 11. The second open is
        // (11+11)/2 = 11 and its close (12+16+11+15)/4 = 13.5, which is expected as 14. The highs
        // and lows stay the bars' own.
        assertEquals(listOf(Candle(11, 14, 8, 11), Candle(11, 16, 11, 14)), ha.map { it.second })
    }

    @Test
    fun undoRedoAndACancelledTextLabel() {
        // A chart id of the test's own, emptied first.
        DeskPrefs.setDrawings(991, emptyList())
        val m = Marks(991)
        // Passes every piece of Marks state into placeAt, as a click on the chart would.
        fun place(k: DrawKind, a: Anchor) = placeAt(m.nextId, m.pend, m.undo, m.redo, m.items, 991, m.sel, m.tool, m.editing, k, a)
        place(DrawKind.Trend, Anchor(1, 10))
        // One anchor leaves a pending drawing and saves nothing.
        assertNotNull(m.pend.value)
        place(DrawKind.Trend, Anchor(2, 20))
        assertEquals(listOf(DrawKind.Trend to ""), kinds(991))
        m.undoOne()
        assertEquals(emptyList(), kinds(991))
        m.redoOne()
        assertEquals(listOf(DrawKind.Trend to ""), kinds(991))
        // A new label left without text is dropped with its undo step.
        place(DrawKind.Text, Anchor(3, 30))
        // A new label opens in the editor, and the pair's second value is true for it.
        assertEquals(true, m.editing.value?.second)
        // Text that is only whitespace drops the label.
        m.endEdit(" ")
        assertEquals(listOf(DrawKind.Trend to ""), kinds(991))
        m.undoOne()
        assertEquals(emptyList(), kinds(991))
    }
}
