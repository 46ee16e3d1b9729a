package com.quavedex.flix.auth

import android.content.Context
import com.quavedex.flix.config.PanelEndpoints
import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

/**
 * Sign-in against the account panel: form posts that answer JSON with a "status" of "ok", or
 * another status with a "message". A granted session lasts "expires_in" seconds.
 */
object AuthApi {
    data class PairData(val qrBase64: String, val pollToken: String)

    private const val POLL_MILLIS = 2000L

    suspend fun login(context: Context, username: String, password: String): Result<Unit> =
        post(PanelEndpoints.login, "username" to username, "password" to password).mapCatching { json ->
            AuthStore.save(username, password, validUntil(json))
        }

    /** Asks the panel for a pairing code: a QR image (PNG, Base64) and the token to poll with. */
    suspend fun fetchPairQr(context: Context): Result<PairData> =
        post(PanelEndpoints.pair, "action" to "create").mapCatching { json ->
            PairData(json.getString("qr"), json.getString("token"))
        }

    /** Polls until another device confirms the pairing (the panel then hands over the account) or the code ends. */
    suspend fun awaitPairing(context: Context, pollToken: String): Result<Unit> {
        while (true) {
            val json = post(PanelEndpoints.pair, "action" to "poll", "token" to pollToken, allowPending = true)
                .getOrElse { return Result.failure(it) }
            if (json.optString("status") == "pending") {
                delay(POLL_MILLIS)
                continue
            }
            return runCatching {
                AuthStore.save(json.getString("username"), json.getString("password"), validUntil(json))
            }
        }
    }

    private fun validUntil(json: JSONObject) = System.currentTimeMillis() + json.getLong("expires_in") * 1000

    private suspend fun post(
        url: String?, vararg fields: Pair<String, String>, allowPending: Boolean = false,
    ): Result<JSONObject> = withContext(Dispatchers.IO) {
        runCatching {
            val form = FormBody.Builder().add("mac", AuthStore.deviceId()).add("devinfo", DeviceIdentity.deviceSummary())
            fields.forEach { (k, v) -> form.add(k, v) }
            val request = Request.Builder().url(url ?: error("The panel's address is not set")).post(form.build()).build()
            val json = HttpClients.client().newCall(request).execute().use { JSONObject(it.body.string()) }
            val status = json.optString("status")
            if (status != "ok" && !(allowPending && status == "pending")) {
                error(json.optString("message").ifBlank { "Sign-in failed" })
            }
            json
        }
    }
}
