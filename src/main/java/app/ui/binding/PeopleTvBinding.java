/*
 * Binds the TV person details layout: name, image, birthday, birthplace and deathday texts with
 * their Group helpers, a filmography grid, and a nested loading binding. inflate creates the
 * layout without attaching, optionally adds it to the parent, and calls bind. bind checks every
 * required child by ID, from the barriers through the labels to the grid, and stops at the first
 * one that is missing. Barriers and label TextViews are checked only for presence and not stored,
 * while the loading include is bound through LayoutIsLoadingTvBinding.bind and kept as a nested
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class PeopleTvBinding implements androidx.viewbinding.ViewBinding {
    public final TextView birthday;

    /**
     * Group constraint helper whose visibility setting applies to every view it references in the
     * layout; the birthplace and deathday groups below follow the same pattern.
     */
    public final Group birthdayGroup;

    public final TextView birthplace;

    public final Group birthplaceGroup;

    public final TextView deathday;

    public final Group deathdayGroup;

    public final VerticalGridView filmography;

    public final ImageView image;

    /**
     * Nested binding for the included loading layout; its views come from the child found under
     * the is_loading ID rather than from this root directly.
     */
    public final LayoutIsLoadingTvBinding loading;

    public final TextView name;

    public final ConstraintLayout root;

    /**
     * Arguments follow the order bind passes them, groups first, then loading, image, the four
     * texts and the grid, which differs from field declaration order; swapping two same-typed
     * TextView arguments would compile yet wire the wrong views.
     */
    public PeopleTvBinding(ConstraintLayout constraintLayout, Group group, Group group2, Group group3, LayoutIsLoadingTvBinding loadingBinding, ImageView imageView, TextView textView, TextView textView2, TextView textView3, TextView textView4, VerticalGridView verticalGridView) {
        this.root = constraintLayout;
        this.birthdayGroup = group;
        this.birthplaceGroup = group2;
        this.deathdayGroup = group3;
        this.loading = loadingBinding;
        this.image = imageView;
        this.birthday = textView;
        this.birthplace = textView2;
        this.deathday = textView3;
        this.name = textView4;
        this.filmography = verticalGridView;
    }

    public static PeopleTvBinding bind(View view) {
        // Lookups run from the barriers through the groups, loading include, image, texts and
        // labels to the grid; resourceName holds the ID of the current lookup so the final
        // exception names the first missing one.
        int resourceName = R.id.b_people_birthday;
        // Barriers are located only to confirm they exist; the binding exposes no field for them.
        if (((Barrier) ViewBindings.findChildViewById(view, R.id.b_people_birthday)) != null) {
            resourceName = R.id.b_people_deathday;
            if (((Barrier) ViewBindings.findChildViewById(view, R.id.b_people_deathday)) != null) {
                resourceName = R.id.barrier1;
                if (((Barrier) ViewBindings.findChildViewById(view, R.id.barrier1)) != null) {
                    resourceName = R.id.g_people_birthday;
                    Group group = ViewBindings.findChildViewById(view, R.id.g_people_birthday);
                    if (group != null) {
                        resourceName = R.id.g_people_birthplace;
                        Group group2 = ViewBindings.findChildViewById(view, R.id.g_people_birthplace);
                        if (group2 != null) {
                            resourceName = R.id.g_people_deathday;
                            Group group3 = ViewBindings.findChildViewById(view, R.id.g_people_deathday);
                            if (group3 != null) {
                                resourceName = R.id.is_loading;
                                View loadingView = ViewBindings.findChildViewById(view, R.id.is_loading);
                                if (loadingView != null) {
                                    // The loading child is bound as soon as it is found, before
                                    // the remaining lookups here, so any failure inside that
                                    // nested bind surfaces ahead of the checks on the image, texts
                                    // and grid.
                                    LayoutIsLoadingTvBinding bind = LayoutIsLoadingTvBinding.bind(loadingView);
                                    resourceName = R.id.iv_people_image;
                                    ImageView imageView = ViewBindings.findChildViewById(view, R.id.iv_people_image);
                                    if (imageView != null) {
                                        resourceName = R.id.tv_people_birthday;
                                        TextView textView = ViewBindings.findChildViewById(view, R.id.tv_people_birthday);
                                        if (textView != null) {
                                            resourceName = R.id.tv_people_birthday_label;
                                            if (((TextView) ViewBindings.findChildViewById(view, R.id.tv_people_birthday_label)) != null) {
                                                resourceName = R.id.tv_people_birthplace;
                                                TextView textView2 = ViewBindings.findChildViewById(view, R.id.tv_people_birthplace);
                                                if (textView2 != null) {
                                                    resourceName = R.id.tv_people_birthplace_label;
                                                    if (((TextView) ViewBindings.findChildViewById(view, R.id.tv_people_birthplace_label)) != null) {
                                                        resourceName = R.id.tv_people_deathday;
                                                        TextView textView3 = ViewBindings.findChildViewById(view, R.id.tv_people_deathday);
                                                        if (textView3 != null) {
                                                            resourceName = R.id.tv_people_deathday_label;
                                                            if (((TextView) ViewBindings.findChildViewById(view, R.id.tv_people_deathday_label)) != null) {
                                                                resourceName = R.id.tv_people_name;
                                                                TextView textView4 = ViewBindings.findChildViewById(view, R.id.tv_people_name);
                                                                if (textView4 != null) {
                                                                    resourceName = R.id.vgv_people_filmography;
                                                                    VerticalGridView verticalGridView = ViewBindings.findChildViewById(view, R.id.vgv_people_filmography);
                                                                    if (verticalGridView != null) {
                                                                        // The root is cast to ConstraintLayout, matching the
                                                                        // type of the root field.
                                                                        return new PeopleTvBinding((ConstraintLayout) view, group, group2, group3, bind, imageView, textView, textView2, textView3, textView4, verticalGridView);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any check above failed; the message carries the full resource name of the
        // ID recorded last.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resourceName)));
    }

    public static PeopleTvBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    public static PeopleTvBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached and added manually only when attachToParent is true; the one-argument
        // overload passes a null parent and false.
        View inflate = layoutInflater.inflate(R.layout.fragment_people_tv, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
