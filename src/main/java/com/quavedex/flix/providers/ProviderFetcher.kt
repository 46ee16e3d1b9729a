package com.quavedex.flix.providers

import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.HttpClients
import com.quavedex.flix.utils.ProviderHolder
import com.quavedex.flix.utils.ProviderRefresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/** Reads the provider list into [ProviderHolder.providerCache], kept in [AppSetting.PROVIDER_CACHE] for the next start. */
object ProviderFetcher {

    /**
     * Throws on a failed request or a body that is not a JSON object; the cached list then stays.
     * With [refresh] the screens are told to reload at once; callers that refresh afterwards pass false.
     */
    suspend fun fetch(configUrl: ProviderConfigUrl, refresh: Boolean): JSONObject = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(configUrl.url).get().build()
        val raw = HttpClients.client().newCall(request).execute().use { resp ->
            if (!resp.isSuccessful) throw IOException("Provider list: HTTP ${resp.code}")
            resp.body.string()
        }
        val json = JSONObject(raw)
        ProviderHolder.providerCache = json
        AppSetting.PROVIDER_CACHE.set(raw)
        if (refresh) ProviderRefresher.refresh()
        json
    }
}
