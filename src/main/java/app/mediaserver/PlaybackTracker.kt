package app.mediaserver

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Reports playback of media-server items. The composedId is resolved to
 * (item, config) through the in-memory `MediaServerCatalog.catalog`; ids
 * missing there are skipped.
 */
object PlaybackTracker {
    /** The scope of the reports' one consumer below (a report catches its own failures). */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The reports, sent one after another in the order they are made (a pause before the stop). */
    private val reports = Channel<ProgressReporter>(Channel.UNLIMITED).also { queue -> scope.launch { for (r in queue) r.report() } }

    @Volatile
    private var active: Active? = null

    /** The resolution of the playing item; the player clears it when it closes. */
    internal var current: Active?
        get() = active
        set(value) { active = value }

    fun startPlayback(composedId: String) {
        val resolved = MediaServerCatalog.catalog[composedId]
        if (resolved == null) {
            Log.d("MSProgress", "start: composedId $composedId not in catalog cache — skipped")
            // Clearing active keeps an earlier item's resolution from outliving an unknown id.
            active = null
            return
        }
        active = Active(resolved)
        // Start is reported as STARTED at position 0, with duration 0.
        reports.trySend(ProgressReporter(resolved, 0L, 0L, PlaybackState.STARTED))
    }

    /**
     * Tells the playing item's server of a pause or the stop ([state]) at [positionMs] of [durationMs];
     * nothing while no media-server item plays.
     */
    fun report(state: PlaybackState, positionMs: Long, durationMs: Long) {
        val resolved = active?.resolved ?: return
        reports.trySend(ProgressReporter(resolved, positionMs, durationMs.coerceAtLeast(0L), state))
    }
}
