package app.support

import com.quavedex.flix.activities.main.MainTvActivity
import kotlinx.coroutines.flow.FlowCollector

/** Hands each update result of the TV main screen's view model to its update dialog. */
class MainTvStateCollector(private val activity: MainTvActivity) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = activity.updatePrompt.show(value as UpdateResult)
}
