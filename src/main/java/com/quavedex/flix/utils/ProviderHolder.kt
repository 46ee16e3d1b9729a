package com.quavedex.flix.utils

import android.content.SharedPreferences
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.providers.Provider
import org.json.JSONObject

/** App-wide state: the settings store, the cached provider list and the current provider. */
object ProviderHolder {
    lateinit var preferences: SharedPreferences
    var providerCache: JSONObject = JSONObject()
    /** The provider the screens show; a new one has the library database follow it ([AppDatabase.Factory.reset]). */
    @Volatile
    var current: Provider? = null
        set(value) {
            if (value?.name != field?.name) AppDatabase.factory.reset()
            field = value
        }
    /** Age cap of the active profile (ProfileGate: 12 for a Kids profile), null for none. */
    var maxAge: Int? = null
}
