/*
 * Checks the settings cards one at a time: two-step codes, signed-in devices, the tier card and
 * chip, and the language picker. It also covers the preference switches, the jump to a card and
 * the site banner. Every test but the banner one signs up a fresh account on the test server and
 * renders a card or the whole section. The test then acts through tags or text and waits up to 10
 * s for the UI or for Api to show the change. DeskPrefs is process-wide, so tests set the values
 * they depend on first, and the dark switch is clicked twice so it ends as it began.
 */
package net.telnoza.desktop

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.v2.runComposeUiTest
import androidx.compose.ui.unit.height
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import net.telnoza.TestServer
import net.telnoza.shared.Api
import net.telnoza.shared.Me
import net.telnoza.stub.Settings

@OptIn(ExperimentalTestApi::class)
class SettingsTest {
    /** A new account, signed in [times] times (the last sign-in is this device). */
    private fun signIn(times: Int = 1): Me {
        TestServer.start()
        val email = "set-${System.nanoTime()}@example.com"
        Api.signup(email, "secret-pass-1", refCode = "")
        // Each login opens one more session for the same account.
        repeat(times) { Api.login(email, "secret-pass-1") }
        return Api.me()
    }

    /**
     * The text is matched as a substring, so a message with a count or extra words around it still
     * matches.
     */
    private fun ComposeUiTest.waitText(s: String) =
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(s, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun ComposeUiTest.waitTag(t: String) =
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithTag(t).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun totpStartsRefusesAWrongCodeConfirmsAndTurnsOff() = runComposeUiTest {
        // me lives in Compose state, so the Me passed to the callback recomposes TotpCard, and the
        // waits on me.totp see the change.
        var me by mutableStateOf(signIn())
        setContent { TotpCard(me, { me = it }) }
        onNodeWithTag(TOTP_START_TAG).performClick()
        waitTag(TOTP_SECRET_TAG)
        onNodeWithTag(QR_TAG).assertIsDisplayed()
        // The secret is read back from the node's Text semantics, a list joined into one string,
        // so Settings.code can derive codes from it.
        val secret = onNodeWithTag(TOTP_SECRET_TAG).fetchSemanticsNode().config[SemanticsProperties.Text].joinToString("")
        val good = Settings.code(secret)
        // The wrong code only has to differ from the right one. If the right one happens to be
        // "000000", "111111" is typed instead.
        onNodeWithTag(TOTP_CODE_TAG).performTextInput(if (good == "000000") "111111" else "000000")
        onNodeWithTag(TOTP_CONFIRM_TAG).performClick()
        waitText("That code is not right")
        // After the refusal, the account still has no second step.
        assertFalse(Api.me().totp)
        // The field still holds the wrong code, so replacing it rather than appending leaves only
        // the fresh code.
        onNodeWithTag(TOTP_CODE_TAG).performTextReplacement(Settings.code(secret))
        onNodeWithTag(TOTP_CONFIRM_TAG).performClick()
        waitUntil(timeoutMillis = 10_000) { me.totp }
        // Turning the second step off also asks for a current code.
        onNodeWithTag(TOTP_CODE_TAG).performTextReplacement(Settings.code(secret))
        onNodeWithTag(TOTP_DISABLE_TAG).performClick()
        waitUntil(timeoutMillis = 10_000) { !me.totp }
        waitTag(TOTP_START_TAG)
    }

    @Test
    fun sessionsSignOutOneThenAllOthersKeepsThisDevice() = runComposeUiTest {
        signIn(times = 2)
        setContent { SessionsCard() }
        waitText("This device")
        // The count is read from the screen rather than assumed, and every later check is relative
        // to it.
        val others = onAllNodesWithText("Sign out").fetchSemanticsNodes().size
        assertTrue(others >= 2)
        onAllNodesWithText("Sign out")[0].performClick()
        waitText("Signed out that device")
        // Signing out one row removes exactly one Sign out button.
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("Sign out").fetchSemanticsNodes().size == others - 1 }
        onNodeWithTag(SESSION_REVOKE_OTHERS_TAG).performClick()
        onNodeWithTag(SESSION_REVOKE_OTHERS_CONFIRM_TAG).performClick()
        // The message counts the sessions still there after the single sign-out, which is others -
        // 1.
        waitText("Signed out ${others - 1} devices")
        assertEquals(1, Api.sessions().rows.size)
        // Only the current session is left.
        assertTrue(Api.sessions().rows.single().current)
    }

    @Test
    fun tierShowsInTheCardAndTheHeaderChip() = runComposeUiTest {
        val me = signIn()
        setContent { TierCard(); TierChip(me.id, onClick = {}) }
        waitTag("tier-chip")
        // A new account shows the Standard tier in the chip.
        onNodeWithTag("tier-chip").assertTextEquals("★ Standard")
        waitTag(TIER_NAME_TAG)
    }

