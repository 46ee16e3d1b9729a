package app.settings;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * which indexes options, and an out-of-range value throws IndexOutOfBoundsException. Each element
 * is cast to e7.j and its h to s7.a_2, then invoked. Every mode does the same.
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {

	public ChoiceClickListener(ArrayList options, int mode) {
		super();
		this.mode=mode;
		this.options=options;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (mode) {
			case 0:
				((s7.a_2) ((e7.j) options.get(which)).h).invoke();
				return;
			case 1:
				((s7.a_2) ((e7.j) options.get(which)).h).invoke();
				return;
			case 2:
				((s7.a_2) ((e7.j) options.get(which)).h).invoke();
				return;
			default:
				((s7.a_2) ((e7.j) options.get(which)).h).invoke();
				return;
		}
	}

	public final int mode;
	public final ArrayList options;
}
