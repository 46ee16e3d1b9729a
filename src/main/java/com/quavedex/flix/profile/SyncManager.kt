package com.quavedex.flix.profile

import android.content.Context
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.session.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Told by ActivityTracker when the app comes to the foreground or goes to the background. While
 * the app is in the foreground it pings the panel's session every 30 s. It loads the profiles from
 * the panel on each start and sends every profile change there, one call after another.
 */
object SyncManager {
    private val syncScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val pingScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var pingJob: Job? = null

    /** The last queued panel call; each new one waits for it, so they reach the panel in order. */
    private var tail: Job = Job().apply { complete() }

    /** Accounts whose profiles were asked from the panel since the app last came to the foreground. */
    private val loadRequested = mutableSetOf<String>()

    fun onAppForeground(context: Context) {
        synchronized(this) { loadRequested.clear() }
        val user = AuthStore.username
        if (user.isNotBlank()) requestLoad(user)
        pingJob?.cancel()
        // The loop of BackgroundTask(4): the first ping 30 s after the start, then every 30 s.
        pingJob = pingScope.launch {
            while (true) {
                delay(30000L)
                SessionManager.ping()
            }
        }
    }

    fun onAppBackground(context: Context) {
        pingJob?.cancel()
        pingJob = null
    }

    /**
     * Waits (at most 7000 ms, as the old picker did) until the account's profiles were loaded from
     * the panel and the changes asked for before were sent. Never call it on the main thread.
     */
    fun awaitProfiles(user: String) {
        val job = requestLoad(user)
        runBlocking { withTimeoutOrNull(7000L) { job.join() } }
    }

    /** Sends a saved profile: a new one is created on the panel and takes the panel's id. */
    fun profileSaved(user: String, profile: Profile, isNew: Boolean) {
        enqueue {
            if (isNew) {
                val created = ProfileRepository.create(profile.name, profile.avatar, profile.pin, profile.isKids)
                    ?: return@enqueue
                // The PIN and Kids flag saved here win over what the panel echoes.
                ProfileStore.replaceId(user, profile.id, created.copy(pin = profile.pin, isKids = profile.isKids))
            } else {
                ProfileRepository.rename(profile.id, profile.name, profile.avatar, profile.pin, profile.isKids)
            }
        }
    }

    fun profileDeleted(id: String) {
        enqueue { ProfileRepository.delete(id) }
    }

    /** Queues one load per account and start; returns the queue's last call. */
    @Synchronized
    private fun requestLoad(user: String): Job {
        if (!loadRequested.add(user)) return tail
        return enqueue {
            // The panel answers for the signed-in account only.
            if (user != AuthStore.username) return@enqueue
            val fresh = ProfileRepository.profiles()
            // A failed or empty answer keeps the local list, as the old picker did.
            if (!fresh.isNullOrEmpty()) ProfileStore.saveProfiles(user, fresh, ProfileRepository.lockSupported)
        }
    }

    @Synchronized
    private fun enqueue(call: suspend () -> Unit): Job {
        val previous = tail
        tail = syncScope.launch {
            previous.join()
            runCatching { call() }
        }
        return tail
    }
}
