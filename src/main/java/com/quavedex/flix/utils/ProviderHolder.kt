package com.quavedex.flix.utils

import android.content.SharedPreferences
import com.quavedex.flix.providers.Provider
import org.json.JSONObject

/** App-wide state: the settings store, the cached provider list and the current provider. */
object ProviderHolder {
    lateinit var preferences: SharedPreferences
    var providerCache: JSONObject = JSONObject()
    @Volatile
    var current: Provider? = null
    /** Age cap of the active profile (ProfileGate: 12 for a Kids profile), null for none. */
    var maxAge: Int? = null
}
