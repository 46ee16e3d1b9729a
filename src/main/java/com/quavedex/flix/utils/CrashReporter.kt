package com.quavedex.flix.utils

import android.os.Build
import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.auth.AuthStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import java.io.File
import java.util.UUID

/**
 * Queues crash reports on disk and uploads queued reports as form posts.
 *
 * On-disk format:
 * `{"ts": <unix seconds>, "version": "…", "device": "…", "os": "…", "stack": "…", "breadcrumbs": "…"}`
 */
object CrashReporter {
    private const val MAX_STACK_CHARS = 96 * 1024

    val crashScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun writeCrashReport(app: QuaveDexApp, throwable: Throwable) {
        val queue = File(app.cacheDir, "crash_queue").apply { mkdirs() }
        val sorted = queue.listFiles()?.sortedWith(compareBy<File> { it.lastModified() }) ?: emptyList()
        // Keep at most 19 older reports next to the new one
        val excess = sorted.size - 19
        if (excess > 0) {
            sorted.take(excess).forEach { runCatching { it.delete() } }
        }
        val stack = throwable.stackTraceToString().takeLast(MAX_STACK_CHARS)
        val json = JSONObject().apply {
            put("ts", System.currentTimeMillis() / 1000)
            put("version", "1.8.5")
            put("device", "${Build.MANUFACTURER} ${Build.MODEL}")
            put("os", "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
            put("stack", stack)
            put("breadcrumbs", "") // no breadcrumbs are collected
        }
        File(queue, "${UUID.randomUUID()}.json").writeText(json.toString())
    }

    /**
     * Posts the queued report in [file] to [endpoint] as a form. Returns true when the API answers
     * with status "ok", or when the file does not hold a readable report.
     */
    fun uploadReport(file: File, endpoint: String): Boolean {
        val payload = try {
            JSONObject(file.readText())
        } catch (e: Throwable) {
            return true
        }
        val form = FormBody.Builder()
            .add("username", AuthStore.username)
            .add("password", AuthStore.password)
            .add("mac", AuthStore.deviceId())
            .add("version", payload.optString("version"))
            .add("device", payload.optString("device"))
            .add("os", payload.optString("os"))
            .add("stack", payload.optString("stack"))
            .add("breadcrumbs", payload.optString("breadcrumbs"))
            .build()
        val request = Request.Builder().url(endpoint).post(form).build()
        HttpClients.client().newCall(request).execute().use { response ->
            if (!response.isSuccessful) return false
            val body = response.body?.string().orEmpty()
            if (body.isBlank()) return false
            val status = runCatching { JSONObject(body).optString("status") }
                .getOrElse { "" }
            return status == "ok"
        }
    }
}
