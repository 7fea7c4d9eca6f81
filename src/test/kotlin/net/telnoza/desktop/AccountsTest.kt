/*
 * Drives the desktop sign-in and account composables against the in-process stub server. LoginPane
 * covers password, Enter-to-submit, invite codes, magic links and password reset. The loopback
 * covers the Google and Apple returns. ReauthDialog follows a revoked session, AccountMenu handles
 * saved accounts, and AccountBlock handles delete and sign-out. Mail links are read back from the
 * stub's /stub/mails endpoint and followed over plain HTTP, which completes each flow outside the
 * UI. Most checks wait on semantics nodes or on values captured by callbacks, with a ten-second
 * limit, instead of asserting at once.
 */
package net.telnoza.desktop

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.v2.runComposeUiTest
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import net.telnoza.TestServer
import net.telnoza.shared.Accounts
import net.telnoza.shared.Api
import net.telnoza.shared.ApiAccountTest.MemVault
import net.telnoza.shared.ApiError
import net.telnoza.shared.DeepLink
import net.telnoza.shared.Dest
import net.telnoza.shared.Me
import net.telnoza.shared.NoCookieVault
import net.telnoza.shared.SessionGone
import net.telnoza.shared.userText
import net.telnoza.stub.Mail

/** Sign-in and accounts, through their desktop entries against the stand-in. */
@OptIn(ExperimentalTestApi::class)
class AccountsTest {
    /**
     * Runs on each construction of the class. It starts or reuses the lazily started server and
     * sets pt.api, then swaps the Api session vault and the Accounts store for new MemVault
     * instances before restoreSession. The tests therefore work on in-memory session storage.
     */
    init {
        TestServer.start()
        Api.vault = MemVault(); Accounts.store = MemVault(); Api.restoreSession()
    }

    /**
     * The one password every user here is created with; logins, reauth and deletes type or send
     * this value.
     */
    private val pass = "secret-pass-1"
    private val http = HttpClient.newHttpClient()

    /**
     * The nanoTime suffix gives each call a distinct address, so signups from different tests
     * never collide on the shared server.
     */
    private fun mail() = "acc-${System.nanoTime()}@example.com"
    /**
     * Leaves Api signed in as the new user, and later steps rely on that current session
     * (sessions(), logout, delete).
     */
    private fun newUser(email: String = mail()): Me { Api.signup(email, pass, ""); Api.login(email, pass); return Api.me() }
    /**
     * A default HttpClient does not follow redirects, so a caller can read the Location header of
     * a 3xx reply.
     */
    private fun get(url: String) = http.send(HttpRequest.newBuilder(URI(url)).build(), HttpResponse.BodyHandlers.ofString())
    /** The link of the last mail the stand-in kept for [to]. */
    private fun lastLink(to: String) =
        Json.decodeFromString<List<Mail>>(get("${TestServer.url}/stub/mails?to=$to").body()).last().link
    /**
     * Appends "&password=..." to the mailed link, so the link must already carry a query string;
     * the stub must answer 200.
     */
    private fun resetTo(email: String, password: String) = assertEquals(200, get(lastLink(email) + "&password=$password").statusCode())

