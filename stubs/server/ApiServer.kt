// Stand-in for the app's API server, which cannot be had. A small local replacement
// that serves the API the app talks to (master token, init, settings, pages, user
// bookmarks and password change) and font files, from JSON files in dataDir.
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Serves the API over HTTP on a free loopback port, reading and rewriting JSON files in dataDir on
 * each request. start must run first, because it sets base, which settings() puts in place of the
 * ${base} placeholder in settings.json. Font files are served without a token. A POST to
 * /api/token issues a random master token when the client id and secret match a pair in
 * clients.json, and every other /api path then needs a known token in X-Master-Token, else 419.
 * User routes also match Authorization against each user's token_type and access_token, and they
 * run under the instance lock, as do bookmarksOf and passwordOf.
 */
class ApiServer(val dataDir: File) {
    private val gson = Gson()
    private val pretty = GsonBuilder().setPrettyPrinting().create()
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private var server: HttpServer? = null
    private var base = ""

    @Volatile
    var lastPageAuthorization: String? = null

    fun start(): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        s.executor = Executors.newCachedThreadPool()
        s.start()
        server = s
        base = "http://127.0.0.1:${s.address.port}"
        return "$base/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    fun acceptToken(token: String) {
        tokens.add(token)
    }

    fun bookmarksOf(accessToken: String): List<String> = synchronized(this) {
        val user = readArray("users.json").map { it.asJsonObject }.firstOrNull { it.str("access_token") == accessToken }
        user?.getAsJsonArray("bookmarks")?.map { it.asString } ?: emptyList()
    }

    fun passwordOf(accessToken: String): String? = synchronized(this) {
        readArray("users.json").map { it.asJsonObject }
            .firstOrNull { it.str("access_token") == accessToken }?.str("password")
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val method = ex.requestMethod
        if (path.startsWith("/fonts/") && method == "GET") {
            val file = File(File(dataDir, "fonts"), path.removePrefix("/fonts/"))
            if (!file.isFile) return error(ex, 404, "Not found.")
            val bytes = file.readBytes()
            ex.responseHeaders.set("Content-Type", "application/octet-stream")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.write(bytes)
            return
        }
        if (!path.startsWith("/api/")) return error(ex, 404, "Not found.")
        if (path == "/api/token" && method == "POST") {
            val body = body(ex)
            val ok = readArray("clients.json").map { it.asJsonObject }.any {
                it.str("client_id") == body.str("client_id") && it.str("client_secret") == body.str("client_secret")
            }
            if (!ok) return error(ex, 401, "Invalid client credentials.")
            val token = UUID.randomUUID().toString()
            tokens.add(token)
            return send(ex, 200, JsonObject().apply { addProperty("access_token", token) })
        }
        val master = ex.requestHeaders.getFirst("X-Master-Token")
        if (master == null || master !in tokens) return error(ex, 419, "Unauthenticated. Invalid Master token.")
        val get = method == "GET"
        val post = method == "POST"
        when {
            get && path == "/api/token/validate" -> send(ex, 200, JsonObject().apply {
                addProperty("status", "success")
                addProperty("data", master)
            })
            get && path == "/api/init" -> {
                val file = File(dataDir, "settings.json")
                send(ex, 200, JsonObject().apply {
                    add("_id", settings().get("_id"))
                    addProperty("init_updated_at", file.lastModified().toString())
                })
            }
            get && path == "/api/settings" -> send(ex, 200, settings())
            get && path == "/api/pages" -> send(ex, 200, JsonObject().apply { add("content", readArray("pages.json")) })
            get && path.startsWith("/api/pages/") -> {
                lastPageAuthorization = ex.requestHeaders.getFirst("Authorization")
                val id = path.removePrefix("/api/pages/")
                val page = readArray("pages.json").firstOrNull { it.asJsonObject.str("id") == id }
                    ?: return error(ex, 404, "Page not found.")
                send(ex, 200, JsonObject().apply { add("content", JsonArray().apply { add(page) }) })
            }
            post && path in setOf("/api/user/bookmarks", "/api/user/bookmarks/remove", "/api/user/change-password") ->
                userRequest(ex, path)
            else -> error(ex, 404, "Not found.")
        }
    }

    private fun userRequest(ex: HttpExchange, path: String): Unit = synchronized(this) {
        val auth = ex.requestHeaders.getFirst("Authorization") ?: ""
        val users = readArray("users.json")
        val user = users.map { it.asJsonObject }.firstOrNull {
            auth == "${it.str("token_type")} ${it.str("access_token")}"
        } ?: return error(ex, 401, "Unauthenticated.")
        val body = body(ex)
        when (path) {
            "/api/user/change-password" -> {
                val newPassword = body.str("new_password")
                if (body.str("current_password") != user.str("password"))
                    return error(ex, 422, "The given data was invalid.", "The current password is incorrect.")
                if (newPassword.isNullOrEmpty())
                    return error(ex, 422, "The given data was invalid.", "The new password field is required.")
                user.addProperty("password", newPassword)
                writeArray("users.json", users)
                send(ex, 200, message("Password updated successfully."))
            }
            else -> {
                val ids = body.getAsJsonArray("post_ids")?.map { it.asString } ?: emptyList()
                val current = user.getAsJsonArray("bookmarks")?.map { it.asString } ?: emptyList()
                val adding = path == "/api/user/bookmarks"
                val updated = if (adding) (current + ids).distinct() else current.filter { it !in ids }
                user.add("bookmarks", JsonArray().apply { updated.forEach { add(it) } })
                writeArray("users.json", users)
                send(ex, 200, message(if (adding) "Bookmarks added." else "Bookmarks removed."))
            }
        }
    }

    private fun settings(): JsonObject =
        JsonParser.parseString(File(dataDir, "settings.json").readText().replace("\${base}", base)).asJsonObject

    private fun readArray(name: String): JsonArray = JsonParser.parseString(File(dataDir, name).readText()).asJsonArray

    private fun writeArray(name: String, array: JsonArray) = File(dataDir, name).writeText(pretty.toJson(array) + "\n")

    private fun body(ex: HttpExchange): JsonObject {
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        return runCatching { JsonParser.parseString(text).asJsonObject }.getOrDefault(JsonObject())
    }

    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

    private fun error(ex: HttpExchange, code: Int, text: String, detail: String? = null) {
        val json = message(text)
        if (detail != null) json.add("errors", JsonArray().apply { add(message(detail)) })
        send(ex, code, json)
    }

    private fun send(ex: HttpExchange, code: Int, json: JsonElement) {
        val bytes = gson.toJson(json).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}
