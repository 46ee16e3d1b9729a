/*
 * A WorkManager job that reads the provider name from its input, finds that provider and its
 * database, and runs ArtworkRepairer on them. An exception from the repair is logged and the job
 * is reported as failed.
 */
package com.quavedex.flix.utils

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.providers.Provider

class ArtworkRepairWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // A missing or unknown provider name ends the job as a success, so WorkManager does not
        // retry it.
        val providerName = inputData.getString("provider_name")
            ?: return Result.success()
        val provider = Provider.findByName(providerName) ?: return Result.success()
        val db = AppDatabase.getDatabase(applicationContext, provider.name)
        return try {
            ArtworkRepairer.repair(applicationContext, provider, db)
            Result.success()
        } catch (ex: Exception) {
            Log.w("ArtworkRepairWorker", "Unable to repair artwork for ${provider.name}", ex)
            Result.failure()
        }
    }
}
