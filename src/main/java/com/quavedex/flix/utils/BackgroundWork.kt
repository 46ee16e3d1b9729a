package com.quavedex.flix.utils

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit

/** Registers the app's workers with WorkManager; called at start-up. */
object BackgroundWork {
    const val ANIWORLD_UPDATE = "aniworld_update"
    const val ARTWORK_REPAIR = "artwork_repair"

    /**
     * The AniWorld cache refresh, and the artwork repair of the current provider's library (when a provider is
     * chosen), each once a day while the network is up. Work already registered under the same name is kept.
     */
    fun schedule(context: Context) {
        val workManager = WorkManager.getInstance(context)
        val online = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        workManager.enqueueUniquePeriodicWork(
            ANIWORLD_UPDATE, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<AniWorldUpdateTvShowWorker>(1, TimeUnit.DAYS).setConstraints(online).build(),
        )
        val provider = ProviderHolder.current ?: return
        workManager.enqueueUniquePeriodicWork(
            "$ARTWORK_REPAIR ${provider.name}", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<ArtworkRepairWorker>(1, TimeUnit.DAYS).setConstraints(online)
                .setInputData(workDataOf("provider_name" to provider.name)).build(),
        )
    }
}
