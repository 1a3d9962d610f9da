// Stand-in chat backend for tests (not app code): one server on a free 127.0.0.1 port that plays the
// chat REST API and websocket, the update server, the file mirrors and the uploaded files. The
// transport is okhttp's MockWebServer with a dispatcher; the logic (Routes.kt, Socket.kt, Hosts.kt)
// works on the in-memory State. Start: ChatServer().start() in a test, or main() below (see README).
package stubs.server

import com.squareup.moshi.Moshi
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.InetAddress
import java.net.URLDecoder

class ChatServer {
    private val web = MockWebServer()
    val state = State { baseUrl }
    internal val hub = SocketHub(this)
    internal val routes = mutableListOf<Route>()
    internal val jsonAdapter = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    /** app_key -> secret of the update server's sign; the app's values as its code stands. */
    val hotfixSecrets = mutableMapOf("BUSINESS_ID_PLACEHOLDER" to "APPLICATION_ID_PLACEHOLDER")
    var release: Release? = null

    init {
        quiet.level
        chatRoutes()
        hostRoutes()
        web.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = handle(request)
        }
    }

    fun start(): ChatServer = apply { web.start(InetAddress.getByName("127.0.0.1"), 0) }
    fun stop() { hub.closeAll(); web.shutdown() }

    /** http://127.0.0.1:PORT: the REST API, the update server and the files. */
    val baseUrl get() = "http://127.0.0.1:${web.port}"
    /** host:port; the mirror setting takes [baseUrl] (GET /speed_test.jpeg over plain http). */
    val host get() = "127.0.0.1:${web.port}"
    /** ws://127.0.0.1:PORT, the websocket base (the app appends /v1/websocket). */
    val socketUrl get() = "ws://127.0.0.1:${web.port}"

    /** The last verification code "sent" by SMS to this phone (as the app sent the phone), or null. */
    fun lastSmsCode(phone: String): String? = synchronized(state) {
        state.smsCodes[phone] ?: state.smsCodes.entries.lastOrNull { it.key.endsWith(phone) }?.value
    }

    /** Seed: credit a wallet (no app endpoint does), logged as a manual transfer (trading type 22). */
    fun creditWallet(userId: String, amount: Long) = synchronized(state) {
        state.credit(state.users.getValue(userId), amount, 22, null)
    }

    /** Seed: the user-level group-creation permission, pushed as group_create_permission. */
    fun setCanCreateGroup(userId: String, allowed: Boolean) = synchronized(state) {
        state.users.getValue(userId).canCreateGroup = allowed
        hub.push(userId, "group_create_permission", allowed)
    }

    /** Seed: a red envelope sent by [senderId] into [groupId] (type 1 normal, 2 lucky, 3 for [recipient]); returns its message. */
    fun sendRedEnvelope(groupId: String, senderId: String, total: Long, count: Int, type: Int = 1,
                        description: String = "", recipient: String? = null, lifetimeMs: Long = 86_400_000L): Map<String, Any?> =
        synchronized(state) { redEnvelope(groupId, senderId, total, count, type, description, recipient, lifetimeMs) }

    /** Seed: a "recommand" message (a card whose [template] action url a member opens) sent by [senderId] into [groupId]; returns it. */
    fun sendTemplate(groupId: String, senderId: String, template: Map<String, Any?>): Map<String, Any?> = synchronized(state) {
        state.message(post(state.groups.getValue(groupId), "recommand", senderId, template = template), senderId)
    }

    /** Seed: a QR login code shown by another device, with a passcode of the app's 4 digits; returns its data (what the app scans). */
    fun createLoginQrCode(passcode: String = "1234"): String = synchronized(state) {
        QrLogin(state.id("qr"), passcode).also { state.qrLogins[it.data] = it }.data
    }

    /** The id of the (not deleted) user registered with this phone, or null. */
    fun userId(phone: String): String? = synchronized(state) { state.userByPhone(phone)?.id }

    /** Seed: make the user's current access tokens expire (the app must refresh through POST /v1/login). */
    fun expireAccessTokens(userId: String) = synchronized(state) { state.tokens.values.filter { it.userId == userId }.forEach { it.expiresAt = 0 } }

    /** Open websocket connections of a user. */
    fun socketCount(userId: String) = hub.connections(userId)

    /** Closes the user's open websockets with a close frame, as a server going away does. */
    fun closeSockets(userId: String) = hub.close(userId)

    /** 1 waiting, 2 scanned, 3 confirmed. */
    fun loginQrState(data: String): Int? = synchronized(state) { state.qrLogins[data]?.state }

    /** Seed: publish an app release on the update server; [force] sets "up" to 1. */
    fun publishRelease(version: String, description: String, apk: ByteArray, force: Boolean = false) = synchronized(state) {
        release = Release(version, description, state.storeFile(apk, "application/vnd.android.package-archive"), force)
    }

    private companion object {
        /** Held so the level stays set: MockWebServer logs every request at INFO. */
        val quiet: java.util.logging.Logger = java.util.logging.Logger.getLogger(MockWebServer::class.java.name)
            .apply { level = java.util.logging.Level.WARNING }
    }

    class Release(val version: String, val description: String, val apk: FileRec, val force: Boolean)

    internal fun json(value: Any?): String = jsonAdapter.toJson(value)

    internal fun respond(code: Int, body: Any?) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(json(body))

    private fun handle(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: request.path ?: "/"
        return try {
            for (r in routes) {
                if (r.method != request.method) continue
                val m = r.regex.matchEntire(path) ?: continue
                val call = Call(this, request, m.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") })
                val result = synchronized(state) { r.handler(call) }
                return when (result) {
                    is MockResponse -> result
                    Unit -> respond(200, mapOf("status" to true))
                    else -> respond(200, mapOf("status" to true, "result" to result, "data" to result))
                }
            }
            throw ApiError(404, "api.unknown", "no route ${request.method} $path")
        } catch (e: ApiError) {
            respond(e.http, mapOf("status" to false, "error" to e.code, "error_msg" to (e.message ?: e.code)))
        } catch (e: Exception) {
            respond(500, mapOf("status" to false, "error" to "api.unknown", "error_msg" to e.toString()))
        }
    }

    internal fun route(method: String, pattern: String, handler: Call.() -> Any?) {
        routes.add(Route(method, Regex(pattern.replace(Regex("\\{\\w+\\}"), "([^/]+)")), handler))
    }
}

