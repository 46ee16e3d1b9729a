/*
 * Callback that takes a Boolean "in my list" flag and sets the matching hero icon as the start
 * compound drawable of a TextView, then returns Unit. Each kind value, 0, 1, 2 or any other, runs
 * the same steps.
 */
package app.ui.handlers;

import android.widget.TextView;

import bitsapk.quavedex.mymedia.R;

import callbacks.FallbackAction;

import kotlin.Unit;

public final class MyListIconSetter implements FallbackAction {

    public final int kind;
    public final TextView view;

    public MyListIconSetter(TextView view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override // callbacks.FallbackAction
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // A null or non-Boolean argument throws at the cast or the unboxing.
                boolean isInMyList = ((Boolean) obj).booleanValue();
                int iconRes1;
                // true selects ic_hero_mylist_added and false selects ic_hero_mylist.
                if (isInMyList) {
                    iconRes1 = R.drawable.ic_hero_mylist_added;
                } else {
                    iconRes1 = R.drawable.ic_hero_mylist;
                }
                // The relative variant puts the icon at the start edge, which is the right side in
                // right-to-left layouts. The zeros clear the top, end and bottom drawables, and
                // intrinsic bounds size the icon from its own dimensions.
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes1, 0, 0, 0);
                break;
            case 1:
                boolean isInMyList2 = ((Boolean) obj).booleanValue();
                int iconRes2;
                if (isInMyList2) {
                    iconRes2 = R.drawable.ic_hero_mylist_added;
                } else {
                    iconRes2 = R.drawable.ic_hero_mylist;
                }
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes2, 0, 0, 0);
                break;
            case 2:
                boolean isInMyList3 = ((Boolean) obj).booleanValue();
                int iconRes3;
                if (isInMyList3) {
                    iconRes3 = R.drawable.ic_hero_mylist_added;
                } else {
                    iconRes3 = R.drawable.ic_hero_mylist;
                }
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes3, 0, 0, 0);
                break;
            default:
                boolean isInMyList4 = ((Boolean) obj).booleanValue();
                int iconRes4;
                if (isInMyList4) {
                    iconRes4 = R.drawable.ic_hero_mylist_added;
                } else {
                    iconRes4 = R.drawable.ic_hero_mylist;
                }
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes4, 0, 0, 0);
                break;
        }
        // Returned on every path so a Unit-typed caller always receives a value.
        return Unit.INSTANCE;
    }
}
