package app.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.season.ErrorReportBottomSheetDialogFragment

/** Shows the details of [e] (its stack trace) in the error report sheet over the screen of [context]. */
fun showError(context: Context, e: Exception) =
    ErrorReportBottomSheetDialogFragment.create(e.stackTraceToString()).show(context as FragmentActivity)
