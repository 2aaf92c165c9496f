// Replaces the Zoho SalesIQ chat server (app.api.ApiEndpoints) and the maps search its forms use: a local server that keeps visitors, conversations, messages, files, feedback and articles in memory and answers sdkdevice, sendmessage.ls, the visitor/v2 conversation and resources paths and the place search from what it was sent and stored.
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

    /** One message of a conversation, as the visitor sent it; [replyTo] is the id of the message it answers. */
    class Message(val id: String, val sender: String, val text: String, val time: Long, val replyTo: String? = null)

    /** One conversation of a visitor; chatId is the id the chat threads use, id the REST id. */
    class Conversation(val id: String, val chatId: String, val avuid: String, var question: String?, var status: String) {
        val messages = ArrayList<Message>()
        var joined = false
        /** The operator who took the conversation; null while none has. */
        var attender: Operator? = null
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
        // The form's location search (maps API) is answered here too, from the held place list.
        System.setProperty("routemap.maps.base_url", baseUrl)
        ApiEndpoints.mapsBaseUrl = baseUrl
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
        // File uploads carry raw bytes, so they are answered before the body is read as text (block "Attachments" below).
        if (method == "POST" && parts.size == 6 && parts[0] == "visitor" && parts[3] == "conversations" && parts[5] == "attachments") return upload(exchange, parts[4], query)
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        try {
            when {
                // form: the form configuration, and sendmessage.ls while the portal's form runs (block "form" at the end).
                parts.size == 2 && parts[1] == "fetchvisitorconfigurations.ls" -> fetchForm(exchange, query)
                parts.size == 2 && parts[1] == "sendmessage.ls" && inForm(query) -> formStep(exchange, query)
                // handoff: a department named after the bot offered the hand-off hands the chat to it (block "handoff" at the end).
                parts.size == 2 && parts[1] == "sendmessage.ls" && handOffAsked(query) -> handOff(exchange, query)
                // Place search, the form's department step, close refusals, queue position, translation consent (block "Close, queue, places, departments, consent" at the end).
                parts.size == 3 && parts[0] == "api" && parts[2] == "search" -> placeSearch(exchange, query)
                parts.size == 2 && parts[1] == "sendmessage.ls" && asksDepartment(query) -> departmentStep(exchange, query)
                parts.size == 6 && parts[0] == "visitor" && parts[3] == "conversations" && parts[4] == "queue" && parts[5] == "position" -> queuePosition(exchange, fields(body, query))
                parts.size == 6 && parts[0] == "visitor" && parts[3] == "conversations" && parts[5] == "close" && closeRefused(parts[4]) -> refuseClose(exchange, parts[4])
                parts.size == 6 && parts[0] == "visitor" && parts[3] == "conversations" && parts[5] == "translation_consent" -> translationConsent(exchange, parts[4], fields(body, query))
                // /visitor/v2/{screen}/sdkdevice: registers the device's visitor, or updates it when the avuid is known
                // (its details and the device's push token, "push_token", are kept in the visitor's info).
                parts.size == 4 && parts[0] == "visitor" && parts[3] == "sdkdevice" -> device(exchange, parts[2], fields(body, query))
                // /{screen}/sendmessage.ls?avuid=&msg=: a visitor message into the visitor's open conversation.
                parts.size == 2 && parts[1] == "sendmessage.ls" -> sendMessage(exchange, query)
                // visitor/v2/{screen}/resources/...: the knowledge base (block "Knowledge base" below).
                parts.size >= 5 && parts[0] == "visitor" && parts[3] == "resources" -> resources(exchange, method, parts.drop(4), fields(body, query))
                // visitor/v2/{screen}/conversations/{id}/feedback: the visitor's rating (block "Feedback and rating" below).
                parts.size == 6 && parts[0] == "visitor" && parts[3] == "conversations" && parts[5] == "feedback" -> feedback(exchange, method, parts[4], fields(body, query))
                // act: PUT/DELETE conversations/{id}/messages/{message id}, the visitor edits or deletes its message (block "act: message actions" at the end).
                parts.size == 7 && parts[0] == "visitor" && parts[3] == "conversations" && parts[5] == "messages" -> messageAction(exchange, method, parts[4], parts[6], fields(body, query), exchange.requestHeaders.getFirst("X-SIQ-AVUID") ?: query["avuid"])
                // shared: a file the operator sent, downloaded by the visitor (block "shared" below).
                method == "GET" && parts.size == 6 && parts[0] == "visitor" && parts[3] == "conversations" && parts[5] == "download" -> download(exchange, query)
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
        // Whether the visitor may move a chat to another department (block at the end).
        put("department_transfer_enabled", departmentTransfer)
        put("departments", departments.map { mapOf("id" to it.id, "name" to it.name, "available" to it.online) })
        // The portal's settings for this app, computed in the block "App settings" below.
        putAll(appSettingsJson(visitor))
        // rt: where the app opens its live socket (block "rt: real-time events" at the end).
        put("wms_server_url", socketAddress())
        // act: whether visitors may edit and delete their messages (block at the end).
        putAll(messageActionsJson())
        // draft: whether visitors may send files (block "draft" at the end).
        put("file_sharing", fileSharing)
        // handoff: the portal's bot and whether it may hand chats to an operator (block at the end).
        putAll(handOffJson())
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
            Message(UUID.randomUUID().toString(), avuid, text, stamp()).also { open.messages.add(it) }
        }
        // The chat thread reads a list whose first map holds objString: a map there would be the
        // next form question, which this server has none of, so it is the plain status; the
        // stored message's id, time and chat id come beside it.
        send(exchange, 200, listOf(mapOf("objString" to "message_received", "msgid" to message.id, "mtime" to message.time, "chid" to conversation.chatId, "msg" to text)))
    }

    /** The time of the message this server stamped last. */
    private var lastStamp = 0L

    /** A new message's time: now, or just after the last message's when that is not past yet, so messages sent within one millisecond keep their order. */
    private fun stamp(): Long = maxOf(System.currentTimeMillis(), lastStamp + 1).also { lastStamp = it }

    private fun newConversation(avuid: String, question: String?, status: String): Conversation {
        val c = Conversation(UUID.randomUUID().toString(), UUID.randomUUID().toString(), avuid, question, status)
        if (question != null) c.messages.add(Message(UUID.randomUUID().toString(), avuid, question, stamp()))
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
                val message = Message(UUID.randomUUID().toString(), avuid.ifEmpty { c.avuid }, text, stamp(), sent["reply_to"])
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
        // Conversation list: what a list row shows, computed in the block at the end.
        "unread_count" to unreadCount(c), "last_message" to lastMessageJson(c),
        // The operator attending it (the list row names them, a closed chat with none was missed).
        "attender" to c.attender?.let { mapOf("id" to it.id, "name" to it.name) },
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

    // ---- Conversation list: unread counts and last message of a conversation ----

    /** Messages from others (operators, bots) after the visitor's own last message: what the visitor has not answered. */
    private fun unreadCount(c: Conversation): Int =
        c.messages.takeLastWhile { it.sender != c.avuid }.size

    /** The conversation's newest message (sender, text, time); null when it has none. */
    private fun lastMessageJson(c: Conversation): Map<String, Any?>? =
        c.messages.lastOrNull()?.let { mapOf("sender" to it.sender, "message" to it.text, "time" to it.time) }
    // ---- Knowledge base: categories and articles the app's ArticleApi reads, and votes. ----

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

    // ---- Feedback and rating: the visitor rates the operator and comments after a chat. ----

    /** What the visitor gave a conversation: "happy", "neutral" or "sad" (or empty for a comment only), and the comment. */
    class Feedback(val rating: String, val comment: String, val time: Long)

    /** The latest feedback per conversation id. */
    private val feedbacks = LinkedHashMap<String, Feedback>()

    /** The feedback stored on conversation [id] (its REST id or chat id), or null. */
    @JvmStatic
    @Synchronized
    fun feedback(id: String): Feedback? =
        (conversations[id] ?: conversations.values.firstOrNull { it.chatId == id })?.let { feedbacks[it.id] }

    /** PUT conversations/{id}/feedback {"rating": "happy"|"neutral"|"sad"|"", "feedback": text}: stores it on the conversation; a newer one replaces it. */
    private fun feedback(exchange: HttpExchange, method: String, id: String, sent: Map<String, String>) {
        if (method != "PUT" && method != "POST") return send(exchange, 405, mapOf("error" to mapOf("code" to 405, "message" to "PUT or POST only")))
        val c = conversations[id] ?: conversations.values.firstOrNull { it.chatId == id } ?: return send(exchange, 404, mapOf("error" to mapOf("code" to 404, "message" to "no such conversation")))
        val rating = sent["rating"].orEmpty()
        val comment = sent["feedback"].orEmpty()
        if (rating !in setOf("happy", "neutral", "sad", "")) throw IllegalArgumentException("rating must be happy, neutral or sad")
        if (rating.isEmpty() && comment.isBlank()) throw IllegalArgumentException("rating or feedback missing")
        val stored = Feedback(rating, comment, System.currentTimeMillis())
        feedbacks[c.id] = stored
        send(exchange, 200, mapOf("data" to mapOf("id" to c.id, "chat_id" to c.chatId, "rating" to stored.rating, "feedback" to stored.comment, "time" to stored.time)))
    }

    // ---- Attachments: files the visitor sends into a conversation ----

    /** A file stored under a conversation, as the visitor uploaded it; messageId is the client's id for its message. */
    class Attachment(val id: String, val chatId: String, val fileName: String, val contentType: String?, val messageId: String?, val bytes: ByteArray)

    private val attachments = LinkedHashMap<String, Attachment>()

    /** The files stored under the conversation with this REST or chat id, oldest first. */
    @JvmStatic
    @Synchronized
    fun attachments(conversationId: String): List<Attachment> {
        val c = conversations[conversationId] ?: conversations.values.firstOrNull { it.chatId == conversationId } ?: return emptyList()
        return attachments.values.filter { it.chatId == c.chatId }
    }

    /**
     * POST visitor/v2/{screen}/conversations/{id}/attachments?file_name=&content_type=&message_id= with the file's bytes as
     * the body (header X-SIQ-AVUID): stores the file under the conversation, adds a message naming it and answers the stored
     * file (id, name, type, size, message id, time). An unknown conversation gets 404, an empty file 400.
     */
    private fun upload(exchange: HttpExchange, conversationId: String, query: Map<String, String>) {
        val bytes = exchange.requestBody.readBytes()
        synchronized(this) {
            val c = conversations[conversationId] ?: conversations.values.firstOrNull { it.chatId == conversationId }
                ?: return send(exchange, 404, mapOf("error" to mapOf("code" to 404, "message" to "no such conversation")))
            if (bytes.isEmpty()) return send(exchange, 400, mapOf("error" to mapOf("code" to 400, "message" to "empty file")))
            val name = query["file_name"]?.takeIf { it.isNotBlank() } ?: "file"
            val file = Attachment(UUID.randomUUID().toString(), c.chatId, name, query["content_type"], query["message_id"], bytes)
            attachments[file.id] = file
            val message = Message(file.id, exchange.requestHeaders.getFirst("X-SIQ-AVUID") ?: c.avuid, name, stamp())
            c.messages.add(message)
            send(exchange, 200, mapOf("data" to mapOf(
                "id" to file.id, "file_name" to name, "content_type" to file.contentType, "size" to bytes.size,
                "message_id" to file.messageId, "time" to message.time, "chat_id" to c.chatId,
            )))
        }
    }

    // ---- Close, queue, places, departments, consent ----

    /** What the server refused, oldest first, as "what:id:why" (e.g. "close:<chat id>:already_ended"). */
    private val refused = ArrayList<String>()

    /** Department name picked for a conversation (by conversation id). */
    private val conversationDepartments = HashMap<String, String>()

    /** The visitor's answer to translating a conversation (by conversation id). */
    private val translationConsents = HashMap<String, Boolean>()

    /** Whether the portal's form asks a new chat for its department before an operator takes it. */
    private var departmentQuestion = false

    /** Whether the portal lets a visitor move an open chat to another department. */
    private var departmentTransfer = true

    /** Turns the visitors' department transfer on or off (the app learns it at start-up). */
    @JvmStatic
    @Synchronized
    fun setDepartmentTransfer(on: Boolean) {
        departmentTransfer = on
    }

    /** Takes the department [name] out of the portal. */
    @JvmStatic
    @Synchronized
    fun removeDepartment(name: String) {
        departments.removeAll { it.name.equals(name, true) }
    }

    /** A place the location search knows; the maps API's fields. */
    class Place(val label: String, val street: String, val city: String, val state: String, val country: String, val lat: Double, val lon: Double)

    private val places = ArrayList<Place>()

    @JvmStatic
    @Synchronized
    fun refusals(): List<String> = ArrayList(refused)

    /** Turns the form's department question on or off. */
    @JvmStatic
    @Synchronized
    fun setDepartmentQuestion(on: Boolean) {
        departmentQuestion = on
    }

    /** Adds the department [name] or sets whether an operator of it is online. */
    @JvmStatic
    @Synchronized
    fun setDepartment(name: String, online: Boolean) {
        val known = departments.firstOrNull { it.name.equals(name, true) }
        if (known != null) known.online = online else departments.add(Department((departments.size + 1).toString(), name, online))
    }

    /** The department the conversation with this chat id (or id) was moved to; null when none. */
    @JvmStatic
    @Synchronized
    fun departmentOf(chatId: String): String? = find(chatId)?.let { conversationDepartments[it.id] }

    /** The visitor's translation answer for the conversation with this chat id (or id); null when not given. */
    @JvmStatic
    @Synchronized
    fun translationConsentOf(chatId: String): Boolean? = find(chatId)?.let { translationConsents[it.id] }

    /** An operator ends the conversation with this chat id (or id) on the portal's side. */
    @JvmStatic
    @Synchronized
    fun endByOperator(chatId: String) {
        find(chatId)?.status = "closed"
    }

    /** Puts a place into the list the location search answers from. */
    @JvmStatic
    @Synchronized
    fun addPlace(label: String, street: String, city: String, state: String, country: String, lat: Double, lon: Double) {
        places.add(Place(label, street, city, state, country, lat, lon))
    }

    private fun find(id: String): Conversation? = conversations[id] ?: conversations.values.firstOrNull { it.chatId == id }

    private fun refuse(exchange: HttpExchange, status: Int, code: Int, what: String, message: String) {
        refused.add(what)
        send(exchange, status, mapOf("error" to mapOf("code" to code, "message" to message)))
    }

    /**
     * api/v2/search?address={'text':'...'}&size=&priority_lat=&priority_lon=: the held places whose label,
     * street or city holds the text, nearest the priority point first when one is given; a blank text is refused.
     */
    private fun placeSearch(exchange: HttpExchange, query: Map<String, String>) {
        val address = query["address"]?.let { JsonParser.parseString(it) }
        val text = if (address != null && address.isJsonObject) (address as JsonObject).get("text")?.asString?.trim().orEmpty() else ""
        if (text.isEmpty()) return refuse(exchange, 400, 400, "search::blank", "address text missing")
        val size = query["size"]?.toIntOrNull() ?: 20
        val lat = query["priority_lat"]?.toDoubleOrNull()
        val lon = query["priority_lon"]?.toDoubleOrNull()
        var found = places.filter { it.label.contains(text, true) || it.street.contains(text, true) || it.city.contains(text, true) }
        if (lat != null && lon != null) found = found.sortedBy { (it.lat - lat) * (it.lat - lat) + (it.lon - lon) * (it.lon - lon) }
        send(exchange, 200, mapOf("result" to found.take(size).map {
            mapOf("label" to it.label, "street" to it.street, "address_line1" to it.street, "city" to it.city,
                "state" to it.state, "country" to it.country, "lat" to it.lat, "lon" to it.lon)
        }))
    }

    /** The visitor's latest conversation that is not closed. */
    private fun openConversation(avuid: String): Conversation? = conversations.values.lastOrNull { it.avuid == avuid && it.status != "closed" }

    /**
     * With the department question on, sendmessage.ls is the form's: a first message opens the conversation
     * and is answered with the question, and a department name answers it; with transfer on, a department
     * name moves an open conversation there.
     */
    private fun asksDepartment(query: Map<String, String>): Boolean {
        val avuid = query["avuid"] ?: return false
        val text = query["msg"] ?: return false
        val open = openConversation(avuid) ?: return departmentQuestion
        // A department name answers the question, or (with transfer on) moves the open chat there.
        return departments.any { it.name.equals(text, true) } &&
            (departmentTransfer || departmentQuestion && conversationDepartments[open.id] == null)
    }

    /** The department question (with the online departments as options), or the answer to it: an offline department is refused. */
    private fun departmentStep(exchange: HttpExchange, query: Map<String, String>) {
        val avuid = query["avuid"]!!
        val text = query["msg"]!!
        val open = openConversation(avuid)
        if (open == null) {
            val c = newConversation(avuid, text, "waiting")
            val question = mapOf("text" to "", "department" to mapOf("options" to departments.filter { it.online }.map { mapOf("id" to it.id, "name" to it.name) }))
            return send(exchange, 200, listOf(mapOf("objString" to question, "msgid" to c.messages.last().id, "mtime" to c.messages.last().time, "chid" to c.chatId, "msg" to text)))
        }
        val department = departments.first { it.name.equals(text, true) }
        if (!department.online) return refuse(exchange, 409, 409, "transfer:${open.chatId}:${department.name}", "department offline")
        conversationDepartments[open.id] = department.name
        val message = Message(UUID.randomUUID().toString(), avuid, text, stamp()).also { open.messages.add(it) }
        send(exchange, 200, listOf(mapOf("objString" to "context_completed", "msgid" to message.id, "mtime" to message.time, "chid" to open.chatId, "msg" to text)))
    }

    /** Closing a conversation the server does not know, or one already ended, is refused. */
    private fun closeRefused(id: String): Boolean = find(id)?.status?.let { it == "closed" } ?: true

    private fun refuseClose(exchange: HttpExchange, id: String) {
        if (find(id) == null) refuse(exchange, 404, 404, "close:$id:unknown", "no such conversation")
        else refuse(exchange, 400, 4, "close:$id:already_ended", "conversation already ended")
    }

    /**
     * conversations/queue/position {"conversation_ids": [...]}: each asked conversation that waits for an
     * operator with its place among all waiting conversations, oldest first; others are left out.
     */
    private fun queuePosition(exchange: HttpExchange, sent: Map<String, String>) {
        val ids = sent["conversation_ids"]?.let { JsonParser.parseString(it).asJsonArray.map { e -> e.asString } } ?: emptyList()
        val waiting = conversations.values.filter { it.status == "waiting" }
        val data = LinkedHashMap<String, Any?>()
        for (id in ids) {
            val c = find(id) ?: continue
            val place = waiting.indexOf(c)
            if (place >= 0) data[id] = mapOf("conversation_id" to c.id, "chat_id" to c.chatId, "position" to place + 1)
        }
        send(exchange, 200, mapOf("data" to data))
    }

    /** conversations/{id}/translation_consent {"visitor_id", "consent"}: stores the answer; an unknown conversation is refused. */
    private fun translationConsent(exchange: HttpExchange, id: String, sent: Map<String, String>) {
        val c = find(id) ?: return refuse(exchange, 404, 404, "translation_consent:$id:unknown", "no such conversation")
        val consent = sent["consent"]?.toBooleanStrictOrNull() ?: throw IllegalArgumentException("consent missing")
        translationConsents[c.id] = consent
        send(exchange, 200, mapOf("data" to mapOf("id" to c.id, "chat_id" to c.chatId, "consent" to consent)))
    }

    // ---- App settings: what the portal's set-up allows the app, sent in the sdkdevice answer ----

    /** The portal's settings for the mobile app, as its operators set them up (all on by default). */
    class AppSettings {
        /** The app's chat is switched on in the portal. */
        var appEnabled = true
        /** Packages allowed to embed the chat; empty allows every package. */
        val allowedPackages = LinkedHashSet<String>()
        /** The floating launcher shows on the app's screens. */
        var launcher = true
        /** Visitors may write while no operator is online (taken as a left message). */
        var offlineChat = true
        /** A closed chat can be reopened. */
        var reopen = true
        /** The knowledge base is published to the app. */
        var articles = true
        /** The visitor's chats are listed (the SDK's conversations page), so a visitor may keep several. */
        var conversations = false
        /** An ended chat asks the visitor to rate the operator. */
        var rating = true
        /** The oldest Android version (major release) the portal serves. */
        var minOsVersion = 0
        // The settings below are off until a test or run sets them, as a new portal has them.
        /** Seconds a visitor waits for an operator of an offline department before the chat is missed (a message left); 0, none. */
        var waitingTime = 0L
        /** How the visitor's consent to the chat is asked: 1 before the chat; 0, not asked. */
        var chatConsent = 0
        /** How the visitor's consent to translating messages is asked (2 keeps the answer); 0, not asked. */
        var translateConsent = 0
        /** The chat offers to send a screenshot of the app. */
        var screenshot = false
        /** An ended chat asks the visitor for written feedback. */
        var feedback = false
        /** The portal's pre-chat form is switched on for the app. */
        var form = false
    }

    @JvmField
    val appSettings = AppSettings()

    /** The settings as the visitor's device gets them: embedding and version checked against what it sent. */
    private fun appSettingsJson(visitor: Visitor): Map<String, Any?> {
        val os = visitor.info["os_version"]?.substringBefore('.')?.toIntOrNull() ?: 0
        return mapOf(
            "app_enabled" to appSettings.appEnabled,
            "embed_allowed" to (appSettings.allowedPackages.isEmpty() || visitor.info["package"] in appSettings.allowedPackages),
            "supported_version" to (os >= appSettings.minOsVersion),
            "show_launcher" to appSettings.launcher,
            "offline_chat" to appSettings.offlineChat,
            "reopen_enabled" to appSettings.reopen,
            "articles_enabled" to appSettings.articles,
            "conversations_enabled" to appSettings.conversations,
            "rating_enabled" to appSettings.rating,
            "waiting_time" to appSettings.waitingTime,
            "chat_consent" to appSettings.chatConsent,
            "translate_consent" to appSettings.translateConsent,
            "screenshot_enabled" to appSettings.screenshot,
            "feedback_enabled" to appSettings.feedback,
            "form_enabled" to appSettings.form,
        )
    }

    // --- form: the portal's pre-chat/bot form: its configuration (fetchvisitorconfigurations.ls) and its questions, asked one by one through sendmessage.ls ---

    /** One question of the portal's form: the visitor field it fills ("visitor_name", "visitor_email", ...), its text, and whether it may be left empty. */
    class FormQuestion(val field: String, val text: String, val required: Boolean)

    /** The portal's form, in the order it is asked; empty while the portal has none. */
    private val formQuestions = ArrayList<FormQuestion>()

    /** Index of the question a conversation's form asks next, by conversation id, while the form runs. */
    private val formSteps = HashMap<String, Int>()

    /** The visitor's answers to the form (field to answer), by conversation id. */
    private val formAnswers = HashMap<String, LinkedHashMap<String, String>>()

    /** The visitor ids that fetched the form configuration, oldest first. */
    private val formFetches = ArrayList<String>()

    /** Sets the portal's form; no questions: the portal has no form. */
    @JvmStatic
    @Synchronized
    fun setForm(vararg questions: FormQuestion) {
        formQuestions.clear()
        formQuestions.addAll(questions)
    }

    /** The form answers stored for the conversation with this chat id (or id); empty when none. */
    @JvmStatic
    @Synchronized
    fun formAnswers(chatId: String): Map<String, String> = LinkedHashMap(find(chatId)?.let { formAnswers[it.id] } ?: emptyMap())

    @JvmStatic
    @Synchronized
    fun formFetches(): List<String> = ArrayList(formFetches)

    /** {screen}/fetchvisitorconfigurations.ls?avuid=: the portal's form as a pre-chat form; a portal without a form answers 404. */
    private fun fetchForm(exchange: HttpExchange, query: Map<String, String>) {
        formFetches.add(query["avuid"] ?: throw IllegalArgumentException("avuid missing"))
        if (formQuestions.isEmpty()) return send(exchange, 404, mapOf("error" to mapOf("code" to 404, "message" to "no form")))
        val fields = formQuestions.map { mapOf("name" to it.field, "title" to it.text, "required" to it.required) }
        send(exchange, 200, listOf(mapOf("objString" to mapOf("form" to mapOf("type" to "pre_chat", "sender_name" to FORM_SENDER, "fields" to fields)))))
    }

    private const val FORM_SENDER = "Routemap"

    /** A first message while the portal has a form, or a message of a conversation whose form is not done. */
    private fun inForm(query: Map<String, String>): Boolean {
        if (formQuestions.isEmpty()) return false
        val open = openConversation(query["avuid"] ?: return false) ?: return query["msg"] != null
        return formSteps.containsKey(open.id)
    }

    /**
     * A first message opens the conversation and is answered with the form's first question; later
     * messages answer the question asked (an empty required answer or a malformed e-mail is refused)
     * and get the next one, or "context_completed" after the last.
     */
    private fun formStep(exchange: HttpExchange, query: Map<String, String>) {
        val avuid = query["avuid"]!!
        val text = query["msg"]!!
        val open = openConversation(avuid)
        if (open == null) {
            val c = newConversation(avuid, text, "waiting")
            formSteps[c.id] = 0
            formAnswers[c.id] = LinkedHashMap()
            return send(exchange, 200, listOf(mapOf("objString" to formQuestionJson(formQuestions[0]), "msgid" to c.messages.last().id, "mtime" to c.messages.last().time, "chid" to c.chatId, "msg" to text)))
        }
        val step = formSteps[open.id]!!
        val question = formQuestions[step]
        val answer = text.trim()
        if (question.required && answer.isEmpty()) return refuse(exchange, 400, 400, "form:${open.chatId}:${question.field}:empty", "answer required")
        // A department question takes the name of one of the portal's departments that is online.
        val department = departments.firstOrNull { it.name.equals(answer, true) }
        if (question.field == "department" && department?.online != true) return refuse(exchange, 409, 409, "form:${open.chatId}:department:$answer", "department offline")
        if (question.field == "department") conversationDepartments[open.id] = department!!.name
        // holder: a dropdown question takes one of its choices only (block "holder" at the end).
        if (formChoices[question.field]?.contains(answer) == false) return refuse(exchange, 400, 400, "form:${open.chatId}:${question.field}:not_a_choice", "not one of the choices")
        if (question.field == "visitor_email" && !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(answer)) return refuse(exchange, 400, 400, "form:${open.chatId}:${question.field}:invalid", "invalid e-mail")
        // a date question takes a date, a date-range question a range whose end is not before its start (block "date" at the end).
        if (answer.isNotEmpty() && formDates[question.field]?.let { isDateAnswer(it, answer) } == false) return refuse(exchange, 400, 400, "form:${open.chatId}:${question.field}:not_a_date", "not a date")
        // a time-slot question takes one of its slots, and a zone id after ", " when it asks for the time zone (block "ts" at the end).
        if (answer.isNotEmpty() && formSlots[question.field]?.let { isSlotAnswer(it, answer) } == false) return refuse(exchange, 400, 400, "form:${open.chatId}:${question.field}:not_a_slot", "not an offered time slot")
        formAnswers.getOrPut(open.id) { LinkedHashMap() }[question.field] = answer
        visitors[avuid]?.info?.put(question.field, answer)
        val message = Message(UUID.randomUUID().toString(), avuid, text, stamp()).also { open.messages.add(it) }
        val next = step + 1
        val reply: Any = if (next < formQuestions.size) formQuestionJson(formQuestions[next]) else "context_completed"
        if (next < formQuestions.size) formSteps[open.id] = next else formSteps.remove(open.id)
        send(exchange, 200, listOf(mapOf("objString" to reply, "msgid" to message.id, "mtime" to message.time, "chid" to open.chatId, "msg" to text)))
    }

    /** A question as the chat's form step reads it: its text, sender, the field it fills and whether it may be skipped (a department question: its options). */
    private fun formQuestionJson(q: FormQuestion): Map<String, Any?> = if (q.field == "department") {
        // The department question offers the departments that are online (the chat answers it with its own department).
        mapOf("text" to q.text, "sender_name" to FORM_SENDER, "department" to mapOf("options" to departments.filter { it.online }.map { mapOf("id" to it.id, "name" to it.name) }))
    } else mapOf(
        "text" to q.text, "name" to q.field, "sender_name" to FORM_SENDER,
        "department" to mapOf("skippable" to !q.required, "field" to mapOf("name" to q.field)),
        "config" to mapOf("prompt" to mapOf("data" to mapOf("name" to q.field))),
        // holder: a dropdown question's choices, its preset answers (block "holder" at the end).
        "values" to formChoices[q.field],
        // the card a date question is asked with (block "date" at the end).
        "input_type" to formDates[q.field],
        // a time-slot question's slots and whether it asks for the time zone (block "ts" at the end).
        "time_slots" to formSlots[q.field]?.slots,
        "time_zone" to formSlots[q.field]?.timeZone,
    )

    // --- rt: real-time events: the PEX socket the app's PexClient opens, and the operator's side of a chat ---

    /**
     * One visitor's open socket (a WebSocket over a plain socket: the app's client is okhttp's WebSocket).
     * Frames to the app are JSON objects {"type": ..., "data": {...}}; the app's ClientHandler hands them to app.chat2.
     */
    private class SocketPeer(val avuid: String, val socket: java.net.Socket) {
        private val out = java.io.BufferedOutputStream(socket.getOutputStream())

        /** Sends [opcode] with [payload] as one unmasked frame (servers do not mask). */
        @Synchronized
        fun send(opcode: Int, payload: ByteArray) {
            out.write(0x80 or opcode)
            when {
                payload.size < 126 -> out.write(payload.size)
                payload.size < 65536 -> { out.write(126); out.write(payload.size shr 8); out.write(payload.size and 0xff) }
                else -> { out.write(127); for (i in 7 downTo 0) out.write(((payload.size.toLong() shr (8 * i)) and 0xff).toInt()) }
            }
            out.write(payload)
            out.flush()
        }
    }

    private var socketServer: java.net.ServerSocket? = null

    /** The open sockets, by the visitor id (avuid) the app connected with as "anonid". */
    private val peers = ArrayList<SocketPeer>()

    /** An operator of the portal: who answers the chats. */
    class Operator(val id: String, val name: String)

    /** The operator who takes the chats (the portal's set-up, like its department). */
    @JvmField
    val operator = Operator("operator-1", "Mia")

    /** Whether a socket of the visitor of the conversation with this chat id (or id) is open. */
    @JvmStatic
    @Synchronized
    fun isConnected(chatId: String): Boolean = find(chatId)?.let { c -> peers.any { it.avuid == c.avuid } } ?: false

    /** Opens the socket endpoint once; answers its address, which the start-up answer gives the app. */
    private fun socketAddress(): String {
        val running = socketServer ?: java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress()).also { s ->
            socketServer = s
            Thread({ while (!s.isClosed) { val client = s.accept(); Thread({ serveSocket(client) }, "ChatServer-socket").apply { isDaemon = true }.start() } }, "ChatServer-accept").apply { isDaemon = true }.start()
        }
        return "ws://127.0.0.1:${running.localPort}"
    }

    /** Reads one line of the upgrade request (ISO-8859-1, ends with CRLF). */
    private fun readLine(input: java.io.InputStream): String {
        val line = StringBuilder()
        while (true) {
            val b = input.read()
            if (b < 0 || b == '\n'.code) return line.toString().trimEnd('\r')
            line.append(b.toChar())
        }
    }

    /**
     * GET /pconnect?anonid=...: upgrades to a WebSocket for a registered visitor (others get 403), then answers
     * pings and a close until the app closes the socket.
     */
    private fun serveSocket(socket: java.net.Socket) {
        socket.use {
            val input = java.io.BufferedInputStream(socket.getInputStream())
            val target = readLine(input).split(" ").getOrElse(1) { "" }
            val headers = HashMap<String, String>()
            while (true) {
                val line = readLine(input)
                if (line.isEmpty()) break
                val i = line.indexOf(':')
                if (i > 0) headers[line.substring(0, i).trim().lowercase()] = line.substring(i + 1).trim()
            }
            val query = query(target.substringAfter('?', ""))
            val key = headers["sec-websocket-key"]
            val avuid = query["anonid"]
            val known = synchronized(this) { avuid != null && visitors.containsKey(avuid) }
            // Only the path, the Sec-WebSocket-Key header and a registered anonid are checked
            // before the upgrade; the Upgrade, Connection and Sec-WebSocket-Version headers are
            // never read, where the WebSocket protocol has a server refuse a handshake that lacks
            // them or names a version other than 13.
            if (target.substringBefore('?') != "/pconnect" || key == null || !known) {
                socket.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
                return
            }
            val accept = java.util.Base64.getEncoder().encodeToString(
                java.security.MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
            socket.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
                "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
            socket.getOutputStream().flush()
            val peer = SocketPeer(avuid!!, socket)
            synchronized(this) { peers.add(peer) }
            try {
                while (true) {
                    val b0 = input.read()
                    if (b0 < 0) break
                    val b1 = input.read()
                    var length = (b1 and 0x7f).toLong()
                    if (length == 126L) length = ((input.read() shl 8) or input.read()).toLong()
                    else if (length == 127L) { length = 0; repeat(8) { length = (length shl 8) or input.read().toLong() } }
                    // An unmasked frame from the app is read here like a masked one, with its
                    // payload taken as it stands, whereas the WebSocket protocol has a server
                    // close the connection on any client frame that is not masked.
                    val mask = if (b1 and 0x80 != 0) ByteArray(4) { input.read().toByte() } else null
                    val payload = ByteArray(length.toInt()) { i -> (input.read() xor (mask?.get(i % 4)?.toInt() ?: 0)).toByte() }
                    when (b0 and 0x0f) {
                        0x8 -> { peer.send(0x8, payload.take(2).toByteArray()); break }
                        0x9 -> peer.send(0xA, payload)
                    }
                }
            } catch (e: java.io.IOException) {
                // The app dropped the connection.
            } finally {
                synchronized(this) { peers.remove(peer) }
            }
        }
    }

    /** Sends the event [type] with [data] to every open socket of [avuid]; answers how many got it. */
    private fun push(avuid: String, type: String, data: Map<String, Any?>): Int {
        val frame = gson.toJson(mapOf("type" to type, "data" to data)).toByteArray(Charsets.UTF_8)
        var sent = 0
        for (peer in peers.filter { it.avuid == avuid }) {
            try {
                peer.send(0x1, frame)
                sent++
            } catch (e: java.io.IOException) {
                peers.remove(peer)
            }
        }
        return sent
    }

    private fun conversationOrFail(chatId: String): Conversation =
        find(chatId) ?: throw IllegalArgumentException("no conversation $chatId")

    /**
     * The operator writes [text] into the conversation with this chat id (or id): it is stored there and pushed to the
     * visitor's socket as a text message. Answers the new message's id.
     */
    @JvmStatic
    @Synchronized
    fun sendOperatorMessage(chatId: String, text: String): String = pushOperatorMessage(conversationOrFail(chatId), text, text, null)

    /** The operator changes their message [messageId] to [text]; the visitor's socket gets the new text. */
    @JvmStatic
    @Synchronized
    fun editOperatorMessage(chatId: String, messageId: String, text: String) {
        val c = conversationOrFail(chatId)
        val index = c.messages.indexOfFirst { it.id == messageId && it.sender == operator.id }
        if (index < 0) throw IllegalArgumentException("no operator message $messageId")
        val time = System.currentTimeMillis()
        c.messages[index] = Message(messageId, operator.id, text, c.messages[index].time)
        push(c.avuid, "edit", mapOf("chid" to c.chatId, "msguid" to messageId, "msg" to listOf(mapOf("msg" to mapOf("msg" to text, "time" to time)))))
    }

    /** The operator deletes their message [messageId]: it leaves the conversation and the visitor's socket is told. */
    @JvmStatic
    @Synchronized
    fun deleteOperatorMessage(chatId: String, messageId: String) {
        val c = conversationOrFail(chatId)
        if (!c.messages.removeIf { it.id == messageId && it.sender == operator.id }) throw IllegalArgumentException("no operator message $messageId")
        push(c.avuid, "delete", mapOf("chid" to c.chatId, "msguid" to messageId, "msgid" to messageId, "isdeleted" to true, "time" to System.currentTimeMillis()))
    }

    /** The operator starts or stops typing in the conversation with this chat id (or id). */
    @JvmStatic
    @Synchronized
    fun setOperatorTyping(chatId: String, typing: Boolean) {
        val c = conversationOrFail(chatId)
        push(c.avuid, "typing", mapOf("chid" to c.chatId, "sender" to operator.id, "dname" to operator.name, "typing" to typing))
    }

    /**
     * The operator sets the visitor's details (name, e-mail, phone) in the conversation with this chat id (or id): the
     * visitor keeps them, and the visitor's socket gets them.
     */
    @JvmStatic
    @Synchronized
    fun setVisitorDetails(chatId: String, name: String, email: String, phone: String) {
        val c = conversationOrFail(chatId)
        visitors[c.avuid]?.info?.apply { put("name", name); put("email", email); put("phone", phone) }
        push(c.avuid, "visitor_info", mapOf("chid" to c.chatId, "msg" to mapOf("VISITORDATA" to mapOf("name" to name, "email" to email, "phone" to phone))))
    }

    /** The departments the operator's going offline took offline (they come back with the operator). */
    private val offlineWithOperator = ArrayList<Department>()

    /**
     * The operator goes online or offline: the departments they staff follow (so the start-up answer's chat_enabled
     * does), and every open socket is told.
     */
    @JvmStatic
    @Synchronized
    fun setOperatorOnline(online: Boolean) {
        if (online) {
            offlineWithOperator.forEach { it.online = true }
            offlineWithOperator.clear()
        } else {
            departments.filter { it.online }.forEach { it.online = false; offlineWithOperator.add(it) }
        }
        for (avuid in peers.map { it.avuid }.distinct()) push(avuid, "operator_status", mapOf("online" to online, "sender" to operator.id))
    }

    // --- shared: what the operator shares in a chat (files, voice notes, images, places, articles, cards), which the chat list's rows show ---

    /**
     * The operator sends the file [fileName] of [contentType] with [bytes] into the conversation with this chat id (or
     * id): it is kept there for the visitor to download (GET …/conversations/{visitor}/download?url={file id}) and
     * pushed to the visitor's socket as a message whose msg is the file (type, mimeType, size, fileName, url). An image
     * type makes it an image, a video type a video, an audio type a sound file. Answers the message's id.
     */
    @JvmStatic
    @Synchronized
    fun sendOperatorFile(chatId: String, fileName: String, contentType: String, bytes: ByteArray): String =
        pushOperatorFile(conversationOrFail(chatId), fileName, contentType, bytes, null)

    /** The operator sends a recorded voice note, as [sendOperatorFile] does a file of an audio [contentType], lasting [durationMs]. */
    @JvmStatic
    @Synchronized
    fun sendOperatorVoiceNote(chatId: String, fileName: String, contentType: String, bytes: ByteArray, durationMs: Long): String {
        if (!contentType.startsWith("audio/")) throw IllegalArgumentException("a voice note is audio, not $contentType")
        return pushOperatorFile(conversationOrFail(chatId), fileName, contentType, bytes, durationMs)
    }

    private fun pushOperatorFile(c: Conversation, fileName: String, contentType: String, bytes: ByteArray, durationMs: Long?): String {
        if (bytes.isEmpty()) throw IllegalArgumentException("empty file")
        val file = Attachment(UUID.randomUUID().toString(), c.chatId, fileName, contentType, null, bytes)
        attachments[file.id] = file
        val msg = linkedMapOf<String, Any?>(
            "type" to contentType.substringBefore('/'), "mimeType" to contentType, "size" to bytes.size, "fileName" to fileName, "url" to file.id,
        )
        if (durationMs != null) msg.putAll(mapOf("duration" to durationMs, "attachmentType" to "VoiceNote"))
        return pushOperatorMessage(c, fileName, msg, null)
    }

    /**
     * The operator shares the place [place] at [latitude], [longitude], with a picture of it at [image] (an address the
     * app loads; null: none): a location card, which opens the place in a map app. Answers the message's id.
     */
    @JvmStatic
    @Synchronized
    fun sendOperatorLocation(chatId: String, place: String, latitude: Double, longitude: Double, image: String?): String {
        if (latitude !in -90.0..90.0 || longitude !in -180.0..180.0) throw IllegalArgumentException("no place at $latitude,$longitude")
        val value = mapOf("image" to image, "latitude" to latitude, "longitude" to longitude)
        return pushOperatorMessage(conversationOrFail(chatId), place, place, mapOf("card_data" to mapOf("value" to value)))
    }

    /**
     * The operator shares the knowledge base's article [articleId] (see [addArticle]): an article card with its title,
     * written by the operator, which opens the article in the app's knowledge base. Answers the message's id.
     */
    @JvmStatic
    @Synchronized
    fun sendOperatorArticle(chatId: String, articleId: String): String {
        val article = articles[articleId] ?: throw IllegalArgumentException("no article $articleId")
        return pushOperatorMessage(conversationOrFail(chatId), article.title, article.title, mapOf(
            "resourceId" to article.id, "resourceType" to "article", "resourceTitle" to article.title,
            "creator" to mapOf("id" to operator.id, "name" to operator.name),
        ))
    }

    /**
     * The operator sends [text] with a card: [meta] is the message's meta as given, its "display_card" (image,
     * description, links of text and url, actions, articles as {article id: title}, phrases) or its "input_card" (type
     * WidgetInputName, WidgetInputEmail, WidgetInputTelephone, WidgetSlider or WidgetRangeSlider, with label, placeholder, values ...).
     * Articles must be in the knowledge base. Answers the message's id.
     */
    @JvmStatic
    @Synchronized
    fun sendOperatorCard(chatId: String, text: String, meta: Map<String, Any?>): String {
        val card = meta["display_card"] as? Map<*, *>
        (card?.get("articles") as? List<*>)?.flatMap { (it as Map<*, *>).keys }?.forEach {
            if (it !in articles) throw IllegalArgumentException("no article $it")
        }
        if (card == null && meta["input_card"] == null) throw IllegalArgumentException("no display_card or input_card")
        return pushOperatorMessage(conversationOrFail(chatId), text, text, meta)
    }

    /** Stores the operator's message [text] in [c] and pushes it with [msg] (a text or a file) and [meta]; answers its id. */
    private fun pushOperatorMessage(c: Conversation, text: String, msg: Any, meta: Map<String, Any?>?): String {
        val message = Message(UUID.randomUUID().toString(), operator.id, text, stamp())
        c.messages.add(message)
        if (c.status == "waiting") c.status = "open"
        c.attender = operator
        val data = linkedMapOf<String, Any?>(
            "chid" to c.chatId, "sender" to operator.id, "dname" to gson.toJson(mapOf("name" to operator.name, "id" to operator.id)),
            "msgid" to message.id, "msguid" to message.id, "msg" to msg, "mtype" to 1, "time" to message.time,
            // The SDK's message extras; this server keeps none of the client's keys, so it is empty.
            "addinfo" to "{}",
        )
        if (meta != null) data["meta"] = meta
        push(c.avuid, "message", data)
        return message.id
    }

    /** GET …/conversations/{visitor}/download?url={file id}: the bytes of a file the operator sent, with its type; unknown: 404. */
    private fun download(exchange: HttpExchange, query: Map<String, String>) {
        val file = attachments[query["url"]] ?: return send(exchange, 404, mapOf("error" to mapOf("code" to 404, "message" to "no such file")))
        exchange.responseHeaders.add("Content-Type", file.contentType ?: "application/octet-stream")
        exchange.sendResponseHeaders(200, file.bytes.size.toLong())
        exchange.responseBody.use { it.write(file.bytes) }
    }

    // --- act: message actions: the visitor edits or deletes a message it sent ---

    /** The portal's message actions set-up: whether visitors may edit and delete their sent messages (all on by default). */
    class MessageActionSettings {
        var enabled = true
        var edit = true
        var delete = true
    }

    @JvmField
    val messageActions = MessageActionSettings()

    /** The set-up as the sdkdevice answer carries it. */
    private fun messageActionsJson(): Map<String, Any?> = mapOf(
        "message_actions" to mapOf("enabled" to messageActions.enabled, "visitor" to mapOf("edit" to messageActions.edit, "delete" to messageActions.delete))
    )

    /**
     * PUT conversations/{id}/messages/{message id} {"message": text} replaces the stored message's text (it keeps its
     * id, sender and time) and answers it; DELETE removes it from the conversation. Refused: an unknown conversation or
     * message (404), another sender's message or an action the portal does not allow (403), a blank text (400).
     */
    private fun messageAction(exchange: HttpExchange, method: String, conversationId: String, messageId: String, sent: Map<String, String>, avuid: String?) {
        val what = if (method == "DELETE") "delete" else "edit"
        if (method != "DELETE" && method != "PUT") return send(exchange, 405, mapOf("error" to mapOf("code" to 405, "message" to "PUT or DELETE only")))
        val c = find(conversationId) ?: return refuse(exchange, 404, 404, "$what:$messageId:unknown_conversation", "no such conversation")
        val index = c.messages.indexOfFirst { it.id == messageId }
        if (index < 0) return refuse(exchange, 404, 404, "$what:$messageId:unknown_message", "no such message")
        val stored = c.messages[index]
        if (stored.sender != (avuid ?: c.avuid)) return refuse(exchange, 403, 403, "$what:$messageId:not_sender", "only the sender may change a message")
        val allowed = messageActions.enabled && if (method == "DELETE") messageActions.delete else messageActions.edit
        if (!allowed) return refuse(exchange, 403, 403, "$what:$messageId:not_allowed", "message actions are off")
        if (method == "DELETE") {
            c.messages.removeAt(index)
            return send(exchange, 200, mapOf("data" to mapOf("id" to stored.id, "chat_id" to c.chatId, "deleted" to true)))
        }
        val text = sent["message"]?.takeIf { it.isNotBlank() } ?: return refuse(exchange, 400, 400, "edit:$messageId:blank", "message missing")
        val edited = Message(stored.id, stored.sender, text, stored.time)
        c.messages[index] = edited
        send(exchange, 200, mapOf("data" to mapOf("id" to edited.id, "chat_id" to c.chatId, "message" to text, "time" to edited.time, "edited_time" to System.currentTimeMillis())))
    }

    // --- draft: the portal's file sharing setting (the attach button), sent in the sdkdevice answer ---

    /** Visitors may send files and photos in their chats (the portal's file sharing setting; on by default). */
    @JvmField
    var fileSharing = true

    // --- holder: form questions answered by picking from a list (the chat's dropdown card, ClickDispatcher 17) ---

    /** The choices of the form's dropdown questions, by the visitor field they fill; a question without choices is typed. */
    private val formChoices = HashMap<String, List<String>>()

    /** Makes the form question filling [field] a dropdown of [choices]; no choices: typed again. */
    @JvmStatic
    @Synchronized
    fun setFormChoices(field: String, vararg choices: String) {
        if (choices.isEmpty()) formChoices.remove(field) else formChoices[field] = choices.toList()
    }

    // --- info: the operator's info messages: ending or taking a chat, told over the visitor's socket ---

    /**
     * Sends the visitor of [c] an "info" frame: what the operator did ([module], the app's ChatAction values) with
     * [text] as the info line; answers how many sockets got it.
     */
    private fun pushInfo(c: Conversation, module: String, text: String): Int {
        val id = UUID.randomUUID().toString()
        return push(c.avuid, "info", mapOf(
            "chid" to c.chatId, "module" to module, "sender" to operator.id,
            "dname" to gson.toJson(mapOf("name" to operator.name, "id" to operator.id)),
            "msgid" to id, "msguid" to id, "msg" to text, "mtype" to 1, "time" to stamp(),
        ))
    }

    /** The operator ends the conversation with this chat id (or id): it is closed here and the visitor's socket is told. */
    @JvmStatic
    @Synchronized
    fun endChatByOperator(chatId: String) {
        val c = conversationOrFail(chatId)
        c.status = "closed"
        pushInfo(c, "endchat", "${operator.name} ended the chat")
    }

    /** The operator takes the waiting conversation with this chat id (or id): it is open and joined, the socket is told. */
    @JvmStatic
    @Synchronized
    fun attendChatByOperator(chatId: String) {
        val c = conversationOrFail(chatId)
        if (c.status == "closed") throw IllegalStateException("conversation $chatId is closed")
        c.status = "open"
        c.joined = true
        c.attender = operator
        pushInfo(c, "attend", "${operator.name} joined the chat")
    }

    // --- handoff: bot messages and the hand-off to an operator ---

    /** The portal's bot, who answers chats before an operator takes them (its set-up, like the operator). */
    @JvmField
    val bot = Operator("bot-1", "Route Bot")

    /** Whether the portal lets its bot hand a chat to an operator (on by default). */
    private var handOffEnabled = true

    /** The conversations (by id) whose bot's newest message offers the hand-off. */
    private val handOffOffers = HashSet<String>()

    /** The department each handed-off conversation (by id) went to. */
    private val handOffs = HashMap<String, String>()

    /** Turns the bot's hand-off on or off (the app learns it at start-up). */
    @JvmStatic
    @Synchronized
    fun setHandOff(on: Boolean) {
        handOffEnabled = on
    }

    /** The department the conversation with this chat id (or id) was handed to from the bot; null when none. */
    @JvmStatic
    @Synchronized
    fun handedOffTo(chatId: String): String? = find(chatId)?.let { handOffs[it.id] }

    /** The start-up answer's part: who the bot is and whether its hand-off is on. */
    private fun handOffJson(): Map<String, Any?> = mapOf(
        "bot" to mapOf("id" to bot.id, "name" to bot.name),
        "hand_off_enabled" to handOffEnabled,
    )

    /**
     * The bot writes [text] into the conversation with this chat id (or id); with [canHandOff] (and the portal's hand-off
     * on) it offers to hand the chat to an operator, titled [handOffText] with [acknowledgement] under it. It is stored
     * and pushed to the visitor's socket as a message whose meta carries the offer. Answers the new message's id.
     */
    @JvmStatic
    @Synchronized
    fun sendBotMessage(chatId: String, text: String, canHandOff: Boolean, handOffText: String?, acknowledgement: String?): String {
        val c = conversationOrFail(chatId)
        val message = Message(UUID.randomUUID().toString(), bot.id, text, stamp())
        c.messages.add(message)
        if (c.status == "waiting") c.status = "open"
        val offers = canHandOff && handOffEnabled
        if (offers) handOffOffers.add(c.id) else handOffOffers.remove(c.id)
        val meta = if (offers) mapOf("can_hand_off" to true, "hand_off_configuration" to mapOf("text" to handOffText, "acknowledgement" to acknowledgement)) else emptyMap()
        push(c.avuid, "message", mapOf(
            "chid" to c.chatId, "sender" to bot.id, "dname" to gson.toJson(mapOf("name" to bot.name, "id" to bot.id)),
            "msgid" to message.id, "msguid" to message.id, "msg" to text, "mtype" to 1, "time" to message.time,
            "addinfo" to "{}", "meta" to meta,
        ))
        return message.id
    }

    /** sendmessage.ls naming one of the portal's departments in a conversation whose bot offers the hand-off. */
    private fun handOffAsked(query: Map<String, String>): Boolean {
        val open = openConversation(query["avuid"] ?: return false) ?: return false
        val text = query["msg"] ?: return false
        return open.id in handOffOffers && departments.any { it.name.equals(text, true) }
    }

    /**
     * The visitor takes the bot's offer: the conversation goes to the named department and waits for its operator
     * ("context_completed", the chat's form is done). An offline department is refused.
     */
    private fun handOff(exchange: HttpExchange, query: Map<String, String>) {
        val avuid = query["avuid"]!!
        val text = query["msg"]!!
        val open = openConversation(avuid)!!
        val department = departments.first { it.name.equals(text, true) }
        if (!department.online) return refuse(exchange, 409, 409, "handoff:${open.chatId}:${department.name}", "department offline")
        handOffOffers.remove(open.id)
        handOffs[open.id] = department.name
        conversationDepartments[open.id] = department.name
        open.status = "waiting"
        val message = Message(UUID.randomUUID().toString(), avuid, text, stamp()).also { open.messages.add(it) }
        send(exchange, 200, listOf(mapOf("objString" to "context_completed", "msgid" to message.id, "mtime" to message.time, "chid" to open.chatId, "msg" to text)))
    }

    // --- date: form questions answered with a date or a date range (the chat's calendar card, InputCardView2, opening DateRangeFormFragment) ---

    /** The card of the form's date questions, by the visitor field they fill: "widget_calendar" (one date) or "widget_range_calendar" (a from/to range). */
    private val formDates = HashMap<String, String>()

    /** Makes the form question filling [field] a date question ([range] false) or a date-range one ([range] true); null: typed again. */
    @JvmStatic
    @Synchronized
    fun setFormDate(field: String, range: Boolean?) {
        when (range) {
            null -> formDates.remove(field)
            true -> formDates[field] = "widget_range_calendar"
            false -> formDates[field] = "widget_calendar"
        }
    }

    /** A date answer is "yyyy-MM-dd"; a range answer is "yyyy-MM-dd - yyyy-MM-dd" with the end not before the start. */
    private fun isDateAnswer(card: String, answer: String): Boolean {
        val days = answer.split(" - ").map { runCatching { java.time.LocalDate.parse(it.trim()) }.getOrNull() ?: return false }
        return if (card == "widget_range_calendar") days.size == 2 && !days[1].isBefore(days[0]) else days.size == 1
    }

    // --- bot: several bot messages sent at once, as one "msglist" frame over the visitor's socket ---

    /** The last message list the bot sent in each conversation (by id), as pushed; sent again by [resendBotMessageList]. */
    private val botLists = HashMap<String, Map<String, Any?>>()

    /**
     * The bot writes [texts] into the conversation with this chat id (or id), in this order: they are stored there and
     * pushed to the visitor's socket as one message frame whose "msglist" holds them; the frame's own "msgid" is the
     * list's first message. Answers the new messages' ids.
     */
    @JvmStatic
    @Synchronized
    fun sendBotMessageList(chatId: String, vararg texts: String): List<String> {
        val c = conversationOrFail(chatId)
        val messages = texts.map { text -> Message(UUID.randomUUID().toString(), bot.id, text, stamp()) }
        if (messages.isEmpty()) throw IllegalArgumentException("no bot messages")
        c.messages.addAll(messages)
        if (c.status == "waiting") c.status = "open"
        val frame = mapOf(
            "chid" to c.chatId, "sender" to bot.id, "dname" to gson.toJson(mapOf("name" to bot.name, "id" to bot.id)),
            "msgid" to messages[0].id, "addinfo" to "{}",
            "msglist" to messages.map { mapOf("msgid" to it.id, "msguid" to it.id, "msg" to it.text, "mtype" to 1, "time" to it.time) },
        )
        botLists[c.id] = frame
        push(c.avuid, "message", frame)
        return messages.map { it.id }
    }

    /** Pushes the conversation's last bot message list to the visitor's socket again (a redelivery); answers how many sockets got it. */
    @JvmStatic
    @Synchronized
    fun resendBotMessageList(chatId: String): Int {
        val c = conversationOrFail(chatId)
        return push(c.avuid, "message", botLists[c.id] ?: throw IllegalStateException("no bot message list in $chatId"))
    }

    // --- ts: form questions answered with a time slot, and with the visitor's time zone (the chat's time-slot card, ActionCardHolder, opening InputCardFragment and its TimeZoneFragment) ---

    /** A time-slot question: the times it offers today, and whether the visitor also names a time zone. */
    class FormSlots(val slots: List<String>, val timeZone: Boolean)

    /** The time-slot questions of the form, by the visitor field they fill. */
    private val formSlots = HashMap<String, FormSlots>()

    /** Makes the form question filling [field] a time-slot question offering [slots] (asking for the time zone too when [timeZone]); no slots: typed again. */
    @JvmStatic
    @Synchronized
    fun setFormSlots(field: String, timeZone: Boolean, vararg slots: String) {
        if (slots.isEmpty()) formSlots.remove(field) else formSlots[field] = FormSlots(slots.toList(), timeZone)
    }

    /** The answer is one of the slots (any case), followed by ", " and a known time zone id when the question asks for one. */
    private fun isSlotAnswer(question: FormSlots, answer: String): Boolean {
        val parts = answer.split(", ", limit = 2)
        if (question.slots.none { it.equals(parts[0].trim(), true) }) return false
        return if (question.timeZone) parts.size == 2 && java.util.TimeZone.getAvailableIDs().contains(parts[1].trim()) else parts.size == 1
    }
}
