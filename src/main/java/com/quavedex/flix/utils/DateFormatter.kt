package com.quavedex.flix.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.provider.OpenableColumns
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.MimeTypes
import bitsapk.quavedex.mymedia.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    /** [date] as text in [pattern] (e.g. "yyyy-MM-dd"). */
    @JvmStatic
    fun format(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.US).format(date)

    /** The file name of [uri] (a file, or a content provider's display name); null when none resolves. */
    fun getFileName(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.lastPathSegment
        return runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        }.getOrNull()
    }

    /** The subtitle MIME type for the file name's extension (SubRip when unknown). */
    fun getMimeType(name: String): String = when (name.substringAfterLast('.').lowercase()) {
        "vtt" -> MimeTypes.TEXT_VTT
        "ass", "ssa" -> MimeTypes.TEXT_SSA
        "ttml", "xml", "dfxp" -> MimeTypes.APPLICATION_TTML
        else -> MimeTypes.APPLICATION_SUBRIP
    }

    /** The activity [context] belongs to (a view's context may wrap it); null when none does. */
    fun getActivity(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> getActivity(context.baseContext)
        else -> null
    }

    /** The screen shown in the main activity's navigation host; null elsewhere. */
    fun getCurrentFragment(activity: Activity): Fragment? =
        (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.nav_main_fragment)
            ?.childFragmentManager?.primaryNavigationFragment
}
