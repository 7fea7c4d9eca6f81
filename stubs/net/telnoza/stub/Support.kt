// The server stand-in for the program's server: support tickets, their screenshots, the live chat (an automatic
// assistant, then a queue for a person) and the help articles the assistant searches.
package net.telnoza.stub

import com.sun.net.httpserver.HttpExchange
import java.time.Instant
import java.util.Base64
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import net.telnoza.shared.ChatHandoff
import net.telnoza.shared.ChatPollResult
import net.telnoza.shared.ChatReplied
import net.telnoza.shared.ChatSession
import net.telnoza.shared.HelpArticle
import net.telnoza.shared.HelpRow
import net.telnoza.shared.Ticket
import net.telnoza.shared.TicketDetail
import net.telnoza.shared.TicketMsg
import net.telnoza.shared.TicketPage

/** A ticket or a chat ([channel]); chat [state]: "" the assistant answers, "queued" waiting for a person, "ended". */
class Tkt(val id: String, val no: String, val uid: Long, val channel: String, val subject: String, val category: String, val related: String) {
    var status = 1; var state = ""; var ratedScore = 0; var comment = ""
    var updatedMs = System.currentTimeMillis(); var queuedMs = 0L
    val msgs = ArrayList<TicketMsg>()
    val keys = HashSet<String>()  // chat message and open keys already taken
}

class Upload(val id: String, val uid: Long, val name: String, val mime: String, val bytes: ByteArray)

class Support(val stub: Stub) {
    val tickets = ArrayList<Tkt>()
    val uploads = HashMap<String, Upload>()
    private var seq = 0

