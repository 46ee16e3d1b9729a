/*
 * Installs a PinDialogClickListener on the positive button once the dialog is shown, replacing the
 * default handler so that a rejected PIN does not close the dialog. The dialog, field, fragment,
 * callback and allowEmpty flag are passed through unchanged.
 */
package app.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.preference.PreferenceFragmentCompat;

import com.quavedex.flix.fragments.settings.SettingsMobileFragment;
import com.quavedex.flix.fragments.settings.SettingsTvFragment;

/**
 * mode must fit the arguments. 0 needs an appcompat AlertDialog with a SettingsMobileFragment; any other mode
 * needs an AlertDialog with a SettingsTvFragment. A mismatch throws ClassCastException on show.
 */
public final class PinDialogShowListener implements DialogInterface.OnShowListener {

	public final int mode;
	public final boolean allowEmpty;
	public final Dialog dialog;
	public final EditText text;
	public final PreferenceFragmentCompat fragment;
	public final kotlin.jvm.functions.Function1 callback;

	/**
	 * allowEmpty decides whether a blank PIN may reach callback.
	 */
	public PinDialogShowListener(int mode, Dialog dialog, EditText text, PreferenceFragmentCompat fragment, kotlin.jvm.functions.Function1 callback, boolean allowEmpty) {

		super();

		this.mode=mode;
		this.dialog=dialog;
		this.text=text;
		this.allowEmpty=allowEmpty;
		this.fragment=fragment;
		this.callback=callback;

	}

	@Override
	public final void onShow(DialogInterface dialogInterface) {

		// The click listener gets a fixed mode of 0 or 1 that matches the casts here, so any
		// nonzero mode of this class becomes mode 1 there.
		switch (mode) {

			case 0:

				((androidx.appcompat.app.AlertDialog) dialog).getButton(-1).setOnClickListener(new PinDialogClickListener(0, ((androidx.appcompat.app.AlertDialog) dialog), text, (SettingsMobileFragment) fragment, callback, allowEmpty));

				return;

			default:

				((AlertDialog) dialog).getButton(-1).setOnClickListener(new PinDialogClickListener(1, ((AlertDialog) dialog), text, (SettingsTvFragment) fragment, callback, allowEmpty));

				return;

		}

	}
}
