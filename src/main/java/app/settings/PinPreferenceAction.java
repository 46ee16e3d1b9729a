/*
 * Handles the parental PIN on the TV settings screen: mode 0 opens the PIN dialog, and mode 1
 * removes the PIN together with its age limit and lockout state. Which constructor is called sets
 * the mode.
 */
package app.settings;

import android.widget.Toast;

import androidx.preference.ListPreference;

import app.support.PreferenceLambda;

import bitsapk.quavedex.mymedia.R;

import com.quavedex.flix.fragments.settings.SettingsTvFragment;
import com.quavedex.flix.utils.AppSetting;
import com.quavedex.flix.utils.ProviderRefresher;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class PinPreferenceAction implements kotlin.jvm.functions.Function0 {

	public final int mode;
	public final ListPreference prefSelectTvDb;
	public final SettingsTvFragment fragment;

	/**
	 * ListPreference first selects mode 1, the removal path.
	 */
	public PinPreferenceAction(final ListPreference prefSelectTvDb, SettingsTvFragment fragment) {
		mode=1;
		this.prefSelectTvDb=prefSelectTvDb;
		this.fragment=fragment;
	}

	/**
	 * Fragment first selects mode 0, the PIN dialog path.
	 */
	public PinPreferenceAction(SettingsTvFragment fragment, final ListPreference prefSelectTvDb) {
		mode=0;
		this.fragment=fragment;
		this.prefSelectTvDb=prefSelectTvDb;
	}

	@Override
	public final Object invoke() {
		switch (mode) {
			case 0:
				AppSetting pinSetting = AppSetting.PARENTAL_CONTROL_PIN;
				String currentPin = pinSetting.get();
				// The message depends on whether a PIN is stored: null or blank gives set-new,
				// e.g. "4321" gives change; hasPin below repeats the same test for showPinDialog.
				int messageRes = StringsKt.isBlank(currentPin == null ? "" : currentPin) ? R.string.settings_parental_set_new_pin_message : R.string.settings_parental_change_pin_message;

				String storedPin = pinSetting.get();
				boolean hasPin = !StringsKt.isBlank(storedPin != null ? storedPin : "");

				fragment.showPinDialog(R.string.settings_parental_pin_title, messageRes, hasPin, new PreferenceLambda(prefSelectTvDb, fragment, 19));
				break;
			default:
				AppSetting.PARENTAL_CONTROL_PIN.set(StringsKt.trim("").toString());
				AppSetting.PARENTAL_CONTROL_MAX_AGE.reset();
				ListPreference preference = prefSelectTvDb;
				// A null preference is skipped; otherwise its selection is cleared to match the
				// reset maximum age.
				if (preference != null) {
					preference.setValue("");
				}

				AppSetting.PARENTAL_CONTROL_FAILED_ATTEMPTS.set(0);
				AppSetting.PARENTAL_CONTROL_LOCKED_UNTIL.setLong(0L);
				AppSetting.PARENTAL_CONTROL_HARD_LOCKED.set(Boolean.FALSE);

				SettingsTvFragment tvFragment = fragment;
				Toast.makeText(tvFragment.requireContext(), tvFragment.getString(R.string.settings_parental_pin_removed), Toast.LENGTH_SHORT).show();
				// Providers are refreshed only after the PIN, age and lockout settings have all
				// been written, and then the screen re-reads its parental state.
				ProviderRefresher.refresh();
				tvFragment.refreshParentalState();
				break;
		}

		return Unit.INSTANCE;
	}
}
