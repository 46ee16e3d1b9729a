package com.quavedex.flix.utils

import java.io.EOFException
import java.util.zip.ZipException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Retries a request once with `Accept-Encoding: identity` when proceeding fails with an
 * [EOFException] or a [ZipException] (broken gzip stream).
 */
class EncodingFallbackInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        return try {
            chain.proceed(original)
        } catch (e: EOFException) {
            chain.proceed(original.newBuilder().header("Accept-Encoding", "identity").build())
        } catch (e: ZipException) {
            chain.proceed(original.newBuilder().header("Accept-Encoding", "identity").build())
        }
    }
}
