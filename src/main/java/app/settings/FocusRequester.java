/*
 * Runnable that moves focus to the fragment's focusTarget view; both modes behave the same.
 */
package app.settings;

import android.view.View;

import com.quavedex.flix.fragments.settings.SettingsTvFragment;

public final class FocusRequester implements Runnable {

	public final int mode;
	public final SettingsTvFragment fragment;

	public FocusRequester(SettingsTvFragment fragment, final int mode) {

		super();
		this.mode=mode;
		this.fragment=fragment;

	}

	@Override
	public final void run() {

		switch (mode) {

			case 0: {
				// focusTarget is read when run executes, not when the runnable is built, and a
				// null target is skipped.
				View target = fragment.focusTarget;
				if (target != null) {
					target.requestFocus();
				}
				return;
			}

			default: {
				View target = fragment.focusTarget;
				if (target != null) {
					target.requestFocus();
				}
				return;
			}

		}

	}
}
