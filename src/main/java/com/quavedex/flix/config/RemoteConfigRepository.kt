/*
 * Posts the stored username, password, device id and device summary as a form to the panel's
 * config endpoint on the IO dispatcher. It returns the raw reply together with its parsed form.
 * Every failure path gives null instead of throwing.
 */
package com.quavedex.flix.config

import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.auth.DeviceIdentity
import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request

/** Fetches the remote config from the panel's config endpoint (form-encoded credentials). */
object RemoteConfigRepository {

    /**
     * Keeps the body text next to the parsed config, the same pair RemoteConfigStore.save takes.
     */
    data class Fetched(val raw: String, val config: RemoteConfig)

    /** Returns null without credentials or endpoint, or on network/parse failure. */
    suspend fun fetch(): Fetched? = withContext(Dispatchers.IO) {
        if (!AuthStore.hasCredentials()) return@withContext null
        val url = PanelEndpoints.config ?: return@withContext null
        val body = FormBody.Builder()
            .add("username", AuthStore.username)
            .add("password", AuthStore.password)
            .add("mac", AuthStore.deviceId())
            .add("devinfo", DeviceIdentity.deviceSummary())
            .build()
        try {
            val req = Request.Builder().url(url).post(body).build()
            HttpClients.client().newCall(req).execute().use { resp ->
                val raw = resp.body?.string().orEmpty()
                // The body is read before the status check; a non-2xx reply or a blank body yields
                // null without any parsing.
                if (!resp.isSuccessful || raw.isBlank()) return@withContext null
                val cfg = RemoteConfig.parse(raw) ?: return@withContext null
                Fetched(raw, cfg)
            }
        } catch (e: Exception) {
            null
        }
    }
}
