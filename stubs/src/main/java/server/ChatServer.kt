// Replaces the Zoho SalesIQ chat server (app.api.ApiEndpoints): a local server that keeps visitors, conversations and messages in memory and answers sdkdevice, sendmessage.ls and the visitor/v2 conversation paths from what it was sent and stored.
package server

import app.api.ApiEndpoints
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.URLDecoder
import java.util.UUID

object ChatServer {
    /** A registered visitor (one per device): its id, the app user it was registered as, and what the app told about it. */
    class Visitor(val avuid: String, val screen: String) {
        val info = LinkedHashMap<String, String>()
    }

    /** One message of a conversation, as the visitor sent it. */
    class Message(val id: String, val sender: String, val text: String, val time: Long)

    /** One conversation of a visitor; chatId is the id the chat threads use, id the REST id. */
    class Conversation(val id: String, val chatId: String, val avuid: String, var question: String?, var status: String) {
        val messages = ArrayList<Message>()
        var joined = false
    }

    private val gson = Gson()
    private var server: HttpServer? = null
    private var baseUrl = ""

    private val visitors = LinkedHashMap<String, Visitor>()

    /** A department of the portal chats are routed to; online while an operator of it is available. */
    class Department(val id: String, val name: String, var online: Boolean)

    /** The portal's departments (its set-up): one, online. The chat is enabled while any is online. */
    private val departments = arrayListOf(Department("1", "Support", true))
    private val conversations = LinkedHashMap<String, Conversation>()

    /** Starts once; points the app's chat base URL (and the system property that sets it) here. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        if (server == null) {
            val s = startLocalServer("/") { exchange -> synchronized(this) { answer(exchange) } }
            server = s
            baseUrl = "http://127.0.0.1:${s.address.port}"
        }
        System.setProperty("routemap.chat.base_url", baseUrl)
        ApiEndpoints.chatBaseUrl = baseUrl
        return baseUrl
    }

    /** The visitors registered so far, oldest first. */
    @JvmStatic
    @Synchronized
    fun visitors(): List<Visitor> = ArrayList(visitors.values)

    /** The conversations started so far, oldest first. */
    @JvmStatic
    @Synchronized
    fun conversations(): List<Conversation> = ArrayList(conversations.values)

    private fun answer(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val parts = exchange.requestURI.path.trim('/').split("/")
        val query = query(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        try {
            when {
                // /visitor/v2/{screen}/sdkdevice: registers the device's visitor, or updates it when the avuid is known.
                parts.size == 4 && parts[0] == "visitor" && parts[3] == "sdkdevice" -> device(exchange, parts[2], fields(body, query))
                // /{screen}/sendmessage.ls?avuid=&msg=: a visitor message into the visitor's open conversation.
                parts.size == 2 && parts[1] == "sendmessage.ls" -> sendMessage(exchange, query)
                // visitor/v2/{screen}/resources/...: the knowledge base (block "Knowledge base" below).
                parts.size >= 5 && parts[0] == "visitor" && parts[3] == "resources" -> resources(exchange, method, parts.drop(4), fields(body, query))
                parts.size >= 4 && parts[0] == "visitor" && parts[3] == "conversations" -> conversation(exchange, method, parts.drop(4), fields(body, query), exchange.requestHeaders.getFirst("X-SIQ-AVUID") ?: query["avuid"])
                else -> send(exchange, 404, mapOf("error" to mapOf("code" to 404, "message" to "no such path")))
            }
        } catch (e: Exception) {
            send(exchange, 400, mapOf("error" to mapOf("code" to 400, "message" to e.toString())))
        }
    }

    private fun device(exchange: HttpExchange, screen: String, sent: Map<String, String>) {
        val known = sent["avuid"]?.let { visitors[it] }
        val visitor = known ?: Visitor(sent["avuid"] ?: UUID.randomUUID().toString(), screen).also { visitors[it.avuid] = it }
        sent.filterKeys { it != "avuid" }.forEach { (key, value) -> visitor.info[key] = value }
        send(exchange, 200, mapOf("data" to visitorJson(visitor)))
    }

    private fun visitorJson(visitor: Visitor): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
        put("avuid", visitor.avuid)
        put("screen_name", visitor.screen)
        putAll(visitor.info)
        put("chat_enabled", departments.any { it.online })
        put("departments", departments.map { mapOf("id" to it.id, "name" to it.name, "available" to it.online) })
    }

