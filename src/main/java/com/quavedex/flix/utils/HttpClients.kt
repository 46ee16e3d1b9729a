package com.quavedex.flix.utils

import okhttp3.CookieJar
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/** The shared HTTP client. */
object HttpClients {
    /**
     * Base URLs that stand in for the fixed host of an outside service (e.g. "api.real-debrid.com"
     * → "http://127.0.0.1:8123"). Empty in the app; a run fills it to point those services elsewhere.
     */
    val hostOverrides = ConcurrentHashMap<String, String>()

    private val shared: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                val base = hostOverrides[request.url.host]?.toHttpUrlOrNull()
                if (base == null) chain.proceed(request)
                else chain.proceed(request.newBuilder().url(
                    request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
                ).build())
            }
        // Host names resolve through the DoH provider of the settings; an unset or malformed one keeps the system resolver.
        DohConfig.providerUrl.toHttpUrlOrNull()?.let { url ->
            builder.dns(DnsOverHttps.Builder().client(builder.build()).url(url).build())
        }
        builder.build()
    }

    private val withoutCookies: OkHttpClient by lazy { shared.newBuilder().cookieJar(CookieJar.NO_COOKIES).build() }

    fun client(): OkHttpClient = shared

    /** The shared client that neither sends nor keeps cookies. */
    fun noCookies(): OkHttpClient = withoutCookies
}
