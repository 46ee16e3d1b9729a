/*
 * Runs one TV settings action chosen by mode: 0 and 2 open the system document picker for a JSON
 * or a zip backup, 1 and 3 go straight to the matching local fallback import, 4 lifts a parental
 * lockout, 5 clears the admin PIN, and any other mode opens the admin PIN dialog. Each branch
 * returns Unit.
 */
package app.settings;

import android.content.ActivityNotFoundException;
import android.util.Log;
import android.widget.Toast;

import bitsapk.quavedex.mymedia.R;

import com.quavedex.flix.fragments.settings.SettingsTvFragment;
import com.quavedex.flix.utils.AppSetting;
import app.regex.AppActionLambda;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class SettingsActionRunner implements kotlin.jvm.functions.Function0 {

	public final SettingsTvFragment fragment;

	public SettingsActionRunner(final SettingsTvFragment fragment, int mode) {

		super();
		this.mode=mode;
		this.fragment=fragment;

	}

	@Override
	public final Object invoke() {
		SettingsTvFragment fragment = this.fragment;

		switch (mode) {
			case 0:

				// launch throws ActivityNotFoundException when no app can handle the picker
				// request; the catch logs it, shows a long toast (duration 1 is Toast.LENGTH_LONG)
				// and falls back to importJsonFallback.
				try {
					fragment.jsonPicker.launch(new String[]{"application/json"});
				} catch (ActivityNotFoundException e) {
					Log.w("BackupImportTV", "No document picker available, using local fallback", e);
					Toast.makeText(fragment.requireContext(), fragment.getString(R.string.backup_picker_unavailable), 1).show();
					fragment.importJsonFallback();
				}

				return Unit.INSTANCE;
			case 1:

				fragment.importJsonFallback();

				return Unit.INSTANCE;
			case 2:

				try {
					// The zip backup follows the same picker-or-fallback pattern and ends in
					// importZipFallback.
					fragment.zipPicker.launch(new String[]{"application/zip"});
				} catch (ActivityNotFoundException e) {
					Log.w("BackupImportTV", "No document picker available for DB zip, using local fallback", e);
					Toast.makeText(fragment.requireContext(), fragment.getString(R.string.backup_picker_unavailable), 1).show();
					fragment.importZipFallback();
				}

				return Unit.INSTANCE;
			case 3:

				fragment.importZipFallback();

				return Unit.INSTANCE;
			case 4:
				// All three lockout settings are reset before the toast and refresh, so
				// refreshParentalState sees the unlocked state.
				AppSetting.PARENTAL_CONTROL_FAILED_ATTEMPTS.set(0);
				AppSetting.PARENTAL_CONTROL_LOCKED_UNTIL.setLong(0L);
				AppSetting.PARENTAL_CONTROL_HARD_LOCKED.set(Boolean.FALSE);

				SettingsTvFragment unlockFragment = fragment;
				Toast.makeText(unlockFragment.requireContext(), unlockFragment.getString(R.string.settings_parental_unlocked), Toast.LENGTH_SHORT).show();
				unlockFragment.refreshParentalState();

				return Unit.INSTANCE;
			case 5:
				// The admin PIN becomes an empty string, which the blank test in the default
				// branch treats as unset.
				AppSetting.PARENTAL_CONTROL_ADMIN_PIN.set(StringsKt.trim("").toString());
				SettingsTvFragment removeAdminFragment = fragment;
				Toast.makeText(removeAdminFragment.requireContext(), removeAdminFragment.getString(R.string.settings_parental_admin_pin_removed), Toast.LENGTH_SHORT).show();
				removeAdminFragment.refreshParentalState();

				return Unit.INSTANCE;
			default:
				String adminPin = AppSetting.PARENTAL_CONTROL_ADMIN_PIN.get();
				// Holds the dialog's message resource: a blank or null admin PIN gives the set-new
				// message, and any other value the change message.
				int adminTitleRes = StringsKt.isBlank(adminPin == null ? "" : adminPin) ? R.string.settings_parental_set_new_admin_pin_message : R.string.settings_parental_change_admin_pin_message;

				String currentAdminPin = AppSetting.PARENTAL_CONTROL_ADMIN_PIN.get();
				boolean hasPin = !StringsKt.isBlank(currentAdminPin != null ? currentAdminPin : "");

				SettingsTvFragment adminPinFragment = fragment;
				adminPinFragment.showPinDialog(R.string.settings_parental_admin_pin_title, adminTitleRes, hasPin, (kotlin.jvm.functions.Function1) new AppActionLambda(adminPinFragment, 16));

				return Unit.INSTANCE;
		}

	}

	public final int mode;
}
