package net.telnoza.shared

import kotlinx.serialization.Serializable

// Support tickets and live chat.

/** One row of the ticket list. status: 1 received, 2-3 in progress, 4 support replied, 5 resolved.
 *  channel is "ticket" or "chat"; state is the chat state word (see [ChatState.of]). */
@Serializable
class Ticket(
    val id: String = "",
    val no: String = "",
    val subject: String = "",
    val status: Int = 1,
    val updatedAt: String = "",
    val channel: String = "ticket",
    val state: String = "",
    val ratedScore: Int = 0,
    val origin: String = "",
)

/** One message. kind: 1 user, 2 agent, 3 system, 4 AI assistant. An assistant message may point to a help
 *  [article] and suggest [replies] the user can send as they are. */
@Serializable
class TicketMsg(
    val kind: Int = 1,
    val body: String = "",
    val at: String = "",
    val agentName: String = "",
    val fileIds: List<String> = emptyList(),
    val article: HelpRow? = null,
    val replies: List<String> = emptyList(),
)

@Serializable
class TicketDetail(
    val id: String = "",
    val no: String = "",
    val subject: String = "",
    val channel: String = "ticket",
    val origin: String = "",
    val status: Int = 1,
    val related: String = "",
    val msgs: List<TicketMsg> = emptyList(),
)

/** One page of tickets from an offset. */
@Serializable
class TicketPage(val rows: List<Ticket> = emptyList(), val hasMore: Boolean = false)

/** The tickets loaded so far. [served] is the server offset reached (the next page starts there);
 *  [page] counts the pages appended. */
class TicketList(
    val rows: List<Ticket> = emptyList(),
    val hasMore: Boolean = false,
    val page: Int = 0,
    val served: Int = 0,
) {
    /** Adds a page; a ticket already listed (pages shift when new tickets arrive) is kept once. */
    fun appended(p: TicketPage): TicketList {
        val have = rows.mapTo(HashSet()) { it.id }
        return TicketList(rows + p.rows.filter { it.id !in have }, p.hasMore, page + 1, served + p.rows.size)
    }

    operator fun plus(p: TicketPage): TicketList = appended(p)

    companion object {
        fun of(p: TicketPage): TicketList = TicketList().appended(p)
    }
}

/** "Sent" text after a new ticket: [template] with {no} filled, or [plain] when there is no number. */
fun ticketSentText(template: String, plain: String, no: String): String =
    if (no.isBlank() || !template.contains("{no}")) plain else template.replace("{no}", no.trim())

object SupportTitle {
    /** A ticket's title: chats carry [chatLabel] (with their subject or origin after it); tickets
     *  show their subject, or the origin when the subject is blank. */
    fun of(channel: String, subject: String, chatLabel: String, origin: String): String {
        val s = subject.trim().ifEmpty { origin.trim() }
        return if (channel == "chat") (if (s.isEmpty()) chatLabel else "$chatLabel · $s") else s
    }
}

@Serializable
class ChatSession(val ticket: Ticket = Ticket())

/** A human handoff: [state] as in [ChatState.of]; [toTicket] means no agent is free and the chat
 *  was turned into a ticket. */
@Serializable
class ChatHandoff(
    val state: String = "",
    val waitEstimateSec: Int = 0,
    val queuePosition: Int = 0,
    val toTicket: Boolean = false,
)

/** Answer to a chat message: the ticket as it is now and the assistant's typing hint ("" = none). */
@Serializable
class ChatReplied(val ticket: TicketDetail = TicketDetail(), val typing: String = "")

/** Poll position: the number of messages already held. */
class ChatPoller(val after: Int = 0)

/** Messages after the poll position, the next position, and the ticket's status and chat state. */
@Serializable
class ChatPollResult(
    val msgs: List<TicketMsg> = emptyList(),
    val after: Int = 0,
    val status: Int = 1,
    val state: String = "",
    val typing: String = "",
)

/** None: the assistant answers; Queued: handed to a human (waiting or talking); Ended: closed. */
enum class ChatState {
    None, Queued, Ended;

    companion object {
        fun of(s: String): ChatState = when (s.trim().lowercase()) {
            "queued", "waiting", "agent", "human" -> Queued
            "ended", "closed", "resolved" -> Ended
            else -> None
        }
    }
}

@Serializable
class HelpRow(val kbId: String = "", val title: String = "")

@Serializable
class HelpArticle(val id: String = "", val title: String = "", val body: String = "")

/** The support server as the live chat sees it. Blocking calls that throw on failure. */
interface SupportBackend {
    fun ticketPage(offset: Int): TicketPage
    fun close(ticketId: String): TicketDetail
    fun rate(ticketId: String, score: Int, comment: String): TicketDetail
    fun reply(ticketId: String, text: String, fileIds: List<String>, key: String): ChatReplied
    fun open(ctx: ChatContext, openKey: String, demo: Boolean): ChatSession
    fun poll(ticketId: String, after: Int): ChatPollResult
    fun handoff(ticketId: String): ChatHandoff
    fun file(id: String): ByteArray
    fun helpSearch(q: String): List<HelpRow>
    fun helpArticle(id: String): HelpArticle
}

/** [SupportBackend] over [Api]. */
class ApiSupportBackend : SupportBackend {
    override fun ticketPage(offset: Int): TicketPage = Api.ticketPage(offset = offset)

    override fun close(ticketId: String): TicketDetail {
        Api.closeTicket(ticketId)
        return Api.ticket(ticketId)
    }

    override fun rate(ticketId: String, score: Int, comment: String): TicketDetail =
        Api.call("chatRate", "ticketId" to ticketId, "score" to score, "comment" to comment)

    override fun reply(ticketId: String, text: String, fileIds: List<String>, key: String): ChatReplied =
        Api.call("chatReply", "ticketId" to ticketId, "text" to text, "fileIds" to fileIds, "key" to key)

    override fun open(ctx: ChatContext, openKey: String, demo: Boolean): ChatSession =
        Api.call("chatOpen", "app" to ctx.app, "version" to ctx.version, "openKey" to openKey, "demo" to demo)

    override fun poll(ticketId: String, after: Int): ChatPollResult =
        Api.call("chatPoll", "ticketId" to ticketId, "after" to after)

    override fun handoff(ticketId: String): ChatHandoff = Api.call("chatHandoff", "ticketId" to ticketId)

    override fun file(id: String): ByteArray = Api.ticketFile(id)

    override fun helpSearch(q: String): List<HelpRow> = Api.call("helpSearch", "q" to q)

    override fun helpArticle(id: String): HelpArticle = Api.call("helpArticle", "id" to id)
}
