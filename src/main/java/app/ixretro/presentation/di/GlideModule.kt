/*
 * Configures Glide with a large internal disk cache, default request options and an OkHttp loader
 * for every GlideUrl. Glide calls applyOptions and registerComponents, and registerComponents
 * installs the factory from buildModelLoader. Its interceptor makes up to two attempts per
 * request. Each attempt swaps in the host from FileServerDomainManager.awaitFastestDomain when
 * that is non-null, and the interceptor returns the first successful response or else the last
 * one.
 */
package app.ixretro.presentation.di

import android.content.Context
import app.fileserver.FileServerDomainManager
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import java.io.InputStream
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

class GlideModule: AppGlideModule() {
    override fun applyOptions(
        context: Context,
        builder: GlideBuilder
    ) {
        // 1024L * 1024 * 1024 caps the disk cache at 1 GiB in the app's internal cache directory;
        // the Long first factor keeps the product from overflowing Int.
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, 1024L * 1024 * 1024))
        // RGB_565 uses 2 bytes per pixel instead of 4, DiskCacheStrategy.ALL stores both source
        // and transformed images, and the timeout of 300000 ms is five minutes.
        builder.setDefaultRequestOptions(
            RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.ALL).timeout(
                300000
            )
        )
    }

    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        super.registerComponents(context, glide, registry)
        // replace drops Glide's registered GlideUrl-to-InputStream loaders, so every URL load goes
        // through the OkHttp client built below.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            buildModelLoader(),
        )
    }

    fun buildModelLoader() : ModelLoaderFactory<GlideUrl, InputStream> {
        var client = OkHttpClient.Builder()
        client.addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    var response: Result<Response> = Result.failure(Exception())

                    for (i in 0..1) {
                        val domain = when (i) {
                            0 -> FileServerDomainManager.awaitFastestDomain(arrayOf(request.url.host), connectTimeout = 3000, readTimeout = 3000)
                            // The second attempt passes no hosts of its own, unlike the first; a
                            // null domain leaves the request's URL unchanged.
                            1 -> FileServerDomainManager.awaitFastestDomain(emptyArray(), 0, 3000, 3000)
                            else -> break
                        }
                        // Each attempt starts from the original request
                        val attempt = if ("demoAppProd".endsWith("prod", true) &&
                            domain != null
                        ) {
                            // Only the host is swapped; scheme, port, path and query stay as in
                            // the original URL.
                            request.newBuilder()
                                .url(
                                    request.url.newBuilder()
                                        .host(domain)
                                        .build(),
                                )
                                .build()
                        } else {
                            request
                        }

                        // 如果第一次請求失敗，則使用備選 URL
                        response.getOrNull()?.close()
                        // runCatching turns a thrown exception into a failed Result, so a network
                        // error leads to the next attempt instead of ending the chain.
                        response = runCatching { chain.proceed(attempt) }
                        // Stops at the first successful response. A thrown exception or a
                        // rejected response moves on to the second attempt.
                        if (response.getOrNull()?.isSuccessful == true) {
                            break
                        }
                    }

                    // Returns the last attempt's response even if it was not successful, and rethrows its
                    // exception if it failed.
                    return response.getOrThrow()
                }
            },
        )
        return OkHttpUrlLoader.Factory(
            client.build(),
        )
    }
}
