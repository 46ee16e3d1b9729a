package app.season

import com.quavedex.flix.fragments.season.SeasonTvFragment
import com.quavedex.flix.models.Video
import kotlinx.coroutines.flow.FlowCollector

/** Takes each merged source list into the TV season screen and rebuilds its tabs and list. */
class SourcesListCollector(private val fragment: SeasonTvFragment) : FlowCollector<List<Video.Server>> {
    override suspend fun emit(value: List<Video.Server>) {
        fragment.servers = value
        fragment.refreshSourceList()
    }
}
