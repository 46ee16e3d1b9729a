package com.quavedex.flix.auth

import android.content.Context
import android.content.SharedPreferences
import com.quavedex.flix.QuaveDexApp
import java.util.UUID

/** The signed-in account: credentials, this device's id and how long the panel's session holds. */
object AuthStore {
    private val prefs: SharedPreferences
        get() = QuaveDexApp.instance.getSharedPreferences("auth", Context.MODE_PRIVATE)

    val username: String get() = prefs.getString("username", "").orEmpty()
    val password: String get() = prefs.getString("password", "").orEmpty()

    fun hasCredentials(): Boolean = username.isNotEmpty() && password.isNotEmpty()

    /** True while stored credentials exist and the session the panel granted has not expired. */
    fun isLocallyValid(): Boolean =
        hasCredentials() && System.currentTimeMillis() < prefs.getLong("valid_until", 0L)

    fun save(username: String, password: String, validUntilMillis: Long) {
        prefs.edit().putString("username", username).putString("password", password)
            .putLong("valid_until", validUntilMillis).apply()
    }

    /** A random id made once per install; the panel knows the device by it ("mac"). */
    @Synchronized
    fun deviceId(): String = prefs.getString("device_id", null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
}
