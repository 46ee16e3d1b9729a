package app.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import app.player.handlers.DialogButtonListener;

public final class DialogShowListener implements DialogInterface.OnShowListener {

	/**
	 * mode 0 requires an i.k_2 dialog and any other mode an AlertDialog; otherwise onShow throws
	 * ClassCastException.
	 */
	public DialogShowListener(Dialog dialog, final EditText text, s7.l_2 callback, int mode) {

		super();

		this.mode=mode;
		this.dialog=dialog;
		this.text=text;
		this.callback=callback;

	}

	@Override
	public final void onShow(DialogInterface dialogInterface) {

		switch (mode) {

			case 0:

				((i.k_2) dialog).l.i.setOnClickListener(new DialogButtonListener(3, text, callback, ((i.k_2) dialog)));
				return;

			default:

				((AlertDialog) dialog).getButton(-1).setOnClickListener(new DialogButtonListener(4, text, callback, ((AlertDialog) dialog)));
				return;

		}

	}

	public final int mode;
	public final Dialog dialog;
	public final EditText text;
	public final s7.l_2 callback;
}
