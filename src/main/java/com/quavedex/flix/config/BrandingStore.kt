package com.quavedex.flix.config

import android.content.Context
import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

/** The panel's branding, kept in preferences so that the next start shows it at once. */
object BrandingStore {
    private val prefs get() = QuaveDexApp.instance.getSharedPreferences("branding", Context.MODE_PRIVATE)

    fun cached(): Branding = Branding(prefs.getString("welcome", "").orEmpty(), prefs.getString("subtitle", "").orEmpty())

    /** Fetches the branding from the panel; on any failure the stored copy stays. */
    suspend fun load(context: Context): Branding = withContext(Dispatchers.IO) {
        val url = PanelEndpoints.branding ?: return@withContext cached()
        runCatching {
            HttpClients.client().newCall(Request.Builder().url(url).get().build()).execute().use { resp ->
                val json = JSONObject(resp.body.string())
                prefs.edit().putString("welcome", json.optString("welcome"))
                    .putString("subtitle", json.optString("subtitle")).apply()
            }
        }
        cached()
    }
}
