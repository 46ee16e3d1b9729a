/*
 * Binds a filter chip layout whose root is itself a TextView, so there is no child lookup. bind
 * checks for null, casts the root, and stores the same object in both fields. inflate loads
 * item_filter_chip, adds it to parent only on request, and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import bitsapk.quavedex.mymedia.R;

public final class ItemFilterChipBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    /**
     * Always the same TextView as rootView, so a change made through label is a change to the root
     * view.
     */
    @NonNull
    public final TextView label;

    public ItemFilterChipBinding(@NonNull TextView rootView, @NonNull TextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFilterChipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFilterChipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_filter_chip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFilterChipBinding bind(@NonNull View rootView) {
        // A null root fails here with the message "rootView", before the cast is attempted.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the inflated root is not a TextView.
        TextView label = (TextView) rootView;

        return new ItemFilterChipBinding(label, label);
    }
}
