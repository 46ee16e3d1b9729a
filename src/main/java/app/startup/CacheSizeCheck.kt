/*
 * Runs startup initialisation of database, providers, background work and error logging, then sums
 * the internal and external cache directories and clears every cache once the total exceeds
 * thresholdMb. Measuring starts only after all initialisation calls return.
 */
package app.startup

import android.content.Context
import android.util.Log
import cache.CacheUtils
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.providers.AniWorldProvider
import com.quavedex.flix.providers.SerienStreamProvider
import com.quavedex.flix.utils.BackgroundWork
import com.quavedex.flix.utils.ProviderHolder
import logging.ErrorLogger

class CacheSizeCheck(
    private val context: Context,
    private val thresholdMb: Long
) {
    suspend fun checkCache() {
        // Inizializza database e provider
        if (ProviderHolder.current != null) {
            // The database instance is requested only when a provider is current.
            AppDatabase.getInstance(context)
        }
        SerienStreamProvider.initialize(context)
        AniWorldProvider.initialize(context)
        BackgroundWork.schedule(context)
        ErrorLogger.attach(context, ProviderHolder.current)

        var cacheSize = 0L
        try {
            cacheSize += CacheUtils.sizeOf(context.cacheDir)
            // If this line throws, the internal size already added is kept and compared alone.
            cacheSize += CacheUtils.sizeOf(context.externalCacheDir)
        } catch (e: Exception) {
            // Ignora
        }

        Log.d("CacheUtils", "Controllo cache: Attuale = ${cacheSize / 1024 / 1024}MB, Soglia = ${thresholdMb}MB")

        // The threshold is compared in bytes and strictly: 100 MB means 104857600, and exactly
        // that size does not clear.
        if (cacheSize > thresholdMb * 1024 * 1024) {
            Log.i("CacheUtils", "Soglia superata! Avvio pulizia automatica...")
            CacheUtils.clearAll(context)
        } else {
            Log.d("CacheUtils", "Soglia non raggiunta. Nessuna pulizia necessaria.")
        }
    }
}
