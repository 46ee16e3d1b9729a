package results

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.quavedex.flix.models.Video

/** The request key under which the source picker reports to the player that opened it. */
const val SOURCE_RESULT = "sources_dialog_result"

/**
 * Reports the picker's outcome to its opener: a picked [Video.Server] (under "server", its id under
 * "server_id"; the picker then closes), or the [Bundle] of a cancel (an empty "server_id").
 */
fun Fragment.setSourceResult(result: Any?) {
    val bundle = when (result) {
        is Video.Server -> Bundle().apply {
            putSerializable("server", result)
            putString("server_id", result.id)
        }
        is Bundle -> result
        else -> Bundle().apply { putString("server_id", "") }
    }
    parentFragmentManager.setFragmentResult(SOURCE_RESULT, bundle)
    if (result is Video.Server) (this as? DialogFragment)?.dismissAllowingStateLoss()
}