class Route(val method: String, val regex: Regex, val handler: Call.() -> Any?)

/** One request as the routes see it: path parameters, query, JSON or multipart body, and the caller. */
class Call(val server: ChatServer, val request: RecordedRequest, val params: List<String>) {
    val state get() = server.state
    val bytes: ByteArray by lazy { request.body.readByteArray() }
    val body: Any? by lazy { if (bytes.isEmpty()) null else server.jsonAdapter.fromJson(String(bytes)) }
    @Suppress("UNCHECKED_CAST")
    val obj: Map<String, Any?> get() = body as? Map<String, Any?> ?: throw ApiError(400, "api.data_invalid")
    @Suppress("UNCHECKED_CAST")
    val list: List<String> get() = (body as? List<Any?>)?.map { it.toString() } ?: throw ApiError(400, "api.data_invalid")

    fun opt(key: String): String? = obj[key]?.let { if (it is Double && it % 1 == 0.0) it.toLong().toString() else it.toString() }
    fun str(key: String): String = opt(key)?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, "api.body.param_invalid.$key")
    fun int(key: String): Int? = (obj[key] as? Number)?.toInt()

    /** A query value; the literal "val" placeholders of the trading-log path count as absent. */
    fun query(name: String): String? = request.requestUrl?.queryParameterValues(name)?.lastOrNull { it != null && it != "val" }

    val me: UserRec by lazy {
        val header = request.getHeader("Authorization") ?: throw ApiError(401, "api.unauthorized")
        server.userForToken(header.substringAfterLast(' ')) ?: throw ApiError(401, "api.unauthorized")
    }

    /** Multipart parts by name (Retrofit's name="image"; filename="image.jpg" gives "image"). */
    val parts: Map<String, ByteArray> by lazy {
        val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, "api.data_invalid")
        val out = linkedMapOf<String, ByteArray>()
        MultipartReader(Buffer().write(bytes), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = Regex("(?:^|;)\\s*name=\"([^\"]*)\"").find(part.headers["Content-Disposition"] ?: "")?.groupValues?.get(1)
                val data = part.body.readByteArray()
                if (name != null) out[name] = data
            }
        }
        out
    }

    fun partText(name: String) = parts[name]?.let { String(it).trim().removeSurrounding("\"") }
}

internal fun ChatServer.userForToken(access: String): UserRec? {
    val t = state.tokens[access] ?: return null
    if (t.recovery || t.expiresAt < state.now()) return null
    return state.users[t.userId]?.takeIf { it.deleteAt < 0 }
}

/** Starts a server and prints its URLs; runs until the process is stopped. */
fun main() {
    val server = ChatServer().start()
    println("chat server: api ${server.baseUrl}  websocket ${server.socketUrl}/v1/websocket  mirror ${server.baseUrl}")
    Thread.currentThread().join()
}
