package app.support

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.FragmentNavigator

import app.ui.binding.UpdateDialogBinding
import app.ui.binding.UpdateDialogTvBinding

import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.activities.main.MainTvActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ui.BindingHolder

/**
 * `kind` picks the action. first, second and third are cast to the types that branch expects, so a
 * kind paired with the wrong arguments throws ClassCastException.
 */
class UiActionLambda(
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
                if ((holder.binding as UpdateDialogBinding).progress.visibility != View.VISIBLE) {
                    val viewModel = activity.viewModel.value
                    // The download runs on Dispatchers.IO in the view model's scope, so it can
                    // outlive the dialog but is cancelled with the view model.
                    viewModel.viewModelScope.launch(
                        Dispatchers.IO,
                        block = DownloadUpdateTask(viewModel, activity, result.asset, null)
                    )
                }
            }

            1 -> {
                val holder = first as BindingHolder
                val activity = second as MainTvActivity
                // Only a SuccessCheckingUpdate gets through the cast below. Any other UpdateResult
                // throws there.
                val result = third as UpdateResult
                if ((holder.binding as UpdateDialogTvBinding).progress.visibility != View.VISIBLE) {
                    val viewModel = activity.viewModel.value
                    viewModel.viewModelScope.launch(
                        Dispatchers.IO,
                        block = DownloadUpdateTask(
                            viewModel,
                            activity,
                            (result as SuccessCheckingUpdate).asset,
                            null
                        )
                    )
                }
            }

            else -> {
                val navigator = first as FragmentNavigator
                val fragment = second as Fragment
                val entry = third as j1.j
                val owner = p0 as LifecycleOwner?
                val isPending = navigator.g.any { (it as e7.j).g == fragment.tag }
                // Observes the fragment's view lifecycle once it has been created
                if (owner != null && !isPending) {
                    val lifecycle = fragment.viewLifecycleOwner.lifecycle
                    // The observer is added only once the view lifecycle has reached at least
                    // CREATED. Otherwise nothing is attached.
                    if (lifecycle.currentState >= Lifecycle.State.CREATED) {
                        lifecycle.addObserver(navigator.i.invoke(entry) as LifecycleObserver)
                    }
                }
            }
        }
        // Returns Unit for every kind.
        return Unit
    }
}