    private fun sendMessage(exchange: HttpExchange, query: Map<String, String>) {
        val avuid = query["avuid"] ?: throw IllegalArgumentException("avuid missing")
        val text = query["msg"] ?: throw IllegalArgumentException("msg missing")
        // The message joins the visitor's latest open conversation; the first message opens one with it as the question.
        val open = conversations.values.lastOrNull { it.avuid == avuid && it.status != "closed" }
        val conversation = open ?: newConversation(avuid, text, "waiting")
        val message = if (open == null) {
            conversation.messages.last()
        } else {
            Message(UUID.randomUUID().toString(), avuid, text, System.currentTimeMillis()).also { open.messages.add(it) }
        }
        // The chat thread reads a list whose first map holds objString: a map there would be the
        // next form question, which this server has none of, so it is the plain status; the
        // stored message's id, time and chat id come beside it.
        send(exchange, 200, listOf(mapOf("objString" to "message_received", "msgid" to message.id, "mtime" to message.time, "chid" to conversation.chatId, "msg" to text)))
    }

    private fun newConversation(avuid: String, question: String?, status: String): Conversation {
        val c = Conversation(UUID.randomUUID().toString(), UUID.randomUUID().toString(), avuid, question, status)
        if (question != null) c.messages.add(Message(UUID.randomUUID().toString(), avuid, question, System.currentTimeMillis()))
        conversations[c.id] = c
        return c
    }

    /** visitor/v2/{screen}/conversations[/leavemessage | /{id}/join | /{id}/close | /{id}/messages (GET, POST)]. */
    private fun conversation(exchange: HttpExchange, method: String, rest: List<String>, sent: Map<String, String>, avuidHeader: String?) {
        val avuid = avuidHeader ?: sent["avuid"] ?: sent["visitor_id"] ?: ""
        when {
            method == "POST" && rest.isEmpty() -> {
                val c = newConversation(avuid, sent["question"], "waiting")
                send(exchange, 200, mapOf("data" to conversationJson(c)))
            }
            method == "PUT" && rest == listOf("leavemessage") -> {
                val c = newConversation(avuid, sent["question"] ?: sent["message"], "missed")
                send(exchange, 200, mapOf("data" to conversationJson(c)))
            }
            rest.size == 2 && rest[1] == "join" -> {
                val c = conversations[rest[0]] ?: conversations.values.firstOrNull { it.chatId == rest[0] } ?: return send(exchange, 404, mapOf("error" to mapOf("code" to 404, "message" to "no such conversation")))
                c.joined = true
                send(exchange, 200, mapOf("data" to null))
            }
            rest.size == 2 && rest[1] == "close" -> {
                val c = conversations[rest[0]] ?: conversations.values.firstOrNull { it.chatId == rest[0] } ?: return send(exchange, 404, mapOf("error" to mapOf("code" to 404, "message" to "no such conversation")))
                c.status = "closed"
                send(exchange, 200, mapOf("data" to conversationJson(c)))
            }
            method == "POST" && rest.size == 2 && rest[1] == "messages" -> {
                val c = conversations[rest[0]] ?: conversations.values.firstOrNull { it.chatId == rest[0] } ?: return send(exchange, 404, mapOf("error" to mapOf("code" to 404, "message" to "no such conversation")))
                val text = sent["message"] ?: sent["text"] ?: sent["msg"] ?: throw IllegalArgumentException("message missing")
                val message = Message(UUID.randomUUID().toString(), avuid.ifEmpty { c.avuid }, text, System.currentTimeMillis())
                c.messages.add(message)
                // The stored message, with what else the client sent (e.g. its own message id) echoed.
                send(exchange, 200, mapOf("data" to LinkedHashMap<String, Any?>(sent).apply {
                    put("id", message.id); put("sender", message.sender); put("message", text); put("time", message.time); put("chat_id", c.chatId)
                }))
            }
            method == "GET" && rest.size == 2 && rest[1] == "messages" -> {
                val c = conversations[rest[0]] ?: conversations.values.firstOrNull { it.chatId == rest[0] } ?: return send(exchange, 404, mapOf("error" to mapOf("code" to 404, "message" to "no such conversation")))
                send(exchange, 200, mapOf("data" to c.messages.map { mapOf("id" to it.id, "sender" to it.sender, "message" to it.text, "time" to it.time) }))
            }
            method == "GET" && rest.isEmpty() -> {
                send(exchange, 200, mapOf("data" to conversations.values.filter { it.avuid == avuid }.map { conversationJson(it) }))
            }
            else -> send(exchange, 404, mapOf("error" to mapOf("code" to 404, "message" to "no such path")))
        }
    }

    private fun conversationJson(c: Conversation): Map<String, Any?> = mapOf(
        "id" to c.id, "chat_id" to c.chatId, "visitor_id" to c.avuid, "question" to c.question,
        "status" to c.status, "message_count" to c.messages.size,
        // Issue 13 (conversation list): what a list row shows, computed in the block at the end.
        "unread_count" to unreadCount(c), "last_message" to lastMessageJson(c),
    )

