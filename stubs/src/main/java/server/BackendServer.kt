// Replaces the app backend (api.service.example/v1, the dashboard login, the feedback API): a local server that keeps users, referral and promo codes in memory and answers the paths of app.network.ApiService from what it was sent and stored.
package server

import app.network.ApiConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.util.Base64
import java.util.UUID

object BackendServer {
    private class Account(val email: String, val fullName: String, val photoUrl: String)

    /** What a promo code grants (one of the three) and how many redemptions it has left. */
    private class Promo(val placementId: String?, val expirationDate: String?, val tags: String?, var usesLeft: Int)

    private val gson = Gson()
    private var server: HttpServer? = null
    private var baseUrl = ""

    private val accounts = HashMap<String, Account>()
    private val sessions = HashMap<String, String>()
    /** Invite code of each app user id, and the users each code brought in. */
    private val inviteCodes = HashMap<String, String>()
    private val referrals = HashMap<String, Int>()
    private val promos = HashMap<String, Promo>()
    private val claims = HashSet<String>()
    private val feedback = ArrayList<JsonObject>()

    /** Starts once; points the app's backend, dashboard and feedback base URLs here. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        if (server == null) {
            val s = startLocalServer("/") { exchange -> synchronized(this) { answer(exchange) } }
            server = s
            addFormContext(s)
            baseUrl = "http://127.0.0.1:${s.address.port}/"
        }
        ApiConfig.apiBaseUrl = baseUrl + "v1/"
        ApiConfig.dashboardBaseUrl = baseUrl
        ApiConfig.feedbackBaseUrl = baseUrl + "api/"
        ApiConfig.formBaseUrl = baseUrl
        return baseUrl
    }

    /** Issues a promo code (the operator's side of the promo job). */
    @JvmStatic
    @Synchronized
    fun addPromoCode(code: String, placementId: String?, expirationDate: String?, tags: String?, uses: Int) {
        promos[code] = Promo(placementId, expirationDate, tags, uses)
    }

    /** Ratings received on the feedback path, newest last. */
    @JvmStatic
    @Synchronized
    fun feedbackCount(): Int = feedback.size

    /** The rating of the newest feedback received; null before any. */
    @JvmStatic
    @Synchronized
    fun lastRating(): Int? = feedback.lastOrNull()?.get("rating")?.asInt

    private fun answer(exchange: HttpExchange) {
        val method = exchange.requestMethod
        // The three base URLs differ only by their prefix.
        val path = exchange.requestURI.path.removePrefix("/v1").removePrefix("/api").trim('/')
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val parts = path.split("/")
        try {
            when {
                method == "POST" && path == "auth/google" -> login(exchange, body)
                method == "GET" && parts[0] == "referral" -> invite(exchange, parts.getOrElse(1) { "" })
                method == "POST" && parts[0] == "referral" && parts.size == 3 && parts[2] == "apply" -> applyReferral(exchange, parts[1])
                method == "GET" && parts[0] == "promo" -> promo(exchange, parts.getOrElse(1) { "" })
                method == "POST" && parts[0] == "promo" && parts.size == 3 && parts[2] == "use" -> usePromo(exchange, parts[1])
                method == "POST" && path == "claim" -> claim(exchange, body)
                method == "POST" && path == "feedback" -> {
                    val sent = gson.fromJson(body, JsonObject::class.java)
                    feedback.add(sent)
                    send(exchange, 200, mapOf("status" to "received", "rating" to sent.get("rating")?.asInt))
                }
                else -> send(exchange, 404, mapOf("message" to "no such path: $method /$path"))
            }
        } catch (e: Exception) {
            send(exchange, 400, mapOf("message" to (e.message ?: "bad request")))
        }
    }

    /** Takes a Google id token (its payload names the account) and opens a session. */
    private fun login(exchange: HttpExchange, body: String) {
        val sent = gson.fromJson(body, JsonObject::class.java)
        val token = sent.get("id_token")?.asString ?: ""
        val pieces = token.split(".")
        if (pieces.size != 3) return send(exchange, 401, mapOf("message" to "invalid id token"))
        val payload = gson.fromJson(String(Base64.getUrlDecoder().decode(pieces[1])), JsonObject::class.java)
        val email = payload.get("email")?.asString ?: return send(exchange, 401, mapOf("message" to "id token has no email"))
        val account = accounts.getOrPut(email) {
            Account(email, payload.get("name")?.asString ?: email.substringBefore("@"), payload.get("picture")?.asString ?: "")
        }
        val session = UUID.randomUUID().toString().replace("-", "")
        sessions[session] = email
        exchange.responseHeaders.add("Set-Cookie", "sessionid=$session; Path=/; HttpOnly")
        send(exchange, 200, mapOf(
            "username" to email.substringBefore("@"),
            "email" to email,
            "full_name" to account.fullName,
            "photo_url" to account.photoUrl,
        ))
    }

