package com.quavedex.flix.profile

import android.app.Activity
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.auth.AuthStore
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Asks for a profile's PIN. A wrong PIN keeps the dialog open with an error; the right one closes
 * it with true, a cancel with false. The dialog is the same on TV and mobile.
 */
object ProfilePinChallenge {
    suspend fun requestPin(activity: Activity, title: String, storedHash: String, useTv: Boolean): Boolean =
        suspendCancellableCoroutine { cont ->
            val input = EditText(activity).apply {
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                filters = arrayOf(InputFilter.LengthFilter(4))
                hint = activity.getString(R.string.profile_pin_hint)
            }
            // 20dp on the sides and 8dp on top, as in the other PIN dialogs.
            val pad = (20 * activity.resources.displayMetrics.density).toInt()
            val container = FrameLayout(activity).apply {
                setPadding(pad, (8 * activity.resources.displayMetrics.density).toInt(), pad, 0)
                addView(input)
            }
            val dialog = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(R.string.profile_pin_enter_message)
                .setView(container)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create()
            dialog.setOnShowListener {
                // The positive button is wired here so that a wrong PIN does not close the dialog.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                    val pin = input.text?.toString()?.trim().orEmpty()
                    if (ProfilePinUtils.matches(AuthStore.username, pin, storedHash)) {
                        dialog.dismiss()
                        if (cont.isActive) cont.resume(true)
                    } else {
                        input.error = activity.getString(R.string.profile_pin_wrong)
                    }
                }
            }
            dialog.setOnDismissListener { if (cont.isActive) cont.resume(false) }
            cont.invokeOnCancellation { dialog.dismiss() }
            dialog.show()
        }
}