    init {
        stub.on("ticketPage") {
            val uid = owner(); val off = int("offset").coerceAtLeast(0)
            val all = tickets.filter { it.uid == uid }.sortedByDescending { it.updatedMs }
            TicketPage(all.drop(off).take(PAGE).map(::row), off + PAGE < all.size)
        }
        stub.on("ticket") { detail(mine(owner(), str("id"))) }
        stub.on("ticketFile") {
            val f = uploads[str("id")]?.takeIf { it.uid == owner() } ?: fail(404, "NOT_FOUND", "No such file.")
            raw(ex, f.bytes, f.mime)
        }
        stub.on("createTicket") {
            val uid = owner(); val category = str("category"); val subject = str("subject").trim(); val body = str("body").trim()
            if (category !in CATEGORIES) fail(400, "BAD_CATEGORY", "Pick a topic.")
            if (subject.isEmpty() || body.isEmpty()) fail(400, "BAD_REQUEST", "Write a subject and describe the issue.")
            val files = files(uid)
            val t = Tkt("tk${++seq}", "PT-${100000 + seq}", uid, "ticket", subject.take(120), category, str("related").trim())
            tickets += t
            t.msgs += TicketMsg(1, body, now(), fileIds = files)
            t.msgs += TicketMsg(3, "We have your request. Support answers here, usually within a day.", now())
            detail(t)
        }
        stub.on<Unit>("replyTicket") {
            val uid = owner(); val t = mine(uid, str("id")); val body = str("body").trim()
            if (t.channel == "chat" && t.state == "ended") fail(409, "CHAT_ENDED", "This chat has ended.")
            if (body.isEmpty()) fail(400, "BAD_REQUEST", "Write a message.")
            t.msgs += TicketMsg(1, body, now(), fileIds = files(uid))
            // A reply reopens a resolved ticket; one after support's answer puts it back in progress.
            t.status = when (t.status) { 5 -> 1; 4 -> 2; else -> t.status }
            t.updatedMs = System.currentTimeMillis()
        }
        stub.on<Unit>("closeTicket") { end(mine(owner(), str("id"))) }
        stub.on("uploadTicketFile") {
            val uid = owner(); val mime = str("mime"); val name = str("name")
            val bytes = runCatching { Base64.getDecoder().decode(str("bytes")) }.getOrNull() ?: fail(400, "BAD_FILE", "The file could not be read.")
            if (bytes.size > MAX_FILE) fail(413, "FILE_TOO_LARGE", "Images can be up to 5 MB.")
            val png = bytes.take(4) == listOf(0x89, 0x50, 0x4E, 0x47).map { it.toByte() }
            val jpeg = bytes.take(3) == listOf(0xFF, 0xD8, 0xFF).map { it.toByte() }
            if (!(mime == "image/png" && png || mime == "image/jpeg" && jpeg)) fail(415, "BAD_FILE_TYPE", "Attach PNG or JPEG images.")
            val id = UUID.randomUUID().toString()
            uploads[id] = Upload(id, uid, name, mime, bytes)
            id
        }
        stub.on("chatOpen") {
            val uid = owner(); val key = str("openKey")
            // A retried open (same key) gets the same chat back.
            tickets.firstOrNull { it.uid == uid && it.channel == "chat" && key in it.keys }?.let { return@on ChatSession(row(it)) }
            val t = Tkt("tk${++seq}", "PT-${100000 + seq}", uid, "chat", "", "chat", "")
            t.keys += key; tickets += t
            t.msgs += TicketMsg(4, "Hi! I'm the PT assistant. Ask me anything, or ask for a person at any time.", now())
            ChatSession(row(t))
        }
        stub.on("chatReply") {
            val uid = owner(); val t = mine(uid, str("ticketId")); val text = str("text").trim(); val key = str("key")
            if (key !in t.keys) {
                if (t.state == "ended") fail(409, "CHAT_ENDED", "This chat has ended.")
                if (text.isEmpty()) fail(400, "BAD_REQUEST", "Write a message.")
                t.keys += key
                t.msgs += TicketMsg(1, text, now(), fileIds = files(uid))
                t.updatedMs = System.currentTimeMillis()
                if (t.state == "") t.msgs += answer(text)
            }
            ChatReplied(detail(t), "")
        }
        stub.on("chatPoll") {
            val t = mine(owner(), str("ticketId")); val after = int("after").coerceIn(0, t.msgs.size)
            ChatPollResult(t.msgs.drop(after), t.msgs.size, t.status, t.state, "")
        }
        stub.on("chatHandoff") {
            val t = mine(owner(), str("ticketId"))
            if (t.state == "ended") fail(409, "CHAT_ENDED", "This chat has ended.")
            val first = t.state != "queued"
            if (first) { t.state = "queued"; t.status = 2; t.queuedMs = System.currentTimeMillis() }
            // The queue: chats handed over earlier and still waiting (the stand-in has no people to take them).
            val pos = tickets.count { it.state == "queued" && it.queuedMs <= t.queuedMs }
            val wait = pos * WAIT_SEC
            if (first) t.msgs += TicketMsg(3, "You're number $pos in the queue. A person from support will join in about ${wait / 60} min.", now())
            ChatHandoff("queued", wait, pos, toTicket = false)
        }
        stub.on("chatRate") {
            val t = mine(owner(), str("ticketId")); val score = int("score")
            if (score !in 1..5) fail(400, "BAD_REQUEST", "Rate from 1 to 5.")
            t.ratedScore = score; t.comment = str("comment").trim()
            detail(t)
        }
        stub.on("helpSearch") { search(str("q")).map { HelpRow(it.id, it.title) } }
        stub.on("helpArticle") { ARTICLES.firstOrNull { it.id == str("id") } ?: fail(404, "NOT_FOUND", "No such article.") }
    }

    private fun Call.owner() = with(stub.accounts) { user() }.id

    private fun mine(uid: Long, id: String) = tickets.firstOrNull { it.id == id && it.uid == uid } ?: fail(404, "NOT_FOUND", "No such ticket.")

    /** The call's `fileIds`: up to 3 of the account's own uploads. */
    private fun Call.files(uid: Long): List<String> {
        val ids = (body["fileIds"] as? JsonArray)?.map { (it as? JsonPrimitive)?.contentOrNull.orEmpty() }.orEmpty()
        if (ids.size > 3) fail(400, "TOO_MANY_FILES", "Attach up to 3 images.")
        if (ids.any { uploads[it]?.uid != uid }) fail(400, "BAD_FILE", "An attachment is missing. Attach it again.")
        return ids
    }

