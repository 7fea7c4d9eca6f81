/*
 * Tests the support dialog, the new-ticket and ticket-detail screens, the support workbench with
 * its live chat, and a retried chat send. The UI tests sign up a fresh account on the test server,
 * pass in lambdas for file picking and API calls, and wait up to 10 s on text or tags. The last
 * test has no UI. It drives sendDeskChat with ApiSupportBackend and Idem.keyFor through Compose
 * state objects, and it makes the first answer fail after the server has already taken the
 * message.
 */
package net.telnoza.desktop

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.v2.runComposeUiTest
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import net.telnoza.TestServer
import net.telnoza.shared.Api
import net.telnoza.shared.ApiSupportBackend
import net.telnoza.shared.ChatContext
import net.telnoza.shared.Idem

@OptIn(ExperimentalTestApi::class)
class SupportTest {
    /**
     * nanoTime keeps each account new.
     */
    private fun signIn() {
        TestServer.start()
        val email = "sup-${System.nanoTime()}@example.com"
        Api.signup(email, "secret-pass-1", refCode = "")
        Api.login(email, "secret-pass-1")
    }

    /**
     * A 4 by 4 RGB image written as PNG in memory, so attaching needs no disk or dialog.
     */
    private fun png(): PickedFile {
        val out = ByteArrayOutputStream()
        ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out)
        return PickedFile("shot.png", "image/png", out.toByteArray())
    }

    /**
     * n sets how many matching nodes to wait for, for text that must show in more than one place.
     */
    private fun ComposeUiTest.waitText(s: String, n: Int = 1) =
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(s, substring = true).fetchSemanticsNodes().size >= n }

    private fun ComposeUiTest.waitTag(t: String) =
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithTag(t).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun contactSupportSendsATicketWithAScreenshotAndListsIt() = runComposeUiTest {
        signIn()
        // pickFiles returns the PNG at once, in place of a file picker.
        setContent { SupportDialog(onClose = {}, pickFiles = { listOf(png()) }) }
        waitText("No tickets yet")
        onNodeWithText("New ticket").performClick()
        onNodeWithTag(SUPPORT_SUBJECT_TAG).performTextInput("Deposit missing")
        onNodeWithTag(SUPPORT_BODY_TAG).performTextInput("I sent USDC an hour ago.")
        onNodeWithText("Attach screenshot").performClick()
        // The chip drops "Uploading…" once the file is up.
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("shot.png").fetchSemanticsNodes().isNotEmpty() }
        onNodeWithTag(SUPPORT_SEND_TAG).performClick()
        // The detail: the message with its thumbnail.
        waitTag(SUPPORT_THUMB_TAG)
        // The body text shows in the detail.
        onNodeWithText("I sent USDC an hour ago.").assertExists()
        // The list starts at offset 0, so the only ticket is on it.
        onNodeWithText("Back").performClick()
        waitText("Deposit missing")
    }

    @Test
    fun newTicketRefusesBlankFieldsTooManyAndTooLargeFiles() = runComposeUiTest {
        signIn()
        // Four images, one more than the three allowed per message.
        var picked = listOf(png(), png(), png(), png())
        // create passes straight to Api.createTicket, so a refused form leaves no ticket on the
        // server.
        setContent { SupportNewScreen(create = { c, s, b, r, f -> Api.createTicket(c, s, b, r, f) }, onBack = {}, pickFiles = { picked }) }
        // A blank subject is checked first, then a blank body.
        onNodeWithTag(SUPPORT_SEND_TAG).performClick()
        waitText("Please enter a subject")
        onNodeWithTag(SUPPORT_SUBJECT_TAG).performTextInput("Help")
        onNodeWithTag(SUPPORT_SEND_TAG).performClick()
        waitText("Please describe the issue")
        onNodeWithText("Attach screenshot").performClick()
        waitText("Up to 3 images per message")
        // The PNG plus 5 MiB of zero bytes is over 5 MB.
        picked = listOf(PickedFile("big.png", "image/png", png().bytes + ByteArray(5 * 1024 * 1024)))
        onNodeWithText("Attach screenshot").performClick()
        waitText("Images must be 5 MB or less")
        // None of the refused forms reached the server.
        assertTrue(Api.ticketPage(0).rows.isEmpty())
    }

    @Test
    fun aReplyReopensAResolvedTicket() = runComposeUiTest {
        signIn()
        // Created through Api so the screen opens on an existing ticket.
        val t = Api.createTicket("other", "Slow chart", "The chart lags.", "", emptyList())
        setContent {
            SupportDetailScreen(t.id, { Api.ticket(it) }, reply = { id, b, f -> Api.replyTicket(id, b, f) }, closeTicket = { Api.closeTicket(it) })
        }
        waitText("Issue resolved")
        onNodeWithText("Issue resolved").performClick()
        // Closing sets status 5, which shows as Resolved.
        waitUntil(timeoutMillis = 10_000) { Api.ticket(t.id).status == 5 }
        waitText("Resolved")
        onNodeWithTag(SUPPORT_REPLY_TAG).performTextInput("It came back.")
        onNodeWithTag(SUPPORT_REPLY_SEND_TAG).performClick()
        // A reply moves the status back to 1, which shows as Received.
        waitUntil(timeoutMillis = 10_000) { Api.ticket(t.id).status == 1 }
        waitText("Received")
    }

    @Test
    fun liveChatAnswersSuggestsHelpHandsOffEndsAndIsRated() = runComposeUiTest {
        signIn()
        val old = Api.createTicket("other", "Old question", "Still open.", "", emptyList())
        Api.createTicket("other", "Other question", "Also open.", "", emptyList())
        setContent { SupportWorkbench() }
        waitText("Other question")
        // The search keeps the ticket whose number is typed.
        onNodeWithTag(SUP_SEARCH_TAG).performTextInput(old.no)
        // The other ticket drops out of the list.
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("Other question").fetchSemanticsNodes().isEmpty() }
        onNodeWithText("Old question").assertExists()
        // Cleared so the filter below works on the full list.
        onNodeWithTag(SUP_SEARCH_TAG).performTextClearance()
        // The filter: an open ticket is not under Resolved.
        onNodeWithText("Resolved").performClick()
        // With Resolved on, the open ticket drops out. The second click turns the filter off.
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("Old question").fetchSemanticsNodes().isEmpty() }
        onNodeWithText("Resolved").performClick()
        onNodeWithTag(SUP_CHAT_TAG).performClick()
        waitText("PT assistant")
        onNodeWithTag(SUP_CHAT_FIELD_TAG).performTextInput("How do I deposit?")
        onNodeWithTag(SUP_CHAT_SEND_TAG).performClick()
        // The answer comes with a help suggestion.
        waitText("This may help")
        // The related article, from the side panel.
        waitTag(SUP_HELP_TAG + "deposit")
        // The related deposit article opens, and the chat tab then brings the conversation back.
        onNodeWithTag(SUP_HELP_TAG + "deposit").performClick()
        waitText("send exactly the amount shown")
        onNodeWithTag(SUP_CHAT_TAG).performClick()
        // A suggested reply is sent as the user's message and answered.
        onNodeWithText("That helped, thanks").performClick()
        // Two matches: the suggestion chip and the sent message.
        waitText("That helped, thanks", 2)
        waitText("Glad it helped")
        // The first node with "Agent" text hands the chat over, and a queue position follows.
        onAllNodesWithText("Agent")[0].performClick()
        waitText("Agent #")
        waitText("in the queue")
        onNodeWithTag(SUP_END_TAG).performClick()
        waitText("The chat has ended.")
        onNodeWithTag(SUP_RATE_TAG + 4).performClick()
        // The rating is stored on a ticket whose channel is "chat".
        waitUntil(timeoutMillis = 10_000) { Api.ticketPage(0).rows.any { it.channel == "chat" && it.ratedScore == 4 } }
    }

    @Test
    fun aRetriedChatMessageWhoseAnswerWasLostIsSentOnce() = runBlocking {
        signIn()
        // Runs under runBlocking with no UI, calling the backend directly.
        val b = ApiSupportBackend()
        val tid = b.open(ChatContext(), UUID.randomUUID().toString(), false).ticket.id
        // These state objects are what sendDeskChat reads and writes: the text, the ids, and the
        // last signature and key.
        val text = mutableStateOf("Where is my withdrawal?")
        val ids = mutableStateOf(emptyList<String>())
        val lastSig = mutableStateOf("")
        val lastKey = mutableStateOf("")
        // Only the first send loses its answer.
        var lose = true
        // The first send reaches the server but its answer is lost; the retry of the same text keeps the key.
        repeat(2) {
            // The signature is the text followed by "|", so the same text twice gives the same
            // signature.
            val sig = text.value + "|"
            // The first round has no last signature and so draws a new UUID. The second round
            // repeats the signature, so the retry keeps the same key.
            val k = Idem.keyFor(sig, lastSig.value, lastKey.value) { UUID.randomUUID().toString() }
            lastSig.value = sig; lastKey.value = k
            // b.reply runs before the throw, so the server stores the message even though the
            // caller sees an IOException. lose turns false, so the retry gets its answer.
            sendDeskChat({ body, f, key -> b.reply(tid, body, f, key).also { if (lose) { lose = false; throw IOException("lost") } } },
                text.value, k, ids, {}, text, mutableIntStateOf(0), lastSig, lastKey, {}, mutableStateOf(true))
        }
        // After the retry succeeds, the input is cleared.
        assertEquals("", text.value)
        // Only one message of kind 1 is stored for the two sends.
        assertEquals(1, b.poll(tid, 0).msgs.count { it.kind == 1 })
    }
}
