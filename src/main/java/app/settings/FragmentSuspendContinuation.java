/*
 * Continuation for a suspending call in SettingsTvFragment: on resume it stores the result, sets
 * the top bit of label and calls fragment.resumeState(0, this, null) again, passing itself.
 */
package app.settings;

import com.quavedex.flix.fragments.settings.SettingsTvFragment;

import kotlin.coroutines.Continuation;

public final class FragmentSuspendContinuation extends k7.c_2 {

	public FragmentSuspendContinuation(SettingsTvFragment fragment, Continuation continuation) {
		super(continuation);
		this.fragment=fragment;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result=result;
		this.label |= Integer.MIN_VALUE;
		return fragment.resumeState(0, this, null);
	}

	public int label;

	public final SettingsTvFragment fragment;
	public Object result;
}
