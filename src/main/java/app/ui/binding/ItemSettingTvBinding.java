/*
 * Gives typed access to the item_setting_tv layout: a ConstraintLayout root with three ImageViews,
 * two TextViews and a plain View. inflate builds the tree and forwards the root to bind. bind
 * checks eight ids in a fixed order and either returns the binding or throws with the resource
 * name of the first id missing. barrier1 and barrier2 count toward those eight but get no fields,
 * so six child references are kept alongside the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

/**
 * Because it implements ViewBinding, getRoot returns the ConstraintLayout that bind received.
 */
public final class ItemSettingTvBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivSettingEnter;

    @NonNull
    public final ImageView ivSettingIcon;

    @NonNull
    public final ImageView ivSettingIsSelected;

    @NonNull
    public final TextView tvSettingMainText;

    @NonNull
    public final TextView tvSettingSubText;

    /**
     * A plain View, so callers get only View methods from this field.
     */
    @NonNull
    public final View vSettingColor;

    /**
     * The references are kept as passed, with no null check; the guarantee that each one exists
     * comes from bind.
     */
    public ItemSettingTvBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivSettingEnter, @NonNull ImageView ivSettingIcon,
            @NonNull ImageView ivSettingIsSelected, @NonNull TextView tvSettingMainText,
            @NonNull TextView tvSettingSubText, @NonNull View vSettingColor) {
        this.rootView = rootView;
        this.ivSettingEnter = ivSettingEnter;
        this.ivSettingIcon = ivSettingIcon;
        this.ivSettingIsSelected = ivSettingIsSelected;
        this.tvSettingMainText = tvSettingMainText;
        this.tvSettingSubText = tvSettingSubText;
        this.vSettingColor = vSettingColor;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingTvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the call returns the layout root that bind needs. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.item_setting_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingTvBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        // id is assigned before every lookup, so after a break it names the failed view. If only
        // tv_setting_sub_text is missing, the error names it and v_setting_color is never looked
        // up.
        missingId: {
            id = R.id.barrier1;
            // A single local serves both barrier checks; only the null test matters, and the
            // references are dropped afterwards.
            Barrier barrier;
            barrier = (Barrier) ViewBindings.findChildViewById(rootView, R.id.barrier1);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.barrier2;
            // A missing barrier2 breaks with id already set to R.id.barrier2, even though barrier1
            // was found.
            barrier = (Barrier) ViewBindings.findChildViewById(rootView, R.id.barrier2);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.iv_setting_enter;
            ImageView ivSettingEnter = ViewBindings.findChildViewById(rootView, R.id.iv_setting_enter);
            if (ivSettingEnter == null) {
                break missingId;
            }

            id = R.id.iv_setting_icon;
            ImageView ivSettingIcon = ViewBindings.findChildViewById(rootView, R.id.iv_setting_icon);
            if (ivSettingIcon == null) {
                break missingId;
            }

            id = R.id.iv_setting_is_selected;
            ImageView ivSettingIsSelected = ViewBindings.findChildViewById(rootView, R.id.iv_setting_is_selected);
            if (ivSettingIsSelected == null) {
                break missingId;
            }

            id = R.id.tv_setting_main_text;
            TextView tvSettingMainText = ViewBindings.findChildViewById(rootView, R.id.tv_setting_main_text);
            if (tvSettingMainText == null) {
                break missingId;
            }

            id = R.id.tv_setting_sub_text;
            TextView tvSettingSubText = ViewBindings.findChildViewById(rootView, R.id.tv_setting_sub_text);
            if (tvSettingSubText == null) {
                break missingId;
            }

            id = R.id.v_setting_color;
            View vSettingColor = ViewBindings.findChildViewById(rootView, R.id.v_setting_color);
            if (vSettingColor == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned a view; the cast throws
            // ClassCastException for a root of another type.
            return new ItemSettingTvBinding((ConstraintLayout) rootView, ivSettingEnter, ivSettingIcon,
                    ivSettingIsSelected, tvSettingMainText, tvSettingSubText, vSettingColor);
        }
        // The id is turned into its resource name for the message; an id these resources do not
        // know makes getResourceName throw Resources.NotFoundException first.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is reported as a NullPointerException at bind time, so the public fields are
        // never left null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
