/*
 * Runs one of three parental-control actions for the mobile settings screen, chosen by mode: 0
 * clears the admin PIN, 1 opens the admin PIN dialog, and any other mode lifts a lockout. The
 * branches that change settings write them first, then show a toast and call refreshParentalState
 * so the screen shows the new values.
 */
package app.settings;

import android.widget.Toast;

import bitsapk.quavedex.mymedia.R;

import com.quavedex.flix.fragments.settings.SettingsMobileFragment;
import com.quavedex.flix.utils.AppSetting;
import app.regex.AppActionLambda;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class MobileParentalAction implements kotlin.jvm.functions.Function0 {

	@Override
	public final Object invoke() {
		switch (mode) {
			case 0:
				// The admin PIN is stored as an empty string, which the blank checks in mode 1
				// treat as no PIN.
				AppSetting.PARENTAL_CONTROL_ADMIN_PIN.set(StringsKt.trim("").toString());

				SettingsMobileFragment removeFragment = fragment;
				Toast.makeText(removeFragment.requireContext(), removeFragment.getString(R.string.settings_parental_admin_pin_removed), Toast.LENGTH_SHORT).show();
				removeFragment.refreshParentalState();
				break;
			case 1:
				AppSetting adminPinSetting = AppSetting.PARENTAL_CONTROL_ADMIN_PIN;
				String currentAdminPin = adminPinSetting.get();

				// A missing or blank PIN picks the set-new message, e.g. null or " " gives set-new
				// and "1234" gives change.
				int messageRes = StringsKt.isBlank(currentAdminPin == null ? "" : currentAdminPin) ? R.string.settings_parental_set_new_admin_pin_message : R.string.settings_parental_change_admin_pin_message;

				String storedAdminPin = adminPinSetting.get();
				boolean hasAdminPin = !StringsKt.isBlank(storedAdminPin != null ? storedAdminPin : "");
				SettingsMobileFragment mobileFragment4 = fragment;
				mobileFragment4.showPinDialog(R.string.settings_parental_admin_pin_title, messageRes, hasAdminPin, (kotlin.jvm.functions.Function1) new AppActionLambda(mobileFragment4, 15));
				break;
			default:
				// Unlocking resets all three lockout settings: failed attempts to 0, locked-until
				// to 0 and hard lock to false.
				AppSetting.PARENTAL_CONTROL_FAILED_ATTEMPTS.set(0);
				AppSetting.PARENTAL_CONTROL_LOCKED_UNTIL.setLong(0L);
				AppSetting.PARENTAL_CONTROL_HARD_LOCKED.set(Boolean.FALSE);

				SettingsMobileFragment unlockFragment = fragment;
				Toast.makeText(unlockFragment.requireContext(), unlockFragment.getString(R.string.settings_parental_unlocked), Toast.LENGTH_SHORT).show();
				unlockFragment.refreshParentalState();
				break;
		}

		return Unit.INSTANCE;
	}

	public MobileParentalAction(SettingsMobileFragment fragment, int zip) {
		super();
		this.mode=zip;
		this.fragment=fragment;
	}

	public final int mode;
	public final SettingsMobileFragment fragment;
}
