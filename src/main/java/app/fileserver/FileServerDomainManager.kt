/*
 * Ranks file-server domains by how fast each one answers a timed download of speed_test.jpeg, and
 * returns the fastest. The blocking and suspending entry points both lead into
 * obtainPriorityDomainList. That function runs under a mutex and reuses the last ranking unless
 * the recheck interval has passed or a new domain was supplied. When it measures again, it probes
 * every mirror and every stored extra domain at once, sorts the replies by elapsed time, and
 * publishes the ordered set through a LiveData.
 */
package app.fileserver

import kotlinx.datetime.Instant
import app.util.DateTimeProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.sendBlocking
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object FileServerDomainManager{
    /**
     * Starts at epoch zero, so the first call is always past the recheck interval and always
     * measures.
     */
    private var lastCheckedAt:Instant = Instant.fromEpochMilliseconds(0)

    //固定采用CDN加速域名
    private val cdnDomains get() = (System.getProperty("app.endpoint.mirrors") ?: "mirror1.files.example,mirror2.files.example,mirror3.files.example,mirror4.files.example").split(",").toSet()
    /**
     * Collects every additional domain passed in across calls; entries are only ever added, never
     * removed.
     */
    private val availableDomains = mutableSetOf<String>()
    /**
     * Holds the most recent ranking, ordered fastest first; the cached path reads it back from
     * here.
     */
    private val domainsLiveData = MutableLiveData<Set<String>>()
    private val domainMutex = Mutex()

    /**
     * Blocks the calling thread until the ranking is ready, which can take up to the connect plus
     * read timeouts.
     */
    fun awaitFastestDomain(
        additionalDomains:Array<String>,
        recheckMinutes:Int = 30,
        connectTimeout:Long = 5000,
        readTimeout:Long = 5000,
    ) = runBlocking {
        obtainFastestDomain(
            *additionalDomains,
            recheckMinutes = recheckMinutes,
            connectTimeout = connectTimeout,
            readTimeout = readTimeout,
        )
    }

    /**
     * Null when no domain answers successfully; callers then keep the original url.
     */
    suspend fun obtainFastestDomain(
        vararg additionalDomains:String,
        recheckMinutes:Int = 30,
        connectTimeout:Long = 5000,
        readTimeout:Long = 5000,
    ) = obtainPriorityDomainList(
        *additionalDomains,
        recheckMinutes = recheckMinutes,
        connectTimeout = connectTimeout,
        readTimeout = readTimeout,
    ).firstOrNull()

    /**
     * Suspends until the LiveData holds a value and returns that first value.
     */
    suspend fun <T> awaitDomainData(data:LiveData<T>):T = data.asFlow().first()

    private suspend fun obtainPriorityDomainList(
        vararg additionalDomains: String,
        recheckMinutes:Int,
        connectTimeout:Long,
        readTimeout:Long,
    ): Set<String> = withContext(Dispatchers.IO){
        domainMutex.withLock {
            // Example: last check at 10:00, now 10:31, recheckMinutes 30, so 31 minutes is at
            // least 30 and a new measurement runs.
            val ifExceedsRecheck = DateTimeProvider.now().minus(lastCheckedAt) >= recheckMinutes.toDuration(DurationUnit.MINUTES)
            // addAll returns true only if at least one supplied domain was not already stored, so
            // passing the same extras again does not force a new measurement.
            val ifNewDomainExists = availableDomains.addAll(additionalDomains)

            // 没有新增域名且未到重测时间时，沿用上次的测速结果
            val cachedDomains = if (!ifExceedsRecheck && !ifNewDomainExists) awaitDomainData(domainsLiveData) else null

            return@withContext cachedDomains ?: run {
                val speedTestTimeout = connectTimeout
                val readTimeout = readTimeout
                val client = OkHttpClient.Builder()
                    .connectTimeout(speedTestTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .addInterceptor(HttpLoggingInterceptor())
                    .build()

                // The mirrors come from the comma-separated app.endpoint.mirrors property, falling
                // back to the built-in list; the set union drops any domain listed in both places.
                val domains = cdnDomains + availableDomains
                domains.asFlow()
                    .flatMapMerge { domain ->
                        callbackFlow<Pair<Long, String>> {
                            // 开始测试时记录当前时间
                            val start = System.currentTimeMillis()
                            // A bare host is probed over https; a base url (scheme://host:port) as given
                            val probe = "${if ("://" in domain) domain else "https://$domain"}/speed_test.jpeg".toHttpUrl()
                            val call = client.newCall(Request.Builder().url(probe).build())
                            call.enqueue(object : Callback{
                                override fun onFailure(call: Call, e: IOException) {
                                    // A failed domain closes its flow without emitting, so it is
                                    // left out of the ranking.
                                    close()
                                }
                                override fun onResponse(call: Call, response: Response) {
                                    // Non-success responses emit nothing, so only domains that
                                    // answered successfully appear; if none did, the set is empty
                                    // and obtainFastestDomain returns null.
                                    if (response.isSuccessful){
                                        // 记录请求完成时间
                                        val end = System.currentTimeMillis()
                                        // 计算请求时间差，即响应时间
                                        val responseTimeMillis = end - start
                                        // 返回响应时间和服务器地址
                                        runCatching { sendBlocking(responseTimeMillis to probe.host) }
                                    }
                                    close()
                                }
                            })
                            // If the collector is cancelled before a reply arrives, the in-flight
                            // HTTP call is cancelled too.
                            awaitClose { call.cancel() }
                        }
                    }
                    .toList()
                    .sortedBy { it.first }
                    .map { it.second }
                    .toSet()
                    .also {
                        // The timestamp is updated only after a complete measurement, so a
                        // measurement cut short leaves the next call free to probe again.
                        lastCheckedAt = DateTimeProvider.now()
                        domainsLiveData.postValue(it)
                    }
            }
        }
    }
}