    private fun end(t: Tkt) {
        if (t.channel == "chat" && t.state != "ended") { t.state = "ended"; t.msgs += TicketMsg(3, "The chat has ended.", now()) }
        t.status = 5; t.updatedMs = System.currentTimeMillis()
    }

    /** The assistant: points at the best help article and suggests replies to it, else offers a person. */
    private fun answer(text: String): TicketMsg {
        if (text == HELPED) return TicketMsg(4, "Glad it helped. Ask me anything else at any time.", now())
        if (text == PERSON) return TicketMsg(4, "Press Agent under this message and someone from support will take over.", now())
        val a = search(text).firstOrNull() ?: return TicketMsg(4,
            "I couldn't find a help article on that. Ask for a person and someone from support will take over.", now(), replies = listOf(PERSON))
        return TicketMsg(4, "This may help: \"${a.title}\". ${a.body.substringBefore(". ")}. If it doesn't, ask for a person.", now(),
            article = HelpRow(a.id, a.title), replies = listOf(HELPED, PERSON))
    }

    private fun search(q: String): List<HelpArticle> {
        val words = q.lowercase().split(Regex("\\W+")).filter { it.length > 2 }
        return ARTICLES.map { a -> a to words.sumOf { w -> (if (w in a.title.lowercase()) 3 else 0) + (if (w in a.body.lowercase()) 1 else 0) } }
            .filter { it.second > 0 }.sortedByDescending { it.second }.take(5).map { it.first }
    }

    private fun row(t: Tkt) = Ticket(t.id, t.no, t.subject, t.status, at(t.updatedMs), t.channel, t.state, t.ratedScore)
    private fun detail(t: Tkt) = TicketDetail(t.id, t.no, t.subject, t.channel, "", t.status, t.related, t.msgs.toList())
    private fun now() = at(System.currentTimeMillis())
    private fun at(ms: Long) = Instant.ofEpochMilli(ms).toString()

    companion object {
        const val PAGE = 20
        const val MAX_FILE = 5 * 1024 * 1024
        const val WAIT_SEC = 180
        const val HELPED = "That helped, thanks"
        const val PERSON = "I'd like to talk to a person"
        val CATEGORIES = setOf("withdraw", "deposit", "settle", "verify", "agent", "market", "other")
        val ARTICLES = listOf(
            HelpArticle("deposit", "How to deposit", "Open Funds, pick a coin, its network and the amount, then send exactly the amount shown to the address shown. " +
                "The deposit is credited once the network confirms it. Send only on the network you picked."),
            HelpArticle("withdraw", "How to withdraw", "Add a withdrawal address in Funds first; a new address can be used once its review is over. " +
                "Withdrawals need the authenticator code, and larger ones need identity documents."),
            HelpArticle("settle", "How contracts settle", "A contract settles at its expiry against the price at that second. " +
                "An up/down contract wins when the price ends on its side, a range contract when it ends inside the range; a tie gives the stake back."),
            HelpArticle("totp", "Turn on the authenticator", "In Settings, open Two-step sign-in and scan the code with an authenticator app. " +
                "Type the six-digit code it shows to confirm. Keep the secret somewhere safe."),
            HelpArticle("verify", "Verify your identity", "Some withdrawals need an identity document: a national ID, a passport or a driving licence. " +
                "Send its number, the holder's name and the expiry date; the review takes up to two working days."),
            HelpArticle("delete", "Delete your account", "Close open positions and withdraw your balance first. " +
                "Then open Settings, choose Delete account and confirm with your password."),
        )

        /** Answers [bytes] as they are. The stand-in's answer path writes JSON only, so this writes the whole answer
         *  itself and closes the connection; the JSON answer the server then tries to add goes nowhere. */
        fun raw(ex: HttpExchange, bytes: ByteArray, type: String): JsonElement {
            ex.responseHeaders.set("Content-Type", type)
            ex.sendResponseHeaders(200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
            return JsonNull
        }
    }
}
