/*
 * Wraps the fragment_tv_shows_tv layout: a ConstraintLayout root with four TextViews whose ids
 * begin with btn, a leanback VerticalGridView, and an included loading view. inflate builds the
 * tree and hands the root to bind. bind checks seven ids in order, binds the is_loading subtree
 * through LayoutIsLoadingTvBinding.bind, and either returns the binding or throws with the first
 * missing id's name. ll_filter_bar must exist but is not kept as a field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class FragmentTvShowsTvBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView btnGenre;

    @NonNull
    public final TextView btnPlatform;

    @NonNull
    public final TextView btnSort;

    @NonNull
    public final TextView btnYear;

    /**
     * Unlike the other fields, this is a nested binding over the is_loading view, not a view
     * itself, so its inner views are reached through it.
     */
    @NonNull
    public final LayoutIsLoadingTvBinding loadingState;

    @NonNull
    public final VerticalGridView vgvTvShows;

    public FragmentTvShowsTvBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnGenre, @NonNull TextView btnPlatform, @NonNull TextView btnSort,
            @NonNull TextView btnYear, @NonNull LayoutIsLoadingTvBinding loadingState,
            @NonNull VerticalGridView vgvTvShows) {
        this.rootView = rootView;
        this.btnGenre = btnGenre;
        this.btnPlatform = btnPlatform;
        this.btnSort = btnSort;
        this.btnYear = btnYear;
        this.loadingState = loadingState;
        this.vgvTvShows = vgvTvShows;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTvShowsTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTvShowsTvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the inflated root, which bind requires, is returned; a
        // non-null parent only shapes its layout parameters.
        View root = inflater.inflate(R.layout.fragment_tv_shows_tv, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTvShowsTvBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        // id is set before every lookup, so a break leaves it on the view that failed; a missing
        // btn_sort, for example, stops bind after btn_genre and btn_platform with id equal to
        // R.id.btn_sort.
        missingId: {
            id = R.id.btn_genre;
            TextView btnGenre = ViewBindings.findChildViewById(rootView, R.id.btn_genre);
            if (btnGenre == null) {
                break missingId;
            }

            id = R.id.btn_platform;
            TextView btnPlatform = ViewBindings.findChildViewById(rootView, R.id.btn_platform);
            if (btnPlatform == null) {
                break missingId;
            }

            id = R.id.btn_sort;
            TextView btnSort = ViewBindings.findChildViewById(rootView, R.id.btn_sort);
            if (btnSort == null) {
                break missingId;
            }

            id = R.id.btn_year;
            TextView btnYear = ViewBindings.findChildViewById(rootView, R.id.btn_year);
            if (btnYear == null) {
                break missingId;
            }

            id = R.id.is_loading;
            // Looked up as a plain View because it is only passed on to the nested binding's bind
            // below.
            View isLoading = ViewBindings.findChildViewById(rootView, R.id.is_loading);
            if (isLoading == null) {
                break missingId;
            }
            // The nested bind runs only after is_loading was found; anything it throws propagates
            // out of this bind unchanged.
            LayoutIsLoadingTvBinding loadingState = LayoutIsLoadingTvBinding.bind(isLoading);

            // The filter bar must be present for bind to succeed, but the reference is discarded.
            id = R.id.ll_filter_bar;
            LinearLayout llFilterBar = ViewBindings.findChildViewById(rootView, R.id.ll_filter_bar);
            if (llFilterBar == null) {
                break missingId;
            }

            id = R.id.vgv_tv_shows;
            VerticalGridView vgvTvShows = ViewBindings.findChildViewById(rootView, R.id.vgv_tv_shows);
            if (vgvTvShows == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeed; the cast to ConstraintLayout throws
            // ClassCastException for any other root type.
            return new FragmentTvShowsTvBinding((ConstraintLayout) rootView, btnGenre,
                    btnPlatform, btnSort, btnYear, loadingState, vgvTvShows);
        }
        // The resource name makes the error say which view was missing; an id unknown to these
        // resources makes getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
