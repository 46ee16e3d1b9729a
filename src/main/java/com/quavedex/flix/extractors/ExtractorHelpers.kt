/*
 * Small stateless helpers for extractor code: string building and case conversion, regex matcher
 * creation, trimming jsoup element text and attributes, Retrofit service setup, and mapping
 * integer codes to network-type and work-state names. None of them keeps state of its own. Several
 * change the StringBuilder or list passed in, so callers see those changes. newRequestForUrl
 * returns a builder with its base URL set, which createRetrofitService can then take to attach a
 * client, build Retrofit and create a service of the given type.
 */
package com.quavedex.flix.extractors

import android.content.ContentProviderClient
import android.content.res.TypedArray
import android.drm.DrmManagerClient
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.Log
import app.regex.MatchResultImpl
import app.regex.StringUtils
import com.quavedex.flix.utils.RequestInterceptor
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.regex.Matcher
import java.util.regex.Pattern
import network.RetrofitBuilder
import converter.ConverterFactories
import cache.CacheUtils
import okhttp3.OkHttpClient
import org.jsoup.nodes.Element

/**
 * Returns normally only for null; any non-null value, of any type, raises ClassCastException.
 */
fun requireNull(value: Any?) {
    if (value != null) {
        throw ClassCastException()
    }
}

/**
 * The locale changes the result, e.g. "i" becomes "İ" under a Turkish locale but "I" under
 * English.
 */
fun appendUpperCase(text: String, locale: Locale, name: String, builder: StringBuilder) {
    val upper = text.uppercase(locale)
    builder.append(upper)
}

fun appendMixedParts(
    builder: StringBuilder,
    first: Int?,
    middle: String,
    second: Int?,
    last: String,
) {
    // Null Ints are appended as the text "null", so (3, "x", null, "y") appends "3xnully".
    builder.append(first)
    builder.append(middle)
    builder.append(second)
    builder.append(last)
}

fun compileMatcherChecked(
    regex: String,
    patternName: String,
    inputName: String,
    groupName: String,
    input: String,
): Matcher {
    // The pattern is compiled again on every call, and an invalid regex throws
    // PatternSyntaxException. The returned matcher has not matched yet, so find() or matches()
    // must run before group() is read.
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(input)
    return matcher
}

/**
 * Only codes 1 to 6 have names; any other code, including 0, yields the four-letter string "null",
 * not a null reference.
 */
fun networkTypeToString(type: Int): String = when (type) {
    1 -> "NOT_REQUIRED"
    2 -> "CONNECTED"
    3 -> "UNMETERED"
    4 -> "NOT_ROAMING"
    5 -> "METERED"
    6 -> "TEMPORARILY_UNMETERED"
    else -> "null"
}

fun workStateToString(state: Int): String = when (state) {
    1 -> "ENQUEUED"
    2 -> "RUNNING"
    3 -> "SUCCEEDED"
    4 -> "FAILED"
    5 -> "BLOCKED"
    6 -> "CANCELLED"
    else -> "null"
}

/**
 * True for 3, 4 and 6, which workStateToString names SUCCEEDED, FAILED and CANCELLED; BLOCKED (5)
 * counts as not terminal.
 */
fun isTerminalState(state: Int): Boolean = when (state) {
    3,
    4,
    6,
    -> true
    else -> false
}

fun computeTaggedSizeThree(tag: Int, first: Int, second: Int): Int =
    com.google.crypto.tink.shaded.protobuf.n_2.m0(tag) + first + second

fun computeTaggedSizeFour(tag: Int, first: Int, second: Int, third: Int): Int =
    com.google.crypto.tink.shaded.protobuf.n_2.n0(tag) + first + second + third

fun matchAtGroup(pattern: Pattern, input: String, name: String, group: Int, groupName: String): MatchResultImpl? {
    val matcher = pattern.matcher(input)
    // Matching and group lookup are left to CacheUtils, and the nullable return type allows a null
    // result.
    return CacheUtils.matchGroup(matcher, group, groupName)
}

// Returns the element that sits `index` places from the end of the list.
fun getFromEnd(list: ArrayList<Any?>, index: Int): Any? = list[list.size - index]

