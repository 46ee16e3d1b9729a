package app.player.handlers

import android.content.DialogInterface
import android.view.View
import android.widget.EditText

/**
 * Positive button of a text dialog: the trimmed text goes to [callback]; a null answer closes the dialog,
 * any text is shown as the field's error. Mode 3 serves the appcompat dialog, mode 4 the platform one; both
 * are DialogInterfaces.
 */
class DialogButtonListener(
    val mode: Int,
    private val text: EditText,
    private val callback: (String) -> String?,
    private val dialog: DialogInterface,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        text.error = null
        val error = callback(text.text?.toString().orEmpty().trim())
        if (error == null) dialog.dismiss() else text.error = error
    }
}
