/*
 * Handles the parental PIN on the mobile settings screen: mode 0 opens the PIN dialog, with a
 * message that depends on whether a PIN is stored, and mode 1 removes the PIN together with its
 * age limit and lockout state. The mode comes from which constructor is called, not from an
 * argument.
 */
package app.settings;

import android.widget.Toast;

import androidx.preference.ListPreference;

import app.support.PreferenceLambda;

import bitsapk.quavedex.mymedia.R;

import com.quavedex.flix.fragments.settings.SettingsMobileFragment;
import com.quavedex.flix.utils.AppSetting;
import com.quavedex.flix.utils.ProviderRefresher;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class MobilePinPreferenceAction implements kotlin.jvm.functions.Function0 {

	/**
	 * ListPreference first selects mode 1, the removal path.
	 */
	public MobilePinPreferenceAction(final ListPreference prefSelectTvDb, SettingsMobileFragment fragment) {
		this.mode = 1;
		this.prefSelectTvDb = prefSelectTvDb;
		this.fragment = fragment;
	}

	/**
	 * Fragment first selects mode 0, the PIN dialog path.
	 */
	public MobilePinPreferenceAction(SettingsMobileFragment fragment, final ListPreference prefSelectTvDb) {
		this.mode = 0;
		this.fragment = fragment;
		this.prefSelectTvDb = prefSelectTvDb;
	}

	public final int mode;
	public final ListPreference prefSelectTvDb;
	public final SettingsMobileFragment fragment;

	@Override
	public final Object invoke() {
		switch (mode) {

			case 0:
				AppSetting pinSetting = AppSetting.PARENTAL_CONTROL_PIN;
				String currentPin = pinSetting.get();
				// null counts as blank, so no stored PIN gives the set-new message.
				int messageRes = StringsKt.isBlank(currentPin == null ? "" : currentPin) ? R.string.settings_parental_set_new_pin_message : R.string.settings_parental_change_pin_message;

				String storedPin = pinSetting.get();
				boolean hasPin = !StringsKt.isBlank(storedPin != null ? storedPin : "");

				fragment.showPinDialog(R.string.settings_parental_pin_title, messageRes, hasPin, new PreferenceLambda(prefSelectTvDb, fragment, 18));
				break;
			default:
				AppSetting.PARENTAL_CONTROL_PIN.set(StringsKt.trim("").toString());
				// Removal also resets the maximum age and clears the list preference's value,
				// skipping it when the preference is null.
				AppSetting.PARENTAL_CONTROL_MAX_AGE.reset();
				ListPreference preference = prefSelectTvDb;
				if (preference != null) {
					preference.setValue("");
				}

				AppSetting.PARENTAL_CONTROL_FAILED_ATTEMPTS.set(0);
				AppSetting.PARENTAL_CONTROL_LOCKED_UNTIL.setLong(0L);
				AppSetting.PARENTAL_CONTROL_HARD_LOCKED.set(Boolean.FALSE);

				SettingsMobileFragment mobileFragment = fragment;
				Toast.makeText(mobileFragment.requireContext(), mobileFragment.getString(R.string.settings_parental_pin_removed), Toast.LENGTH_SHORT).show();
				// Providers are refreshed only after every setting above has been written.
				ProviderRefresher.refresh();
				mobileFragment.refreshParentalState();
				break;
		}

		return Unit.INSTANCE;
	}
}