fun createRetrofitService(
    list: ArrayList<Any?>,
    interceptor: RequestInterceptor,
    builder: RetrofitBuilder,
    client: OkHttpClient,
    type: Class<*>
): Any? {
    // Adds the interceptor and then the converter factory to the caller's list, so reusing one
    // list across calls adds them again each time.
    list.add(interceptor)
    list.add(ConverterFactories.create())
    builder.client(client)
    // The client is set before build(), so the built Retrofit instance uses it.
    val retrofit = builder.build()
    return retrofit.create(type)
}

fun concatWithInt(value: Int, prefix: String, suffix: String): String {
    val builder = StringBuilder(prefix)
    // For (5, "a", "b") the result is "a5b".
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendSubstring(text: String, start: Int, name: String, builder: StringBuilder): String {
    // Throws StringIndexOutOfBoundsException when start is negative or greater than text.length.
    // The whole builder is returned, including any text it held before.
    val sub = text.substring(start)
    builder.append(sub)
    return builder.toString()
}

fun concatThree(first: String, second: String, third: String): String {
    val builder = StringBuilder(first)
    builder.append(second)
    builder.append(third)
    return builder.toString()
}

fun concatFour(first: String, second: String, third: String, fourth: String): String =
    first + second + third + fourth

fun concatWithList(prefix: String, suffix: String, list: List<*>): String {
    val builder = StringBuilder(prefix)
    // The list is appended through its toString(), so ("<", ">", listOf(1, 2)) gives "<[1, 2]>".
    builder.append(list)
    builder.append(suffix)
    return builder.toString()
}

fun appendAllAndBuild(builder: StringBuilder, first: String, second: String, third: String, fourth: String): String {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
    // The result includes anything the builder already held, not just the four appended parts.
    return builder.toString()
}

fun toLowerCaseIn(locale: Locale, name: String, text: String, locale1: Locale, name2: String): String {
    // The result depends on locale1 alone.
    val lower = text.lowercase(locale1)
    return lower
}

fun getTrimmedText(element: Element, name: String): String {
    val text = element.text()
    return StringUtils.trim(text).toString()
}

fun getTrimmedAttr(element: Element, attr: String, name: String): String {
    // jsoup returns an empty string for a missing attribute, so the result is then empty.
    val value = element.attr(attr)
    return StringUtils.trim(value).toString()
}

fun getAttrReplaced(element: Element, attr: String, name: String, target: String, replacement: String): String {
    val value = element.attr(attr)
    return StringUtils.normalize(StringUtils.replace(value, target, replacement), replacement)
}

fun newStringBuilder(first: String, second: String, third: String): StringBuilder = StringBuilder(first).also { it.append(second); it.append(third) }

fun buildStringBuilder(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder =
    StringBuilder().also { it.append(first); it.append(second); it.append(third); it.append(fourth); it.append(fifth) }

fun createMatcher(regex: String, name: String, input: String, inputName: String): Matcher {
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(input)
    return matcher
}

fun createMatcherWithCheck(value: String, name: String, regex: String, patternName: String, input: String): Matcher {
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(input)
    return matcher
}

fun newRequestForUrl(url: String): RetrofitBuilder {
    val builder = RetrofitBuilder()
    builder.setBaseUrl(url)
    return builder
}

fun throwIfZero(value: Int, message: String) {
    // Zero throws NullPointerException with a message built from the given text; any other value
    // returns normally.
    if (value == 0) {
        val exception = NullPointerException(kotlin.jvm.internal.i_2.h(message))
        kotlin.jvm.internal.i_2.i(exception, kotlin.jvm.internal.i_2::class.java.name)
        throw exception
    }
}

// Closes or releases the resource with the method its type provides.
fun releaseResource(closeable: AutoCloseable) {
    when (closeable) {
        is AutoCloseable -> closeable.close()
        is ExecutorService -> androidx.media3.decoder.a_2.h(closeable)
        is TypedArray -> closeable.recycle()
        is MediaMetadataRetriever -> closeable.release()
        is MediaDrm -> closeable.release()
        is DrmManagerClient -> closeable.release()
        is ContentProviderClient -> closeable.release()
        else -> throw IllegalArgumentException()
    }
}
