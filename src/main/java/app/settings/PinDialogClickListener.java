/*
 * Validates the PIN typed into a dialog when its positive button is clicked: the trimmed text is
 * checked for blankness and passed to callback, and the dialog is dismissed only when callback
 * returns null. Any returned string is shown as the field's error and the field is cleared, so the
 * dialog stays open for another try. Mode 0 expects a SettingsMobileFragment and an appcompat
 * AlertDialog, and any other mode a SettingsTvFragment and a platform AlertDialog; a mismatch
 * throws ClassCastException.
 */
package app.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceFragmentCompat;

import bitsapk.quavedex.mymedia.R;

import com.quavedex.flix.fragments.settings.SettingsMobileFragment;
import com.quavedex.flix.fragments.settings.SettingsTvFragment;
import kotlin.text.StringsKt;

public final class PinDialogClickListener implements View.OnClickListener {

	public final int mode;
	public final boolean allowEmpty;
	public final Dialog dialog;
	public final EditText text;
	public final PreferenceFragmentCompat fragment;
	public final kotlin.jvm.functions.Function1 callback;

	public PinDialogClickListener(int mode, Dialog dialog, EditText text, PreferenceFragmentCompat fragment, kotlin.jvm.functions.Function1 callback, boolean allowEmpty) {

		super();

		this.mode=mode;
		this.text=text;
		this.allowEmpty=allowEmpty;
		this.fragment=fragment;
		this.callback=callback;
		this.dialog=dialog;

	}

	@Override
	public final void onClick(View view) {

		switch (mode) {

			case 0: {
				EditText input = text;
				// Clears an error left by a previous attempt before validating again.
				input.setError(null);

				String value;
				label58:
				{
					Editable editable = input.getText();
					if (editable != null) {
						value = editable.toString();
						if (value != null) {
							// Surrounding whitespace is dropped, e.g. " 1234 " becomes "1234"; a
							// null editable ends up as "" below.
							value = StringsKt.trim(value).toString();
							break label58;
						}
					}

					value = null;
				}

				if (value == null) {
					value = "";
				}

				// A blank entry is rejected without calling callback unless allowEmpty is set;
				// with allowEmpty the empty string reaches callback.
				if (StringsKt.isBlank(value) && !allowEmpty) {
					input.setText("");
					input.setError(((SettingsMobileFragment) fragment).getString(R.string.settings_parental_pin_too_short));
					input.requestFocus();
				} else {
					// callback returns null on success, or an error message to display.
					String error = (String) callback.invoke(value);
					if (error == null) {
						((androidx.appcompat.app.AlertDialog) dialog).dismiss();
					} else {
						input.setText("");
						input.setError(error);
						input.requestFocus();
					}
				}
				return;
			}

			default: {
				EditText input = text;
				input.setError(null);

				String value;
				label58:
				{
					Editable editable = input.getText();
					if (editable != null) {
						value = editable.toString();
						if (value != null) {
							value = StringsKt.trim(value).toString();
							break label58;
						}
					}

					value = null;
				}

				if (value == null) {
					value = "";
				}

				if (StringsKt.isBlank(value) && !allowEmpty) {
					input.setText("");
					input.setError(((SettingsTvFragment) fragment).getString(R.string.settings_parental_pin_too_short));
					input.requestFocus();
				} else {
					String error = (String) callback.invoke(value);
					if (error == null) {
						((AlertDialog) dialog).dismiss();
					} else {
						input.setText("");
						input.setError(error);
						input.requestFocus();
					}
				}
				return;
			}

		}

	}
}