    /** The user's own invite code (made on first ask) and how many friends have used it. */
    private fun invite(exchange: HttpExchange, userId: String) {
        if (userId.isEmpty()) return send(exchange, 400, mapOf("message" to "user id missing"))
        val code = inviteCodes.getOrPut(userId) {
            var made: String
            do {
                made = UUID.randomUUID().toString().substring(0, 6).uppercase()
            } while (inviteCodes.containsValue(made))
            made
        }
        send(exchange, 200, mapOf(
            "status" to "success",
            "data" to mapOf("referralCode" to code, "referCount" to (referrals[code] ?: 0)),
        ))
    }

    private fun applyReferral(exchange: HttpExchange, code: String) {
        if (!inviteCodes.containsValue(code)) {
            return send(exchange, 404, mapOf("success" to false, "message" to "unknown referral code"))
        }
        referrals[code] = (referrals[code] ?: 0) + 1
        send(exchange, 200, mapOf("success" to true))
    }

    private fun promo(exchange: HttpExchange, code: String) {
        if (code.isEmpty()) return send(exchange, 400, mapOf("message" to "promo code missing"))
        val promo = promos[code] ?: return send(exchange, 404, mapOf("message" to "unknown promo code"))
        if (promo.usesLeft <= 0) return send(exchange, 410, mapOf("message" to "promo code used up"))
        send(exchange, 200, mapOf(
            "placement_id" to promo.placementId,
            "expiration_date" to promo.expirationDate,
            "tags" to promo.tags,
        ))
    }

    private fun usePromo(exchange: HttpExchange, code: String) {
        val promo = promos[code]
        if (promo == null || promo.usesLeft <= 0) {
            return send(exchange, 404, mapOf("success" to false, "message" to "unknown promo code"))
        }
        promo.usesLeft--
        send(exchange, 200, mapOf("success" to true))
    }

    /** An export reward is claimed once per user and known referral code. */
    private fun claim(exchange: HttpExchange, body: String) {
        val sent = gson.fromJson(body, JsonObject::class.java)
        val userId = sent.get("userId")?.takeIf { !it.isJsonNull }?.asString ?: ""
        val code = sent.get("referrerCode")?.takeIf { !it.isJsonNull }?.asString ?: ""
        if (userId.isEmpty() || !inviteCodes.containsValue(code)) {
            return send(exchange, 404, mapOf("success" to false, "message" to "unknown referral code"))
        }
        send(exchange, 200, mapOf("success" to claims.add("$userId/$code")))
    }

    private fun send(exchange: HttpExchange, status: Int, answer: Map<String, Any?>) {
        sendJson(exchange, status, gson.toJson(answer.filterValues { it != null }))
    }

    // ---- Form responses (replaces Google Forms' formResponse endpoint for the app's surveys) ----

    /** Form-encoded answers posted to each form id, oldest first. */
    private val formResponses = HashMap<String, MutableList<Map<String, String>>>()

    /** The answers posted to the form [formId], oldest first. */
    @JvmStatic
    @Synchronized
    fun formResponses(formId: String): List<Map<String, String>> = formResponses[formId]?.toList() ?: emptyList()

    private fun addFormContext(s: HttpServer) {
        s.createContext("/forms/") { exchange -> synchronized(this) { formResponse(exchange) } }
    }

    /** POST /forms/u/0/d/e/{formId}/formResponse with a form-encoded body: stored under the form id. */
    private fun formResponse(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.trim('/').split("/")
        val formId = parts.getOrElse(parts.size - 2) { "" }
        if (exchange.requestMethod != "POST" || parts.last() != "formResponse" || formId.isEmpty()) {
            return send(exchange, 404, mapOf("message" to "no such form path: ${exchange.requestURI.path}"))
        }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val fields = body.split("&").filter { it.isNotEmpty() }.associate { pair ->
            val key = java.net.URLDecoder.decode(pair.substringBefore("="), "UTF-8")
            key to java.net.URLDecoder.decode(pair.substringAfter("=", ""), "UTF-8")
        }
        if (fields.keys.none { it.startsWith("entry.") }) {
            return send(exchange, 400, mapOf("message" to "no answers in the form response"))
        }
        val stored = formResponses.getOrPut(formId) { ArrayList() }
        stored.add(fields)
        // Google Forms answers this path with an HTML page; here the reply is JSON with the form
        // id and its stored count, e.g. responses 2 after the second post.
        send(exchange, 200, mapOf("status" to "received", "form" to formId, "responses" to stored.size))
    }
}
