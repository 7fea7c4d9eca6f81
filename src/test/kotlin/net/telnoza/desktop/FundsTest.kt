/*
 * Exercises the deposit, withdrawal, identity and activity panes, plus the deposit helpers,
 * against the running TestServer. Each instance gets the server's base url and one email address.
 * signUp swaps in an empty vault and registers, and can also follow the verify mail and turn on
 * the authenticator. Hooks under /stub read sent mail and mark a deposit paid, so a test can move
 * a payment along by itself. One test sends the API through a local proxy by setting the pt.api
 * property, and sets it back in finally.
 */
package net.telnoza.desktop

import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.v2.runComposeUiTest
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URI
import java.net.URL
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import net.telnoza.TestServer
import net.telnoza.shared.Api
import net.telnoza.shared.ApiAccountTest
import net.telnoza.shared.ApiError
import net.telnoza.shared.Idem
import net.telnoza.stub.Settings

@OptIn(ExperimentalTestApi::class)
class FundsTest {
    /**
     * TestServer.start returns the base URL, which is used for the /stub hooks and to restore
     * pt.api.
     */
    private val url = TestServer.start()
    private val email = "funds-${System.nanoTime()}@example.com"

    /** A new signed-in account; [verified] opens the stand-in's verify mail; [totp] turns the authenticator on
     *  and answers its secret. */
    private fun signUp(verified: Boolean = false, totp: Boolean = false): String {
        // A new in-memory vault for each sign-up, so every sign-up starts from an empty vault.
        Api.vault = ApiAccountTest.MemVault()
        Api.signup(email, "secret-pass-1", refCode = ""); Api.login(email, "secret-pass-1")
        // Reads the mails sent to this address, takes the first JSON link value and opens it; the
        // !! makes the test fail when no mail holds a link.
        if (verified) URL(Regex("\"link\":\"([^\"]+)").find(URL("$url/stub/mails?to=$email").readText())!!.groupValues[1]).readText()
        if (!totp) return ""
        // The first value from totpStart is the secret; it is confirmed with a current code and
        // returned so that later steps can make codes.
        return Api.totpStart().first.also { Api.totpConfirm(code(it)) }
    }

    private fun code(secret: String) = Settings.code(secret)

    /** The payment stand-in's test hook: the deposit is paid. */
    private fun credit(id: Long) = (URL("$url/stub/credit?payin=$id").openConnection() as HttpURLConnection)
        .run { requestMethod = "POST"; inputStream.readBytes() }

    /**
     * Waits up to 20 seconds for a node by tag, or by text substring when no tag is given; one of
     * the two must be passed.
     */
    private fun ComposeUiTest.waitFor(tag: String? = null, text: String? = null) = waitUntil(timeoutMillis = 20_000) {
        (if (tag != null) onAllNodes(hasTestTag(tag)) else onAllNodesWithText(text!!, substring = true))
            .fetchSemanticsNodes().isNotEmpty()
    }

    @Test fun depositPendingUntilTheTestCreditsIt() = runComposeUiTest {
        signUp()
        setContent { PayinPane() }
        waitFor("payin-amount")
        // Under the 10 USD minimum: the form says so and won't create.
        onNodeWithTag("payin-amount").performTextInput("5")
        onNodeWithText("The deposit amount is out of range", substring = true).assertExists()
        onNodeWithText("Create deposit").assertIsNotEnabled()
        onNodeWithTag("payin-amount").performTextReplacement("25")
        onNodeWithText("Create deposit").performClick()
        waitFor("payin-pay")
        onNodeWithTag(QR_TAG).assertExists()
        // The pane made exactly one deposit.
        val p = Api.payins(1).single()
        // Status 1, and the 25 entered is stored as 25 × 1_000_000 raw units.
        assertEquals(1 to 25_000_000L, p.status to p.amount)
        credit(p.id)
        // No further action is taken, so the pane moves on by itself once the hook has paid the
        // deposit.
        waitFor(text = "Deposit credited")
    }

