package net.telnoza.desktop

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.v2.runComposeUiTest
import kotlin.test.Test
import kotlin.test.assertEquals
import net.telnoza.TestServer
import net.telnoza.shared.Api
import net.telnoza.shared.Me

@OptIn(ExperimentalTestApi::class)
class LoginPaneTest {
    @Test
    fun signInThroughTheFormAgainstTheStandIn() = runComposeUiTest {
        TestServer.start()
        val email = "pane-${System.nanoTime()}@example.com"
        Api.signup(email, "secret-pass-1", refCode = "")
        var signedIn: Me? = null
        setContent { LoginPane(keyring = { DeskVault.Keyring.OK }, onSignedIn = { signedIn = it }) }
        onAllNodes(hasSetTextAction())[0].performTextInput(email)
        onNodeWithTag(LOGIN_PASS_TAG).performTextInput("wrong-pass-1")
        onNodeWithText("Continue with email").performClick()
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("Wrong email or password.").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(null, signedIn)
        onNodeWithTag(LOGIN_PASS_TAG).performTextReplacement("secret-pass-1")
        onNodeWithText("Continue with email").performClick()
        waitUntil(timeoutMillis = 10_000) { signedIn != null }
        assertEquals(email, signedIn!!.email)
    }
}
