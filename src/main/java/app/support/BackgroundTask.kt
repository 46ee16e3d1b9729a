/*
 * Picks one suspend job by kind and runs it when invoked. The jobs are a remote-config refresh, a
 * profile lookup, an endless session ping, or a merged continue-watching list from the cached
 * media servers. Every result is typed Any?, so callers must know which kind they built.
 */
package app.support

import com.quavedex.flix.config.RemoteConfigManager
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.profile.ProfileRepository
import com.quavedex.flix.session.SessionManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

class BackgroundTask(
    val kind: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            0 -> {
                RemoteConfigManager.refreshAndApply()
                return Unit
            }

            1 -> return ProfileRepository.profiles()

            2 -> return ProfileRepository.profiles()

            3 -> return ProfileRepository.profiles()

            4 -> {
                // Pings the session every 30 seconds until cancelled
                delay(30000L)
                while (true) {
                    SessionManager.ping()
                    delay(30000L)
                }
            }

            else -> {
                // A missing cached config counts the same as a config with no servers, and both
                // return null before any scope is opened.
                val mediaServers = RemoteConfigStore.cached()?.mediaServers ?: emptyList()
                if (mediaServers.isEmpty()) {
                    return null
                }
                val results = coroutineScope(app.mediaserver.AllServersContinueWatching(mediaServers, null, 28))
                // Flattening merges the per-server lists, e.g. [[a, b], [], [c]] becomes [a, b,
                // c]. An empty merge also returns null, so callers cannot tell "no servers" from
                // "nothing to continue".
                val list = (results as Iterable<Iterable<Any?>>).flatten()
                if (!list.isEmpty()) {
                    return list
                }
                return null
            }
        }
    }
}