    /** The fields of a JSON object body (flat values as text) over the query's. */
    private fun fields(body: String, query: Map<String, String>): Map<String, String> {
        val out = LinkedHashMap(query)
        if (body.isNotBlank()) {
            val json = JsonParser.parseString(body)
            if (json.isJsonObject) {
                (json as JsonObject).entrySet().forEach { (key, value) ->
                    if (!value.isJsonNull) out[key] = if (value.isJsonPrimitive) value.asString else value.toString()
                }
            }
        }
        return out
    }

    private fun query(raw: String?): Map<String, String> =
        raw?.split("&")?.filter { it.isNotEmpty() }?.associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to "" else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        } ?: emptyMap()

    private fun send(exchange: HttpExchange, status: Int, answer: Any?) {
        sendJson(exchange, status, gson.toJson(answer))
    }

    // ---- Issue 13 (conversation list): unread counts and last message of a conversation ----

    /** Messages from others (operators, bots) after the visitor's own last message: what the visitor has not answered. */
    private fun unreadCount(c: Conversation): Int =
        c.messages.takeLastWhile { it.sender != c.avuid }.size

    /** The conversation's newest message (sender, text, time); null when it has none. */
    private fun lastMessageJson(c: Conversation): Map<String, Any?>? =
        c.messages.lastOrNull()?.let { mapOf("sender" to it.sender, "message" to it.text, "time" to it.time) }
    // ---- Knowledge base (issue 14): categories and articles the app's ArticleApi reads, and votes. ----

    /** A knowledge-base article: its category, title, HTML content and vote/read counts. */
    class Article(val id: String, val categoryId: String, val title: String, val content: String) {
        var viewed = 0
        var liked = 0
        var disliked = 0
    }

    private val categories = LinkedHashMap<String, String>()
    private val articles = LinkedHashMap<String, Article>()

    /** Puts a category into the store (its name is its id here); returns the id. */
    @JvmStatic
    @Synchronized
    fun addCategory(name: String): String {
        categories[name] = name
        return name
    }

    /** Puts an article into the store under [categoryId] (added when new); returns its id. */
    @JvmStatic
    @Synchronized
    fun addArticle(categoryId: String, title: String, content: String): String {
        addCategory(categoryId)
        val article = Article(UUID.randomUUID().toString(), categoryId, title, content)
        articles[article.id] = article
        return article.id
    }

    /** The stored article [id], or null. */
    @JvmStatic
    @Synchronized
    fun article(id: String): Article? = articles[id]

    /**
     * resources/categories (GET), resources/articles[?category_id=&search_key=] (GET),
     * resources/articles/{id} (GET, counts a read), resources/articles/{id}/vote (POST {"type": "liked"|"disliked"}).
     */
    private fun resources(exchange: HttpExchange, method: String, rest: List<String>, sent: Map<String, String>) {
        when {
            method == "GET" && rest == listOf("categories") -> send(exchange, 200, mapOf("data" to categories.keys.map { c ->
                mapOf("id" to c, "name" to categories[c], "article_count" to articles.values.count { it.categoryId == c })
            }))
            method == "GET" && rest == listOf("articles") -> {
                val category = sent["category_id"]
                val search = sent["search_key"]?.trim()
                val found = articles.values.filter { (category.isNullOrEmpty() || it.categoryId == category) &&
                    (search.isNullOrEmpty() || it.title.contains(search, true) || it.content.contains(search, true)) }
                send(exchange, 200, mapOf("data" to found.map { articleJson(it, false) }))
            }
            rest.size >= 2 && rest[0] == "articles" -> {
                val article = articles[rest[1]] ?: return send(exchange, 404, mapOf("error" to mapOf("code" to 404, "message" to "no such article")))
                when {
                    method == "GET" && rest.size == 2 -> {
                        article.viewed++
                        send(exchange, 200, mapOf("data" to articleJson(article, true)))
                    }
                    method == "POST" && rest.size == 3 && rest[2] == "vote" -> {
                        when (sent["type"]) {
                            "liked" -> article.liked++
                            "disliked" -> article.disliked++
                            else -> throw IllegalArgumentException("type must be liked or disliked")
                        }
                        send(exchange, 200, mapOf("data" to articleJson(article, false)))
                    }
                    else -> send(exchange, 404, mapOf("error" to mapOf("code" to 404, "message" to "no such path")))
                }
            }
            else -> send(exchange, 404, mapOf("error" to mapOf("code" to 404, "message" to "no such path")))
        }
    }

    private fun articleJson(a: Article, withContent: Boolean): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
        put("id", a.id); put("title", a.title); put("category_id", a.categoryId); put("category_name", categories[a.categoryId])
        if (withContent) put("content", a.content)
        put("stats", mapOf("viewed" to a.viewed, "liked" to a.liked, "disliked" to a.disliked))
        put("language", mapOf("code" to "en"))
    }
}
