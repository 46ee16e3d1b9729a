package com.quavedex.flix.profile

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.auth.AuthStore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * The profiles of each account on this device, and which one is active. They are kept in
 * preferences, so they survive a restart; the picker loads them from the panel, and the profile
 * screens send each change there first.
 */
object ProfileStore {
    private val prefs: SharedPreferences
        get() = QuaveDexApp.instance.getSharedPreferences("profiles", Context.MODE_PRIVATE)

    /** The local copy, as last saved; never touches the network. */
    fun cachedProfiles(user: String): List<Profile> {
        val array = JSONArray(prefs.getString("profiles__$user", null) ?: return emptyList())
        return List(array.length()) { i ->
            val o = array.getJSONObject(i)
            Profile(o.getString("id"), o.getString("name"), o.optString("avatar"), o.optLong("created_at"),
                o.optString("pin"), o.optBoolean("is_kids"))
        }
    }

    /**
     * Replaces the local list. When the panel does not keep PINs ([lockSupported] false), each
     * profile keeps the PIN stored here, so a sync never unlocks a profile.
     */
    @Synchronized
    fun saveProfiles(user: String, profiles: List<Profile>, lockSupported: Boolean = true) {
        val pins = cachedProfiles(user).associate { it.id to it.pin }
        val array = JSONArray()
        for (p in profiles) {
            val pin = if (lockSupported) p.pin else pins[p.id] ?: p.pin
            array.put(JSONObject().put("id", p.id).put("name", p.name).put("avatar", p.avatar)
                .put("created_at", p.createdAt).put("pin", pin).put("is_kids", p.isKids))
        }
        prefs.edit().putString("profiles__$user", array.toString()).apply()
    }

    /**
     * The account's profiles. Off the main thread they are first asked from the panel (waiting at most 7 s, as
     * the picker's refresh does); a failed or empty answer keeps the local copy. On the main thread it reads
     * the local copy.
     */
    fun profilesOf(user: String): List<Profile> {
        if (Looper.myLooper() != Looper.getMainLooper() && user == AuthStore.username) {
            val fresh = runBlocking { withTimeoutOrNull(7000L) { ProfileRepository.profiles() } }
            if (!fresh.isNullOrEmpty()) saveProfiles(user, fresh, ProfileRepository.lockSupported)
        }
        return cachedProfiles(user)
    }

    fun activeProfileId(user: String): String? = prefs.getString("active__$user", null)

    fun selectProfile(user: String, id: String) {
        prefs.edit().putString("active__$user", id).apply()
    }

    fun setActive(user: String, profile: Profile) = selectProfile(user, profile.id)

    fun newId(): String = UUID.randomUUID().toString()

    /** Removes the profile from this device only; it stops being active if it was. */
    @Synchronized
    fun clearProfileLocal(user: String, id: String) {
        saveProfiles(user, cachedProfiles(user).filter { it.id != id })
        if (activeProfileId(user) == id) prefs.edit().remove("active__$user").apply()
    }

    fun flag(key: String): Boolean = prefs.getBoolean("flag__$key", false)

    fun setFlag(key: String) {
        prefs.edit().putBoolean("flag__$key", true).apply()
    }
}
