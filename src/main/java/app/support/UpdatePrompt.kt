package app.support

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.UpdateDialogBinding
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.main.MainTvActivity
import com.quavedex.flix.activities.main.MainViewModel
import com.quavedex.flix.utils.AppUpdate
import ui.BindingHolder

/**
 * The main screens' side of the app update: asks the view model to check, shows the update dialog
 * for the release it reports, starts the download from the dialog and shows the download's steps.
 */
class UpdatePrompt(private val activity: AppCompatActivity) : BindingHolder {
    private val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
    override var binding: UpdateDialogBinding? = null
    private var dialog: AlertDialog? = null

    fun start() {
        viewModel.checkUpdate()
    }

    /** Shows a result of the view model (the main screen's collector hands each on). */
    fun show(result: UpdateResult) {
        when (result) {
            is SuccessCheckingUpdate -> open(result)
            StartedDownloadingUpdate -> binding?.pbUpdateIsLoading?.visibility = View.VISIBLE
            is SuccessDownloadingUpdate -> {
                dialog?.dismiss()
                toast(activity.getString(R.string.update_downloaded, result.apk.name))
            }
            is UpdateFailedStep -> {
                binding?.pbUpdateIsLoading?.visibility = View.GONE
                toast(activity.getString(R.string.update_failed, result.e.message))
            }
        }
    }

    private fun open(result: SuccessCheckingUpdate) {
        val release = result.newReleases.first() as AppUpdate.Release
        val binding = UpdateDialogBinding.inflate(activity.layoutInflater)
        binding.tvUpdateCurrentVersion.text = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        binding.tvUpdateNewVersion.text = release.tagName
        binding.tvUpdateReleaseNotes.text = release.body
        // The download starts through the main screen's kind: 1 on TV, 0 on the phone.
        val kind = if (activity is MainTvActivity) 1 else 0
        binding.btnUpdate.setOnClickListener { AppUiActionLambda(kind, this, activity, result).invoke(it) }
        val dialog = AlertDialog.Builder(activity).setView(binding.root).create()
        binding.btnUpdateCancel.setOnClickListener { dialog.dismiss() }
        this.binding = binding
        this.dialog = dialog
        dialog.show()
    }

    private fun toast(text: String) = Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
}
