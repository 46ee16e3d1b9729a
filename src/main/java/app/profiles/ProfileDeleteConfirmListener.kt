package app.profiles

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.quavedex.flix.activities.profile.ProfileEditorActivity
import com.quavedex.flix.activities.profile.ProfilePickerActivity
import com.quavedex.flix.profile.Profile
import kotlinx.coroutines.launch

/**
 * The app's confirm buttons of the profile delete dialogs, by [kind]:
 * 2 the editor's (the editor closes and tells the picker which profile id was deleted, as its PIN check
 * does), 3 the picker's (the profile is deleted on the panel and here, and the list reloads).
 */
class ProfileDeleteConfirmListener(private val activity: Activity, private val data: Any, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            2 -> with(activity as ProfileEditorActivity) {
                setResult(Activity.RESULT_OK, Intent().putExtra("rid", data as String).putExtra("rdeleted", true))
                finish()
            }
            else -> with(activity as ProfilePickerActivity) {
                lifecycleScope.launch { profileLoadCoroutine(data as Profile, 0) }
            }
        }
    }
}
