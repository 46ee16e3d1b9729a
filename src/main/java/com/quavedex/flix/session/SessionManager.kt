/*
 * Sends session actions (ping, start, stop) to a configured panel endpoint and maps the JSON
 * reply's status field onto Result. Each request posts the stored username, password, device id
 * and action name as a form body. call runs on the IO dispatcher and turns a missing endpoint,
 * missing credentials, a network failure, a blank body or unparsable JSON into Result.Error. stop
 * launches on its own scope, so its outcome never reaches the caller.
 */
package com.quavedex.flix.session

import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.config.PanelEndpoints
import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import java.util.Locale

object SessionManager {
    /**
     * With a SupervisorJob, a failed stop coroutine does not cancel this scope, so later stop
     * calls can still launch.
     */
    private val stopScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    sealed class Result {
        data object Ok : Result()
        // max is read from the reply's "max" field and is 0 when that field is absent or not a
        // number.
        data class Limit(val max: Int) : Result()
        data object Unauthorized : Result()
        data object Error : Result()
    }

    suspend fun ping(): Result = call("ping")
    suspend fun start(): Result = call("start")

    fun stop() {
        // Fire-and-forget: the result and any failure are ignored.
        stopScope.launch {
            runCatching { call("stop") }
        }
    }

    private suspend fun call(action: String): Result = withContext(Dispatchers.IO) {
        val url = PanelEndpoints.session ?: return@withContext Result.Error
        // Both checks happen before any request is built, so no call goes out without an endpoint
        // and credentials.
        if (!AuthStore.hasCredentials()) return@withContext Result.Error

        val form = FormBody.Builder()
            .add("username", AuthStore.username)
            .add("password", AuthStore.password)
            .add("mac", AuthStore.deviceId())
            .add("action", action)
            .build()

        val req = Request.Builder().url(url).post(form).build()

        val resp = try {
            HttpClients.client().newCall(req).execute()
        } catch (_: Exception) {
            return@withContext Result.Error
        }

        return@withContext try {
            resp.use {
                val raw = it.body?.string().orEmpty()
                // Returning from withContext here still closes the response, because use closes it
                // on any exit.
                if (raw.isBlank()) return@withContext Result.Error

                val json = JSONObject(raw)
                // Status is compared after lowercasing, so "OK" maps to Ok, and a missing or
                // unknown status falls to Error.
                when (json.optString("status").lowercase(Locale.ROOT)) {
                    "ok" -> Result.Ok
                    "limit" -> Result.Limit(json.optInt("max", 0))
                    "unauthorized" -> Result.Unauthorized
                    else -> Result.Error
                }
            }
        } catch (_: Exception) {
            Result.Error
        }
    }
}
