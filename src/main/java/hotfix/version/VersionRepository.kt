/*
 * Asks VersionApi for version information using a signed parameter map and returns its Result2.
 * fetchVersion builds the map with buildSignedParams and passes it to checkVersion. Each call adds
 * a fresh 10-character alphanumeric nonce and the current millisecond timestamp. A SHA-1 hex
 * signature over those parameters plus the secret is then stored under "sign".
 */
package hotfix.version

import app.result.Result2
import app.update.api.VersionApi
import com.module.hotfixcore.data.api.dto.response.VersionInformation
import java.security.MessageDigest
import java.util.Locale

class VersionRepository(private val hotfixApiService: VersionApi) {
    suspend fun fetchVersion(
        appKey: String,
        geaSecret: String,
        packageName: String,
        version: String,
        tag: String,
    ): Result2<VersionInformation> = hotfixApiService.checkVersion(
        buildSignedParams(
            appKey,
            geaSecret,
            packageName,
            version,
            tag,
        )
    )

    @Suppress("PrivatePropertyName")
    private val lowerCaseRange = 'a'..'z'

    @Suppress("PrivatePropertyName")
    private val upperCaseRange = 'A'..'Z'

    @Suppress("PrivatePropertyName")
    private val digitRange = '0'..'9'

    /**
     * Orders pairs by key alone, using String.compareTo, for example "app_key" before "bundle_id"
     * before "nonce". Both arguments are dereferenced with !!.
     */
    private object KeyComparator : Comparator<Pair<String, String>> {
        override fun compare(
            m1: Pair<String, String>?,
            m2: Pair<String, String>?,
        ): Int {
            return m1!!.first.compareTo(m2!!.first)
        }

    }

    /**
     * Each character is drawn uniformly from the 62-character set of a–z, A–Z and 0–9, so the
     * default length gives 10 characters.
     */
    private fun randomNonce(length: Int = 10): String {
        val allowedChars = (lowerCaseRange union upperCaseRange union digitRange)

        return (0 until length)
            .map { allowedChars.random() }
            .joinToString("")
    }

    fun buildSignedParams(
        appKey: String,
        geaSecret: String,
        packageName: String,
        version: String,
        tag: String,
    ): Map<String, String> {
        // LinkedHashMap keeps insertion order in the returned map. "sign" is computed from the six
        // entries before it and added last, so it never signs itself.
        val params = LinkedHashMap<String, String>()
        params["app_key"] = appKey
        params["bundle_id"] = packageName
        params["version"] = version
        params["nonce"] = randomNonce()
        params["timestamp"] = System.currentTimeMillis().toString()
        params["tag"] = tag
        params["sign"] = signParams(params, geaSecret)

        return params
    }

    private fun signParams(
        params: Map<String, String>,
        geaSecret: String,
    ): String {
        val sortedParams = params.toList() as ArrayList<Pair<String, String>>
        sortedParams.sortWith(KeyComparator)

        val dataToSign = StringBuilder()

        for (param in sortedParams) {
            val key = param.first
            val value = param.second

            dataToSign.append(key)
            dataToSign.append("=")
            dataToSign.append(value)
            dataToSign.append("&")
        }
        dataToSign.append("gea_secret").append("=").append(geaSecret)

        // For example, the sorted entries produce
        // "app_key=K&bundle_id=P&nonce=N&tag=T&timestamp=S&version=V&gea_secret=X". The whole
        // string is lowercased with the default locale and then hashed as UTF-8 bytes.
        val data = dataToSign.toString().lowercase(Locale.getDefault())
        val digest = MessageDigest.getInstance("SHA-1")
        // Each of the 20 digest bytes becomes two lowercase hex digits, and negative bytes are
        // formatted as unsigned, giving a 40-character signature.
        return digest.digest(data.toByteArray())
            .fold("") {
                str,
                it,
                ->
                str + "%02x".format(it)
            }
    }

}
