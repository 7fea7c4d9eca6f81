/*
 * Tests the desktop shell against the stub server. It covers a section the server switches off
 * (pt.stub.off) and a Google return after a stale saved session. It also covers update download
 * with a hash check (pt.stub.updates), the crash log, and the reconnect signal from serverBack().
 * Tests that set system properties clear or restore them in finally, so later tests run against
 * the defaults.
 */
package net.telnoza.desktop

import androidx.compose.material3.Text
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.v2.runComposeUiTest
import java.io.File
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.security.MessageDigest
import java.net.ServerSocket
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import net.telnoza.TestServer
import net.telnoza.shared.Api
import net.telnoza.shared.ApiAccountTest.MemVault
import net.telnoza.shared.AppUpdate
import net.telnoza.shared.Dest
import net.telnoza.stub.startStub

/** Deep links, feature gating, updates, the crash log and reconnecting. */
@OptIn(ExperimentalTestApi::class)
class AppShellTest {
    /**
     * Starts or reuses the shared server and leaves Api signed in as a new user.
     */
    private fun signIn() {
        TestServer.start()
        val email = "shell-${System.nanoTime()}@example.com"
        Api.signup(email, "secret-pass-1", refCode = "")
        Api.login(email, "secret-pass-1")
    }

    @Test
    fun linkToASectionTheServerTurnedOffShowsTheOffPaneAndBackLeadsHome() = runComposeUiTest {
        // Set before sign-in and cleared in finally.
        System.setProperty("pt.stub.off", "social")
        try {
            signIn()
            setContent { Terminal(0, false, {}, false, {}, { _, _ -> }, null) }
            waitUntil(timeoutMillis = 10_000) { onAllNodesWithTag(RAIL_TAG).fetchSemanticsNodes().isNotEmpty() }
            // The switched-off section must have no rail item.
            assertTrue(onAllNodesWithTag(RAIL_ITEM_TAG + "Social").fetchSemanticsNodes().isEmpty())
            DeskLink.open("pt://traders/5")
            // A deep link into that section must show the off pane instead of the trader.
            waitUntil(timeoutMillis = 5_000) { onAllNodesWithTag(FEATURE_OFF_TAG).fetchSemanticsNodes().isNotEmpty() }
            onNodeWithText("Back").performClick()
            waitUntil(timeoutMillis = 5_000) { onAllNodesWithTag(FEATURE_OFF_TAG).fetchSemanticsNodes().isEmpty() }
            // Confirms that the link's destination belongs to the Social section, so the off pane
            // came from that section.
            assertEquals(Section.Social, DeskLink.sectionOf(Dest.TraderDetail(5)))
        } finally { System.clearProperty("pt.stub.off") }
    }

    @Test
    fun aGoogleReturnAfterAnEndedSavedSessionOpensTheWorkspaceWithoutTheReauthDialog() = runComposeUiTest {
        TestServer.start()
        // A saved session the server no longer knows: the restore at start fails and ends it.
        Api.vault = MemVault("ended-refresh"); Api.restoreSession()
        setContent { Terminal(0, false, {}, false, {}, { _, _ -> }, null) }
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("Continue with Google").fetchSemanticsNodes().isNotEmpty() }
        val start = Api.googleStartUrl("desktop", "", null) + "&email=shell-${System.nanoTime()}@example.com"
        // The default client does not follow redirects, so the Location header holds the link that
        // DeskLink opens.
        DeskLink.open(HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI(start)).build(),
            HttpResponse.BodyHandlers.discarding()).headers().firstValue("Location").get())
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithTag(RAIL_TAG).fetchSemanticsNodes().isNotEmpty() }
        waitForIdle()
        // After idling, the workspace must be open with no reauth dialog left from the ended
        // session.
        assertTrue(onAllNodesWithTag(REAUTH_TAG).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun updateIsDownloadedCheckedAndReadyOnlyWhenItsHashMatches() {
        val url = TestServer.start()
        val dir = createTempDirectory()
        // 4096 bytes of 0..255 repeating, hashed below as lowercase hex SHA-256.
        val file = File(dir, "pt-2.0.0.tar.gz").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        val sha = MessageDigest.getInstance("SHA-256").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
        fun manifest(hash: String) = File(dir, "manifest.json").writeText(
            """{"version":"2.0.0","desktop":{"linux-x64-portable":{"url":"$url/update/pt-2.0.0.tar.gz","sha256":"$hash"}}}""")
        System.setProperty("pt.stub.updates", dir.path)
        try {
            // Removes a pending update left by an earlier run, so the null check below reflects
            // only this check.
            File(DeskUpdate.dir(), "pending.txt").delete()
            // The manifest hash differs from the file's digest, so nothing may be recorded as
            // pending.
            manifest("0".repeat(64))
            DeskUpdate.check("1.0.0", "linux-x64-portable")
            assertEquals(null, AppUpdate.readPending(DeskUpdate.dir()))
            // With the matching hash, the download is accepted and the status becomes Ready for
            // 2.0.0.
            manifest(sha)
            DeskUpdate.check("1.0.0", "linux-x64-portable")
            assertEquals(DeskUpdate.Status.Ready("2.0.0"), DeskUpdate.status)
            // The manifest version equals the running one, so UpToDate is expected.
            DeskUpdate.check("2.0.0", "linux-x64-portable")
            assertEquals(DeskUpdate.Status.UpToDate, DeskUpdate.status)
        } finally { System.clearProperty("pt.stub.updates") }
    }

    @Test
    fun crashIsWrittenToTheLog() {
        CrashLog.report(IllegalStateException("crash-marker-${System.nanoTime()}"))
        val last = CrashLog.file().readText()
        // Only the text after the last "java.version" is searched, so a marker from an earlier
        // report in the file cannot pass the test.
        assertTrue("crash-marker-" in last.substringAfterLast("java.version"))
    }

    @Test
    fun panesHearWhenTheServerComesBack() = runComposeUiTest {
        // Binds port 0 to find a free port and closes it, then reuses that port for both stub
        // starts so the pt.api URL stays valid.
        val port = ServerSocket(0).use { it.localPort }
        val saved = System.getProperty("pt.api")
        System.setProperty("pt.api", "http://127.0.0.1:$port")
        try {
            var server = startStub(port)
            setContent { Text("back ${serverBack()}") }
            // A successful call while the server is up, before the text is captured.
            Api.symbols()
            val before = onAllNodesWithText("back", substring = true).fetchSemanticsNodes().single()
                .config[androidx.compose.ui.semantics.SemanticsProperties.Text].first().text
            server.stop(0)
            // The failure while the server is down is swallowed.
            runCatching { Api.symbols() }
            server = startStub(port)
            Api.symbols()
            // After a success on the restarted server, the text must change from its captured
            // value.
            waitUntil(timeoutMillis = 5_000) { onAllNodesWithText(before).fetchSemanticsNodes().isEmpty() }
            server.stop(0)
        } finally { System.setProperty("pt.api", saved ?: TestServer.url) }
    }

    private fun createTempDirectory(): File = kotlin.io.path.createTempDirectory("pt-update").toFile()
}
