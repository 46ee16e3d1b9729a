package com.quavedex.flix.profile

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import com.quavedex.flix.QuaveDexApp
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * The profiles of each account on this device, and which one is active. They are kept in
 * preferences, so they survive a restart; [SyncManager] loads them from the panel and sends each
 * change there.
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
     * The account's profiles. Off the main thread this first waits for the load from the panel and
     * for changes still being sent; on the main thread it reads the local copy.
     */
    fun profilesOf(user: String): List<Profile> {
        if (Looper.myLooper() != Looper.getMainLooper()) SyncManager.awaitProfiles(user)
        return cachedProfiles(user)
    }

    fun activeProfileId(user: String): String? = prefs.getString("active__$user", null)

    fun selectProfile(user: String, id: String) {
        prefs.edit().putString("active__$user", id).apply()
    }

    fun setActive(user: String, profile: Profile) = selectProfile(user, profile.id)

    fun newId(): String = UUID.randomUUID().toString()

    /** Adds the profile or replaces the one with its id, then sends it to the panel. */
    @Synchronized
    fun upsert(user: String, profile: Profile) {
        val list = cachedProfiles(user)
        val isNew = list.none { it.id == profile.id }
        saveProfiles(user, if (isNew) list + profile else list.map { if (it.id == profile.id) profile else it })
        SyncManager.profileSaved(user, profile, isNew)
    }

    /** Removes the profile here and on the panel. */
    fun delete(user: String, id: String) {
        clearProfileLocal(user, id)
        SyncManager.profileDeleted(id)
    }

    /** Removes the profile from this device only; it stops being active if it was. */
    @Synchronized
    fun clearProfileLocal(user: String, id: String) {
        saveProfiles(user, cachedProfiles(user).filter { it.id != id })
        if (activeProfileId(user) == id) prefs.edit().remove("active__$user").apply()
    }

    /** Replaces the local id of a profile the panel has just created with the panel's id. */
    @Synchronized
    fun replaceId(user: String, oldId: String, created: Profile) {
        saveProfiles(user, cachedProfiles(user).map { if (it.id == oldId) created else it })
        if (activeProfileId(user) == oldId) selectProfile(user, created.id)
    }

    fun flag(key: String): Boolean = prefs.getBoolean("flag__$key", false)

    fun setFlag(key: String) {
        prefs.edit().putBoolean("flag__$key", true).apply()
    }
}
