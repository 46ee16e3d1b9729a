package sessions

import com.quavedex.flix.models.Video
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The playback session of the item the player plays: opened when playback starts, closed when the player goes. */
object SessionCleaner {
    /** Outlives the player's view model, so the stop call still runs after onCleared. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    var activeType: Video.Type? = null

    fun isActive(): Boolean = activeType != null

    suspend fun stopSession(type: Video.Type) {
        if (activeType == type) activeType = null
    }
}
