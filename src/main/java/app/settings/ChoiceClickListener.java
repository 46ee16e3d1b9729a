package app.settings;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * which indexes options, and an out-of-range value throws IndexOutOfBoundsException. Each element
 * is cast to Pair and its second to Function0, then invoked. Every mode does the same.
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
				((kotlin.jvm.functions.Function0) ((kotlin.Pair) options.get(which)).getSecond()).invoke();
				return;
			case 1:
				((kotlin.jvm.functions.Function0) ((kotlin.Pair) options.get(which)).getSecond()).invoke();
				return;
			case 2:
				((kotlin.jvm.functions.Function0) ((kotlin.Pair) options.get(which)).getSecond()).invoke();
				return;
			default:
				((kotlin.jvm.functions.Function0) ((kotlin.Pair) options.get(which)).getSecond()).invoke();
				return;
		}
	}

	public final int mode;
	public final ArrayList options;
}
