// Stand-in chat backend for tests (not app code): the other hosts the app talks to, served on the
// same port: the update server's signed version check, the file mirrors' speed test, the uploaded
// files, and the websocket upgrade.
package stubs.server

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.security.MessageDigest
import java.util.Locale

private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

/** The update server's sign: SHA-1 of the sorted "k=v&" pairs (sign left out) + "gea_secret=<secret>", lowercased. */
fun hotfixSign(params: Map<String, String>, secret: String): String {
    val data = params.filterKeys { it != "sign" }.toSortedMap().entries.joinToString("") { "${it.key}=${it.value}&" } +
        "gea_secret=" + secret
    return hex(MessageDigest.getInstance("SHA-1").digest(data.lowercase(Locale.getDefault()).toByteArray()))
}

/** A small JPEG-framed body for the mirrors' speed test (only its download time matters). */
private val speedTestBytes = ByteArray(16 * 1024) { (it * 31).toByte() }.also {
    it[0] = 0xFF.toByte(); it[1] = 0xD8.toByte(); it[it.size - 2] = 0xFF.toByte(); it[it.size - 1] = 0xD9.toByte()
}

internal fun ChatServer.hostRoutes() {
    route("GET", "/v1/websocket") { hub.upgrade(query("token")) }

    route("GET", "/speed_test.jpeg") {
        MockResponse().setHeader("Content-Type", "image/jpeg").setBody(Buffer().write(speedTestBytes))
    }

    route("GET", "/files/{name}") {
        val f = state.files[params[0].substringBefore('.').removeSuffix("_thumb")] ?: throw ApiError(404, "api.unknown")
        MockResponse().setHeader("Content-Type", f.mime).setBody(Buffer().write(f.bytes))
    }

    route("GET", "/open/app/version/check") {
        val url = request.requestUrl!!
        val params = url.queryParameterNames.associateWith { url.queryParameter(it).orEmpty() }
        val secret = hotfixSecrets[params["app_key"]]
        val required = listOf("app_key", "bundle_id", "version", "nonce", "timestamp", "tag", "sign")
        if (secret == null || required.any { params[it].isNullOrEmpty() } || hotfixSign(params, secret) != params["sign"]) {
            return@route respond(403, mapOf("code" to 403, "msg" to "invalid sign"))
        }
        val r = release
        respond(200, mapOf("data" to "", "desc" to (r?.description ?: ""), "md5" to (r?.let { hex(MessageDigest.getInstance("MD5").digest(it.apk.bytes)) } ?: ""),
            "up" to (if (r?.force == true) 1 else 0), "url" to (r?.let { baseUrl + "/files/" + it.apk.id + ".apk" } ?: ""),
            "ver" to (r?.version ?: ""), "zip" to ""))
    }
}
