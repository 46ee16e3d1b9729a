/*
 * Talks to the panel's userdata endpoint to list, create, edit and delete profiles, and to pull or
 * push a profile's payload. Every action except push goes through call, which posts the stored
 * credentials, device fields and an action name as a form on the IO dispatcher. call returns the
 * parsed JSON only when the HTTP reply succeeds and its status reads "ok". Each public method maps
 * that object to its own result, with null or false for any failure, and listing also refreshes
 * lockSupported.
 */
package com.quavedex.flix.profile

import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.auth.DeviceIdentity
import com.quavedex.flix.config.PanelEndpoints
import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

object ProfileRepository {
    /**
     * Entries without an id are rejected, and an empty name becomes "Profile". is_kids counts only
     * when exactly 1, so 2 or a missing field gives false.
     */
    private fun toProfile(json: JSONObject): Profile? {
        val id = json.optString("id")
        if (id.isEmpty()) return null
        var name = json.optString("name")
        if (name.isEmpty()) name = "Profile"
        val avatar = json.optString("avatar")
        val createdAt = json.optLong("created_at", 0)
        val pin = json.optString("pin")
        val isKids = json.optInt("is_kids", 0) == 1
        return Profile(id, name, avatar, createdAt, pin, isKids)
    }

    /**
     * Only profiles() writes this; volatile so other threads see the value from the latest
     * successful listing.
     */
    @Volatile var lockSupported = false
        private set

    private suspend fun call(action: String, extra: Map<String, String> = emptyMap()): JSONObject? = withContext(Dispatchers.IO) {
        // Without credentials or a userdata URL this returns null with no request, which callers
        // cannot tell apart from a server failure.
        if (!AuthStore.hasCredentials()) return@withContext null
        val url = PanelEndpoints.userdata ?: return@withContext null
        return@withContext try {
            val body = FormBody.Builder()
                .add("username", AuthStore.username)
                .add("password", AuthStore.password)
                .add("mac", AuthStore.deviceId())
                .add("devinfo", DeviceIdentity.deviceSummary())
                .add("action", action)
            // Extras are appended after the fixed fields, so a key matching a fixed one is sent
            // twice rather than replacing it.
            for ((k, v) in extra) body.add(k, v)
            val request = Request.Builder().url(url).post(body.build()).build()
            HttpClients.client().newCall(request).execute().use { resp ->
                val text = resp.body?.string().orEmpty()
                // Returning from withContext inside use still closes the response.
                if (!resp.isSuccessful || text.isBlank()) return@withContext null
                val obj = JSONObject(text)
                // The match ignores case, so "OK" passes; any other or missing status gives null.
                if (obj.optString("status").equals("ok", ignoreCase = true)) obj else null
            }
        } catch (e: Exception) {
            // Network errors and malformed JSON all become null.
            null
        }
    }

    /** Returns a list, or null on a failed attempt. */
    suspend fun profiles(): List<Profile>? {
        val response = call("profiles") ?: return null
        // A failed request returns above, so the previous value is kept.
        lockSupported = response.optBoolean("lock_supported", false)
        // A success reply without a profiles array yields an empty list, not null.
        val array = response.optJSONArray("profiles") ?: return emptyList()
        return buildList {
            for (i in 0 until array.length()) {
                // Non-object entries and ones toProfile rejects are skipped, so the list can be
                // shorter than the array.
                val obj = array.optJSONObject(i) ?: continue
                toProfile(obj)?.let { add(it) }
            }
        }
    }

    suspend fun create(name: String, avatar: String = "", pin: String = "", isKids: Boolean = false): Profile? {
        val response = call("profile_create", mapOf(
            "name" to name,
            "avatar" to avatar,
            "pin" to pin,
            "is_kids" to if (isKids) "1" else "0"
        )) ?: return null
        // A success without a profile object still yields null, like a failed request.
        val obj = response.optJSONObject("profile") ?: return null
        return toProfile(obj)
    }

    /**
     * Edits a profile: new name and avatar; the PIN and the Kids flag are only
     * sent when not null.
     */
    suspend fun rename(id: String, name: String, avatar: String = "", pin: String? = null, isKids: Boolean? = null): Boolean {
        val extra = buildMap {
            put("id", id)
            put("name", name)
            put("avatar", avatar)
            if (pin != null) put("pin", pin)
            if (isKids != null) put("is_kids", if (isKids) "1" else "0")
        }
        return call("profile_rename", extra) != null
    }

    suspend fun delete(id: String): Boolean {
        return call("profile_delete", mapOf("id" to id)) != null
    }

    /** Returns (payload, updatedAt) or null when the request fails. */
    suspend fun pull(profileId: String): Pair<String, Long>? {
        val response = call("pull", mapOf("id" to profileId)) ?: return null
        // Missing fields fall back to an empty payload and 0.
        return Pair(response.optString("payload", ""), response.optLong("updated_at", 0))
    }

    /**
     * Builds the same request as call, plus id, payload and updated_at. It is true only for a
     * successful reply whose status is ok, ignoring case.
     */
    suspend fun push(profileId: String, payload: String, updatedAt: Long): Boolean = withContext(Dispatchers.IO) {
        if (!AuthStore.hasCredentials()) return@withContext false
        val url = PanelEndpoints.userdata ?: return@withContext false
        return@withContext try {
            val body = FormBody.Builder()
                .add("username", AuthStore.username)
                .add("password", AuthStore.password)
                .add("mac", AuthStore.deviceId())
                .add("devinfo", DeviceIdentity.deviceSummary())
                .add("action", "push")
                .add("id", profileId)
                .add("payload", payload)
                .add("updated_at", updatedAt.toString())
                .build()
            val request = Request.Builder().url(url).post(body).build()
            HttpClients.client().newCall(request).execute().use { resp ->
                val text = resp.body?.string().orEmpty()
                if (!resp.isSuccessful || text.isBlank()) false
                else JSONObject(text).optString("status").equals("ok", ignoreCase = true)
            }
        } catch (e: Exception) {
            false
        }
    }
}