    /** A way in before the stand-in that loses each payinCreate answer after the stand-in has made the deposit. */
    private fun losingCreates(): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Forwards every request to the server as a POST with the same body and Authorization
        // header, then answers from the server's reply.
        createContext("/") { ex ->
            val req = HttpRequest.newBuilder(URI(url + ex.requestURI)).POST(HttpRequest.BodyPublishers.ofByteArray(ex.requestBody.readBytes()))
            ex.requestHeaders.getFirst("Authorization")?.let { req.header("Authorization", it) }
            val r = HttpClient.newHttpClient().send(req.build(), HttpResponse.BodyHandlers.ofByteArray())
            // payinCreate still reaches the server, which makes the deposit, but the client gets a
            // 502.
            val lost = ex.requestURI.path.endsWith("/payinCreate")
            // A length of -1 tells HttpServer there is no response body; otherwise the length of
            // the forwarded body is used.
            ex.sendResponseHeaders(if (lost) 502 else r.statusCode(), if (lost) -1 else r.body().size.toLong())
            // use closes the body, which ends the exchange.
            ex.responseBody.use { if (!lost) it.write(r.body()) }
        }
        start()
    }

    @Test fun aCreateWhoseAnswerIsLostReopensTheDepositItMade() = runComposeUiTest {
        signUp()
        val proxy = losingCreates()
        // The client reads its base URL from pt.api, so calls go through the proxy until finally
        // puts the server URL back.
        System.setProperty("pt.api", "http://127.0.0.1:${proxy.address.port}")
        try {
            setContent { PayinPane() }
            waitFor("payin-amount")
            onNodeWithTag("payin-amount").performTextInput("40")
            onNodeWithText("Create deposit").performClick()
            // After the lost answer, the pane reports the deposit as already created and opens its
            // payment step.
            waitFor(text = "This deposit was already created.")
            waitFor("payin-pay")
            // Only one deposit of 40 exists, although the create was answered with an error.
            assertEquals(listOf(40_000_000L), Api.payins(10).map { it.amount })
        } finally { System.setProperty("pt.api", url); proxy.stop(0) }
    }

    @Test fun aRepeatedCreateReopensTheSameDeposit() {
        signUp()
        // The signature is built from currency, network and raw amount; the key is unique per run.
        val sig = Idem.payinSig("USDT", "tron", 30_000_000); val key = "k-${System.nanoTime()}"
        val a = payinPaneCreate("USDT", "tron", "30", sig, key)
        val b = payinPaneCreate("USDT", "tron", "30", sig, key)
        assertEquals(a.id, b.id)
        // The second call with the same key returns the first deposit, flagged as a duplicate.
        assertTrue(b.duplicate && !a.duplicate)
        // After a failed answer the pane finds the deposit by its signature.
        assertEquals(a.id, payinPaneGot(sig, key)?.id)
        // 60000 is over the limit; with an empty signature and key, the call still gets the
        // server's error code.
        assertEquals("AMOUNT_TOO_LARGE", assertFailsWith<ApiError> { payinPaneCreate("USDT", "tron", "60000", "", "") }.code)
        // An address read from a QR of a payment link.
        val addr = "0x" + "ab".repeat(20)
        // The 300-pixel QR holds a payment link with a chain id and a value; only the address is
        // read back.
        assertEquals(addr, QrRead.qrAddressFrom(qrPixels("ethereum:$addr@1?value=1e18", 300)))
    }

    @Test fun withdrawToANewAddressWithTheAuthenticatorCode() = runComposeUiTest {
        val secret = signUp(verified = true, totp = true)
        // A deposit of 50, paid at once, funds the withdrawal.
        credit(Api.payinCreate("USDT", "ethereum", 50_000_000, "", 1).id)
        setContent { WithdrawPane() }
        waitFor(WD_ADD_TAG)
        onNodeWithTag(WD_ADD_TAG).performClick()
        onNodeWithTag(WD_NEW_ADDR_TAG).performTextInput("0x" + "cd".repeat(20))
        // The pane names the network it detects for the typed address.
        waitFor(text = "Ethereum (ERC-20)")
        onNodeWithTag(WD_SAVE_TAG).performClick()
        waitFor(text = "Address saved")
        val id = Api.addresses().single().id
        waitFor(WD_ADDR_TAG + id)
        onNodeWithTag(WD_ADDR_TAG + id).performClick()
        onNodeWithTag(WD_AMOUNT_TAG).performTextInput("20")
        // A fresh code from the secret that signUp returned.
        onNodeWithTag(WD_CODE_TAG).performTextInput(code(secret))
        onNodeWithTag(WD_SEND_TAG).performClick()
        waitFor(WD_DONE_TAG)
        onNodeWithTag(WD_DONE_TAG).assertTextContains("Withdrawal requested.")
        // 50_000_000 minus the 20 sent leaves 30_000_000.
        assertEquals(30_000_000L, Api.balance(false).balance)
        waitFor(text = "USDT · Ethereum (ERC-20) · 0x")
    }

    @Test fun withoutKycTheWithdrawalIsRefusedAndTheDocumentsGoForReview() = runComposeUiTest {
        val secret = signUp(totp = true)
        // A tron address: T plus 33 characters.
        Api.addAddress("tron", "T" + "A".repeat(33))
        val id = Api.addresses().single().id
        setContent { WithdrawPane() }
        waitFor(WD_ADDR_TAG + id)
        // The session ends; signing in again loads the pane again, without Retry.
        Api.revokeSession(Api.sessions().rows.first { it.current }.id)
        // The API call after the revoke fails; its error is swallowed, and the pane is expected to
        // ask for sign-in.
        runCatching { Api.me() }
        waitFor(text = "Sign in first.")
        // Signing in again should bring the pane back with no user action; the wait checks that
        // the prompt goes away.
        Api.login(email, "secret-pass-1")
        waitUntil(timeoutMillis = 20_000) { onAllNodesWithText("Sign in first.").fetchSemanticsNodes().isEmpty() }
        onNodeWithTag(WD_ADDR_TAG + id).performClick()
        onNodeWithTag(WD_AMOUNT_TAG).performTextInput("20")
        onNodeWithTag(WD_CODE_TAG).performTextInput(code(secret))
        onNodeWithTag(WD_SEND_TAG).performClick()
        // The refused send opens the identity form next to the failure text.
        waitFor(KYC_SUBMIT_TAG)
        onNodeWithTag(WD_FAIL_TAG).assertTextContains("identity verification", substring = true)
        onNodeWithTag(KYC_NO_TAG).performTextInput("X1234567")
        onNodeWithTag(KYC_HOLDER_TAG).performTextInput("Ann Lee")
        onNodeWithTag(KYC_SUBMIT_TAG).performClick()
        waitFor(text = "Documents sent for review.")
    }

    @Test fun activityCountsUnreadPerCategoryUntilMarkedRead() = runComposeUiTest {
        signUp()
        Api.addAddress("ethereum", "0x" + "ef".repeat(20))
        // A credited deposit of 40, plus a saved address, gives the activity list unread items.
        val p = Api.payinCreate("USDC", "base", 40_000_000, "", 1)
        credit(p.id)
        setContent { ActivitySection() }
        waitFor(ACT_READ_TAG)
        // One unread item is counted under Account.
        onNodeWithText("Account (1)").assertExists()
        onNodeWithTag(ACT_ROW_TAG + "dep-${p.id}").assertExists()
        onNodeWithTag(ACT_SUMMARY_TAG).assertTextContains("in $40.00", substring = true)
        onNodeWithTag(ACT_READ_TAG).performClick()
        // The read button goes away once nothing is unread, and the count leaves the tab label.
        waitUntil(timeoutMillis = 20_000) { onAllNodes(hasTestTag(ACT_READ_TAG)).fetchSemanticsNodes().isEmpty() }
        onNodeWithText("Account").assertExists()
        // The server agrees that there are no unread items.
        assertEquals(0, Api.feed(false).unread)
    }
}
