package app.support

import android.content.Context
import android.util.Log
import com.quavedex.flix.activities.main.MainViewModel
import com.quavedex.flix.utils.AppUpdate
import com.quavedex.flix.utils.UpdateChecker

class DownloadUpdateTask(
    private val model: MainViewModel,
    private val context: Context,
    private val asset: AppUpdate.Release.Asset,
) {
    /**
     * Emits StartedDownloadingUpdate before any download work, then exactly one of
     * SuccessDownloadingUpdate or UpdateFailedStep.
     */
    suspend fun execute() {
        model.events.emit(StartedDownloadingUpdate)
        try {
            val apk = UpdateChecker.downloadAsset(context, asset)

            model.events.emit(SuccessDownloadingUpdate(apk))
        } catch (e: Exception) {
            Log.e("MainViewModel", "downloadUpdate: ", e)
            model.events.emit(UpdateFailedStep(e))
        }
    }
}
