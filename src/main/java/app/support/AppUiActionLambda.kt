package app.support

import android.view.View

import androidx.lifecycle.viewModelScope

import app.ui.binding.UpdateDialogBinding
import app.ui.binding.UpdateDialogTvBinding

import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.activities.main.MainTvActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ui.BindingHolder

/**
 * The app's kinds of [UiActionLambda] (moved here from it; its other kind is a navigation library lambda): 0 / 1 start
 * the update download from the update dialog of the phone / TV main screen. first, second and third are cast to the
 * types that branch expects, so a kind paired with the wrong arguments throws ClassCastException.
 */
class AppUiActionLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val holder = first as BindingHolder
                val activity = second as MainMobileActivity
                val result = third as SuccessCheckingUpdate
                // Starts the download only when none is running
                if ((holder.binding as UpdateDialogBinding).pbUpdateIsLoading.visibility != View.VISIBLE) {
                    val viewModel = activity.viewModel
                    // The download runs on Dispatchers.IO in the view model's scope, so it can
                    // outlive the dialog but is cancelled with the view model.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        DownloadUpdateTask(viewModel, activity, result.asset).execute()
                    }
                }
            }

            1 -> {
                val holder = first as BindingHolder
                val activity = second as MainTvActivity
                // Only a SuccessCheckingUpdate gets through the cast below. Any other UpdateResult
                // throws there.
                val result = third as UpdateResult
                if ((holder.binding as UpdateDialogTvBinding).pbUpdateIsLoading.visibility != View.VISIBLE) {
                    val viewModel = activity.viewModel
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        DownloadUpdateTask(
                            viewModel,
                            activity,
                            (result as SuccessCheckingUpdate).asset
                        ).execute()
                    }
                }
            }
        }
        // Returns Unit for every kind.
        return Unit
    }
}
