/*
 * Runs one small background job chosen by an integer code, casting taskData to the type that job
 * needs: 0 uploads queued crash files for a QuaveDexApp, 1 fills MediaPrefsCache from its
 * preferences, 2 and 3 release a player fragment's player, and any other code logs a WorkSpec's
 * constraints. If taskData has the wrong type for its code, the cast in run throws
 * ClassCastException.
 */
package com.quavedex.flix.utils

import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.config.PanelEndpoints
import com.quavedex.flix.fragments.player.PlayerMobileFragment
import com.quavedex.flix.fragments.player.PlayerTvFragment
import java.io.File

class BackgroundTaskCoroutine(
    private val taskType: Int,
    private val taskData: Any?,
) {
    suspend fun run() {
        when (taskType) {
            0 -> {
                cleanCrashQueue(taskData as QuaveDexApp)
            }
            1 -> {
                load()
            }
            2 -> {
                (taskData as PlayerMobileFragment).releasePlayer()
            }
            3 -> {
                (taskData as PlayerTvFragment).releasePlayer()
            }
            else -> {
                logConstraints(taskData as WorkSpec)
            }
        }
    }
    private fun logConstraints(workSpec: WorkSpec) {
        Logger.get().debug(Logger.tagWithPrefix("WorkConstraintsTracker"), "Constraints changed for $workSpec")
    }
    private fun cleanCrashQueue(app: QuaveDexApp) {
        val crashQueueDir = File(app.cacheDir, "crash_queue")
        if (!crashQueueDir.exists()) return

        val crashFiles = crashQueueDir.listFiles() ?: return
        val sortedFiles = crashFiles.sortedWith(CrashFileComparator(0))

        if (sortedFiles.isEmpty()) return

        // Without credentials or a crashlog endpoint nothing is uploaded, so the files stay queued
        // for a later call.
        if (!AuthStore.hasCredentials()) return

        val crashlogUrl = PanelEndpoints.crashlog ?: return

        for (file in sortedFiles) {
            val uploadResult = runCatching { CrashReporter.uploadReport(file, crashlogUrl) }
            // A file is deleted only when uploadReport returns true; false or an exception leaves
            // it in the queue.
            if (uploadResult.getOrNull() == true) {
                runCatching { file.delete() }
            }
        }
    }
    private fun load() {
        synchronized(MediaPrefsCache.movieCache) {
            // The loaded flag is checked while holding the movieCache lock, so concurrent calls
            // read the preferences at most once.
            if (MediaPrefsCache.loaded) return
            runCatching {
                val prefsValue = MediaPrefsCache.prefs

                val all = prefsValue.all
                if (all.size > 5000) {
                    // Keep at most 4000 entries and drop the rest from the preferences
                    val keysToKeep = all.keys.toList().takeLast(4000).toHashSet()
                    val editor = prefsValue.edit()
                    all.keys.forEach { key ->
                        if (key !in keysToKeep) {
                            editor.remove(key)
                        }
                    }
                    editor.apply()
                    all.filterKeys { it in keysToKeep }
                } else {
                    all
                }.forEach { (key, value) ->
                    if (value is Int) {
                        // Only Int values are cached: keys starting with movie go to movieCache,
                        // keys starting with tv go to tvCache, and any other key is ignored.
                        when {
                            key.startsWith("movie") -> MediaPrefsCache.movieCache[key] = value
                            key.startsWith("tv") -> MediaPrefsCache.tvCache[key] = value
                        }
                    }
                }
            }
            // This is set even when runCatching swallowed an error, so a failed load is not tried
            // again.
            MediaPrefsCache.loaded = true
        }
    }
}