    /**
     * Substring match with a 10 s limit; waitUntil throws when the limit passes, failing the test.
     */
    private fun ComposeUiTest.waitText(s: String) =
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(s, substring = true).fetchSemanticsNodes().isNotEmpty() }
    private fun ComposeUiTest.waitTag(t: String) =
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithTag(t).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun enterSignsInAndAMissingKeyringIsSaid() = runComposeUiTest {
        // The account exists but is not signed in, so the pane's own login must do it.
        val email = mail(); Api.signup(email, pass, "")
        var me: Me? = null
        // NO_TOOL from the keyring probe is what makes the hint tagged KEYRING_HINT_TAG appear.
        setContent { LoginPane(keyring = { DeskVault.Keyring.NO_TOOL }, onSignedIn = { me = it }) }
        waitTag(KEYRING_HINT_TAG)
        // No e-mail yet: the magic link says what is missing.
        onNodeWithText("Email magic link").performClick()
        waitText("Enter your email above first")
        // The first node with a set-text action is taken as the email field.
        onAllNodes(hasSetTextAction())[0].performTextInput(email)
        onNodeWithTag(LOGIN_PASS_TAG).performTextInput(pass)
        // Enter in the password field must submit on its own, since no button is clicked.
        onNodeWithTag(LOGIN_PASS_TAG).performKeyInput { pressKey(Key.Enter) }
        waitUntil(timeoutMillis = 10_000) { me != null }
        assertEquals(email, me!!.email)
    }

    @Test
    fun signUpUsesTheInviteCodeOfALink() = runComposeUiTest {
        // Clears any invite code kept from an earlier test, so only the code from this link can
        // show up.
        DeskPrefs.refClear()
        DeskLink.open("pt://markets?ref=FRIEND-42")
        var me: Me? = null
        setContent { LoginPane(keyring = { DeskVault.Keyring.OK }, onSignedIn = { me = it }) }
        // After the ":)" click the code taken from the link must be on screen.
        onNodeWithText(":)").performClick()
        onNodeWithText("FRIEND-42").assertExists()
        val email = mail()
        onAllNodes(hasSetTextAction())[0].performTextInput(email)
        onNodeWithTag(LOGIN_PASS_TAG).performTextInput(pass)
        onNodeWithText("Sign up").performClick()
        waitUntil(timeoutMillis = 10_000) { me != null }
        assertEquals(email, me!!.email)
        // A used code is dropped.
        assertEquals("", DeskPrefs.refNow())
    }

    @Test
    fun magicLinkSignsInAndForgotPasswordResets() = runComposeUiTest {
        // Logs out so the pane starts signed out while the account still exists.
        val u = newUser(); Api.logout()
        setContent { LoginPane(keyring = { DeskVault.Keyring.OK }, onSignedIn = {}) }
        onAllNodes(hasSetTextAction())[0].performTextInput(u.email)
        onNodeWithText("Email magic link").performClick()
        waitText("a ready-to-use sign-in link is on its way")
        // The link hands the program a pt://auth link, which Terminal passes to googleLogin.
        val d = DeepLink.parse(get(lastLink(u.email)).headers().firstValue("Location").get()) as Dest.GoogleAuth
        assertEquals(u.id, runBlocking { googleLogin(d.code, d.verifier) }.id)
        onNodeWithTag(FORGOT_TAG).performClick()
        waitText("a password reset link is on its way")
        // The old password must then fail and the new one must succeed (login throws on failure).
        resetTo(u.email, "new-pass-22")
        assertFailsWith<ApiError> { Api.login(u.email, pass) }
        Api.login(u.email, "new-pass-22")
    }

    @Test
    fun googleAndAppleReturnThroughTheLoopback() {
        val email = mail()
        var last: Dest? = null
        // Google runs first, then Apple, with the same address, so both returns must resolve to
        // that one email.
        for (apple in listOf(false, true)) {
            val got = CompletableFuture<Dest>()
            // Listens on a local port; the callback completes the future with the Dest parsed from
            // the return.
            val port = Loopback.listen("done") { got.complete(it) }
            val start = if (apple) Api.appleStartUrl("desktop", "", port) else Api.googleStartUrl("desktop", "", port)
            // This client follows redirects, so the request ends at the loopback page whose body
            // must contain "done".
            val page = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build()
                .send(HttpRequest.newBuilder(URI("$start&email=$email")).build(), HttpResponse.BodyHandlers.ofString())
            assertTrue("done" in page.body())
            last = got.get(10, TimeUnit.SECONDS)
            // Tries the Apple form first; a Google result falls through to the cast in the elvis
            // branch.
            val me = runBlocking { (last as? Dest.AppleAuth)?.let { appleLogin(it.code, it.verifier) }
                ?: (last as Dest.GoogleAuth).let { googleLogin(it.code, it.verifier) } }
            assertEquals(email, me.email)
        }
        // A code is good once: a second exchange fails with the server's words.
        val e = assertFailsWith<ApiError> { runBlocking { appleLogin((last as Dest.AppleAuth).code, "") } }
        // userText must give the server's own message here, not the text for "generic".
        assertEquals("This sign-in has expired. Try again.", userText(e, "generic"))
    }

    @Test
    fun anEndedSessionAsksToSignInAgainWithTheEmail() = runComposeUiTest {
        val u = newUser()
        var gone by mutableStateOf(false)
        var back: Me? = null
        setContent {
            // Registers a listener that raises the gone flag; the registration is handed to
            // StopOnDispose when the effect is disposed.
            DisposableEffect(Unit) { StopOnDispose(SessionGone.onGone { gone = true }) }
            if (gone) ReauthDialog(u.email, onSignedIn = { back = it; gone = false }, onDismiss = { gone = false })
        }
        // Lets the effect register before the session is revoked, otherwise the gone signal could
        // be missed.
        waitForIdle()
        // Revokes the session this client is using, found by its current flag.
        Api.revokeSession(Api.sessions().rows.first { it.current }.id)
        // This failing call is what must surface the ended session and open the dialog.
        assertFailsWith<ApiError> { Api.me() }
        waitTag(REAUTH_TAG)
        onNodeWithText(u.email).assertExists()
        // The dialog's password field and button use REAUTH_TAG with "-pass" and "-go" suffixes.
        onNodeWithTag("$REAUTH_TAG-pass").performTextInput(pass)
        onNodeWithTag("$REAUTH_TAG-go").performClick()
        waitUntil(timeoutMillis = 10_000) { back != null }
        assertEquals(u.id, Api.me().id)
    }

    @Test
    fun savedAccountsAddSwitchReloginAndForget() = runComposeUiTest {
        val a = newUser()
        var me by mutableStateOf<Me?>(a)
        var relogin = ""
        setContent { me?.let { AccountMenu(it, { m -> me = m }, { e -> relogin = e }) } }
        onNodeWithTag(ACCOUNT_MENU_TAG).performClick()
        onNodeWithTag(ACCOUNT_ADD_TAG).performClick()
        // Adding an account clears me to null, standing for a return to the sign-in form.
        waitUntil(timeoutMillis = 10_000) { me == null }
        // Signed in on the form as another account; the first one is kept.
        val b = newUser(); me = b
        onNodeWithTag(ACCOUNT_MENU_TAG).performClick()
        waitTag(ACCOUNT_SAVED_TAG + a.id)
        onNodeWithTag(ACCOUNT_SAVED_TAG + a.id).performClick()
        // Choosing a's saved entry must restore a's session, not only change the callback value.
        waitUntil(timeoutMillis = 10_000) { me?.id == a.id }
        assertEquals(a.id, Api.me().id)
        // A password reset ends b's saved session: switching to it asks for a new sign-in.
        Api.forgotPassword(b.email); resetTo(b.email, "new-pass-22")
        onNodeWithTag(ACCOUNT_MENU_TAG).performClick()
        waitTag(ACCOUNT_SAVED_TAG + b.id)
        onNodeWithTag(ACCOUNT_SAVED_TAG + b.id).performClick()
        // A dead saved session must report b's email through the relogin callback, while Api stays
        // on a.
        waitUntil(timeoutMillis = 10_000) { relogin == b.email }
        assertEquals(a.id, Api.me().id)
        onNodeWithTag(ACCOUNT_MENU_TAG).performClick()
        waitTag(ACCOUNT_FORGET_TAG + b.id)
        onNodeWithTag(ACCOUNT_FORGET_TAG + b.id).performClick()
        // Forgetting must remove b from the stored accounts list.
        waitUntil(timeoutMillis = 10_000) { Accounts.list().none { it.id == b.id } }
    }

    @Test
    fun deleteIsRefusedWhileMoneyIsLeftThenDeletesAndSignOutEnds() = runComposeUiTest {
        var me by mutableStateOf<Me?>(newUser())
        // key(it.id) discards AccountBlock's remembered state whenever me becomes another user, so
        // dialog input does not carry over.
        setContent { me?.let { key(it.id) { AccountBlock(it) { m -> me = m } } } }
        // 10_000_000 micro-USD is $10.00, the figure the refusal must show.
        val p = Api.payinCreate("USDT", "tron", 10_000_000, "k${System.nanoTime()}", 1)
        // The stub's credit endpoint marks the payin as paid, giving the user a balance.
        http.send(HttpRequest.newBuilder(URI("${TestServer.url}/stub/credit?payin=${p.id}"))
            .POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString())
        fun delete(password: String) {
            onNodeWithTag(ACCOUNT_DELETE_TAG).performClick()
            // Replacement rather than input, so the second call does not append to the first
            // password.
            onNodeWithTag(ACCOUNT_DELETE_PASS_TAG).performTextReplacement(password)
            onNodeWithTag(ACCOUNT_DELETE_GO_TAG).performClick()
        }
        delete("not-the-pass")
        waitText("Wrong password.")
        delete(pass)
        waitText("Withdraw your balance first.")
        onNodeWithText("Balance left: $10.00").assertExists()
        // With nothing left the account goes, and its sign-in with it.
        val gone = newUser(); me = gone
        delete(pass)
        waitUntil(timeoutMillis = 10_000) { me == null }
        // A deleted account's credentials must no longer log in.
        assertFailsWith<ApiError> { Api.login(gone.email, pass) }
        me = newUser()
        // Sign-out must clear me and end the server session.
        onNodeWithTag(ACCOUNT_SIGN_OUT_TAG).performClick()
        waitUntil(timeoutMillis = 10_000) { me == null }
        assertFailsWith<ApiError> { Api.me() }
    }

    @Test
    fun verificationBannerResendsThenSaysVerifiedAndGoesToTotp() = runComposeUiTest {
        val u = newUser()
        var totp = false
        setContent { VerifyActions(u, onTotp = { totp = true }) }
        onNodeWithTag(VERIFY_EMAIL_TAG).performClick()
        waitText("Sent another verification email")
        // Following the mailed link verifies the address, so the next click reports it as already
        // verified.
        assertEquals(200, get(lastLink(u.email)).statusCode())
        onNodeWithTag(VERIFY_EMAIL_TAG).performClick()
        waitText("Your email is already verified.")
        onNodeWithTag(VERIFY_TOTP_TAG).performClick()
        // The TOTP action must reach the onTotp callback.
        waitUntil { totp }
    }

    @Test
    fun theSessionComesBackFromTheKeyringAfterARestart() {
        // A secret-tool stand-in keeping each item in a file.
        val dir = Files.createTempDirectory("keyring").toFile()
        val tool = dir.resolve("secret-tool").apply {
            writeText("#!/bin/sh\nfor a; do :; done\nf=\"$dir/\$a\"\n" +
                "case \$1 in store) cat > \"\$f\";; lookup) cat \"\$f\";; clear) rm -f \"\$f\";; esac\n")
            setExecutable(true)
        }.path
        // The probe must accept a working tool and report NO_TOOL when there is none.
        assertEquals(DeskVault.Keyring.OK, DeskVault.probeKeyring(tool))
        assertEquals(DeskVault.Keyring.NO_TOOL, DeskVault.probeKeyring(null))
        // With the keyring vault set, newUser's login saves its session into the script's files.
        Api.vault = DeskVault.SecretService(tool = tool)
        val id = newUser().id
        // A new start: nothing in memory, then the keyring's session.
        Api.vault = NoCookieVault; Api.restoreSession()
        Api.vault = DeskVault.SecretService(tool = tool); Api.restoreSession()
        assertEquals(id, Api.me().id)
        // A tool that waits on a keyring unlock with its output open is given up after its ten seconds.
        val stuck = dir.resolve("stuck").apply { writeText("#!/bin/sh\necho x\nexec sleep 60\n"); setExecutable(true) }.path
        val t0 = System.nanoTime()
        // load must give up and return null.
        assertEquals(null, DeskVault.SecretService(tool = stuck).load())
        // The 30 s bound sits well under the script's 60 s sleep.
        assertTrue(System.nanoTime() - t0 < TimeUnit.SECONDS.toNanos(30))
    }
}