    @Test
    fun languagePickerSavesLocallyAndOnTheAccount() = runComposeUiTest {
        signIn()
        // Cleared so the picker starts with no local language.
        DeskPrefs.lang = ""
        setContent { LangPicker() }
        onNodeWithTag(LANG_TAG + "zh-Hant").performClick()
        // The local preference is set within the click itself, while the account copy goes through
        // the server, hence the wait below.
        assertEquals("zh-Hant", DeskPrefs.lang)
        waitUntil(timeoutMillis = 10_000) { Api.me().lang == "zh-Hant" }
    }

    @Test
    fun settingsPrefsWinsNotifyAndHelp() = runComposeUiTest {
        val me = signIn()
        // The dark setting is global, so it is flipped, checked and flipped back.
        val dark = DeskPrefs.dark
        // An Activity row above the section: its height follows the density.
        setContent { Column { FundsRow("Row", "", "", "", modifier = Modifier.testTag("row")); SettingsSection(me) {} } }
        onNodeWithTag("pref-dark").performClick()
        assertEquals(!dark, DeskPrefs.dark)
        onNodeWithTag("pref-dark").performClick()
        onNodeWithTag("pref-density-0").performClick()
        // This is the row's height at density 0. At density 2 the same row must come out shorter.
        val comfortable = onNodeWithTag("row").getUnclippedBoundsInRoot().height
        onNodeWithTag("pref-density-2").performClick()
        assertTrue(onNodeWithTag("row").getUnclippedBoundsInRoot().height < comfortable)
        onNodeWithTag("pref-quick-card").performClick()
        // The quick-card switch is written to the account and read back through Api.me().
        waitUntil(timeoutMillis = 10_000) { Api.me().hideQuickOrder == true }
        onNodeWithTag("pref-wins").performClick()
        waitUntil(timeoutMillis = 10_000) { Api.me().showInWins }
        // Notification switches are display-only.
        onNodeWithTag(NOTIFY_SWITCH_TAG + 0).performScrollTo().performClick().assertIsOff()
        onNodeWithTag(SETTINGS_HELP_TAG).performScrollTo().performClick()
        onNodeWithTag(HELP_SEARCH_TAG).performTextInput("keyring")
        // A help search for "keyring" must bring up the entry shown as "On this computer".
        onNodeWithText("On this computer").assertIsDisplayed()
    }

    @Test
    fun settingsJumpScrollsToTotpSessionsAndTier() = runComposeUiTest {
        val me = signIn()
        setContent { SettingsSection(me) {} }
        // The sessions card starts out of view, so the jump has to scroll for it to show.
        onNodeWithText("Signed-in devices").assertIsNotDisplayed()
        SettingsJump.go(SettingsJump.SESSIONS)
        // assertIsDisplayed throws until the scroll lands, so runCatching turns it into a
        // condition that can be polled.
        waitUntil(timeoutMillis = 10_000) { runCatching { onNodeWithText("Signed-in devices").assertIsDisplayed() }.isSuccess }
        // The verification banner's path: jump and kick, so the setup starts by itself.
        SettingsJump.go(SettingsJump.TOTP); TotpKick.seq++
        waitTag(TOTP_SECRET_TAG)
        // waitTag only finds the node in the tree, while this wait also needs it scrolled into
        // view.
        waitUntil(timeoutMillis = 10_000) { runCatching { onNodeWithTag(TOTP_SECRET_TAG).assertIsDisplayed() }.isSuccess }
        SettingsJump.go(SettingsJump.TIER)
        waitUntil(timeoutMillis = 10_000) { runCatching { onNodeWithTag(TIER_NAME_TAG).assertIsDisplayed() }.isSuccess }
    }

    @Test
    fun aDismissedBannerStaysDismissed() = runComposeUiTest {
        TestServer.start()
        // Cleared so a banner dismissed by an earlier test does not start out hidden.
        DeskPrefs.bannerOffId = ""
        var shown by mutableStateOf(true)
        var loads = 0
        // loads counts every fetch through load, so the test can tell when a second fetch has
        // happened.
        setContent { if (shown) SiteBanner(load = { Api.banner().also { loads++ } }) }
        waitText("Welcome to PT")
        onNodeWithTag(BANNER_CLOSE_TAG).performClick()
        // The banner is gone as soon as it is closed.
        onNodeWithText("Welcome to PT").assertDoesNotExist()
        // Shown anew, it fetches the same banner again and keeps it hidden.
        shown = false; waitForIdle(); shown = true
        // Toggling shown with waitForIdle in between removes the composable and puts it back,
        // which fetches the banner once more.
        waitUntil(timeoutMillis = 10_000) { loads == 2 }
        waitForIdle()
        // waitForIdle lets the second fetch reach the screen before the test checks that the
        // banner stays hidden.
        onNodeWithText("Welcome to PT").assertDoesNotExist()
    }
}
