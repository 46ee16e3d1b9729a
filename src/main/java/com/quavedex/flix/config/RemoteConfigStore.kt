package com.quavedex.flix.config

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.quavedex.flix.QuaveDexApp
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Persists the last good remote config (raw JSON in encrypted prefs, parsed
 * copy cached in memory).
 */
object RemoteConfigStore {
    private const val FILE = "quavedex_remote_config"
    private const val K_JSON = "config_json"

    /**
     * Opened on first access. If any step for the encrypted file throws, a plain file with a
     * _fallback suffix is used instead; values saved to one are not read from the other.
     */
    private val prefs: SharedPreferences by lazy {
        val ctx = QuaveDexApp.instance.applicationContext
        try {
            val key = MasterKey.Builder(ctx)
            key.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            EncryptedSharedPreferences.create(
                ctx, FILE, key.build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (t: Throwable) {
            ctx.getSharedPreferences("${FILE}_fallback", 0)
        }
    }

    @Volatile
    private var cache: RemoteConfig? = null

    @Volatile
    private var loaded = false

    private val changes = MutableSharedFlow<RemoteConfig>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** Each config that [save] stores, as it is stored. */
    val updates: SharedFlow<RemoteConfig> get() = changes

    /**
     * Reads prefs only once per process. A blank or unparsable value still sets loaded, so null
     * stays cached until save() runs.
     */
    @Synchronized
    fun cached(): RemoteConfig? {
        if (!loaded) {
            val raw = prefs.getString(K_JSON, null)
            cache = raw?.takeIf { !it.isNullOrBlank() }?.let { RemoteConfig.parse(it) }
            loaded = true
        }
        return cache
    }

    /** Raw stored config JSON, or null when none was saved. */
    val rawConfigJson: String?
        get() = prefs.getString(K_JSON, null)

    /**
     * Lower-cased provider names from the cached config, or null when no
     * config is cached or its provider list is empty.
     */
    fun allowedProviderNamesLower(): Set<String>? {
        val cfg = cached() ?: return null
        return cfg.providers.takeIf { it.isNotEmpty() }?.map { it.lowercase() }?.toSet()
    }

    /**
     * apply() writes to disk asynchronously, but the cache is updated at once, so cached() returns
     * the new config before the write finishes.
     */
    @Synchronized
    fun save(rawJson: String, parsed: RemoteConfig) {
        prefs.edit().putString(K_JSON, rawJson).apply()
        cache = parsed
        loaded = true
        changes.tryEmit(parsed)
    }
}
