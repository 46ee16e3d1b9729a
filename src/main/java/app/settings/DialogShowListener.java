/*
 * Attaches a DialogButtonListener to the positive button of a dialog once it has been shown,
 * handing it the input field, the callback and the dialog itself. The work is done in onShow
 * because AlertDialog.getButton returns null until the dialog has been shown.
 */
package app.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import app.player.handlers.DialogButtonListener;

public final class DialogShowListener implements DialogInterface.OnShowListener {

	/**
	 * mode 0 requires an appcompat AlertDialog and any other mode an AlertDialog; otherwise onShow throws
	 * ClassCastException.
	 */
	public DialogShowListener(Dialog dialog, final EditText text, kotlin.jvm.functions.Function1 callback, int mode) {

		super();

		this.mode=mode;
		this.dialog=dialog;
		this.text=text;
		this.callback=callback;

	}

	@Override
	public final void onShow(DialogInterface dialogInterface) {

		switch (mode) {

			// getButton(-1) is DialogInterface.BUTTON_POSITIVE; mode 0 passes 3 to
			// DialogButtonListener, and any other mode passes 4.
			case 0:

				((androidx.appcompat.app.AlertDialog) dialog).getButton(-1).setOnClickListener(new DialogButtonListener(3, text, callback, ((androidx.appcompat.app.AlertDialog) dialog)));
				return;

			default:

				((AlertDialog) dialog).getButton(-1).setOnClickListener(new DialogButtonListener(4, text, callback, ((AlertDialog) dialog)));
				return;

		}

	}

	public final int mode;
	public final Dialog dialog;
	public final EditText text;
	public final kotlin.jvm.functions.Function1 callback;
}
