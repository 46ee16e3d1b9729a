/*
 * Shows a report string as selectable, padded text in a bottom sheet. The create method stores the
 * report in the fragment arguments, onCreateView reads it back when the view is built, and show
 * attaches the sheet to an activity's fragment manager under TAG.
 */
package app.season

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Shows the details (stack trace) of a load error in a bottom sheet. */
class ErrorReportBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            setTextIsSelectable(true)
            // Converts 16 density-independent pixels to pixels; at density 2.0 the padding is 32
            // pixels.
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            // A missing report string gives empty text. requireArguments throws if the fragment
            // has no arguments at all.
            text = requireArguments().getString(ARG_REPORT).orEmpty()
        }

    fun show(activity: FragmentActivity) = show(activity.supportFragmentManager, TAG)

    companion object {
        private const val ARG_REPORT = "report"
        const val TAG = "error_report"

        fun create(report: String) = ErrorReportBottomSheetDialogFragment().apply {
            arguments = Bundle().apply { putString(ARG_REPORT, report) }
        }
    }
}
