/*
 * Binds the mobile movie screen: a banner image, a movie list, and an included loading section.
 * bind finds the loading section's root first and binds it through IsLoadingMobileBinding.bind. It
 * then finds the banner and the list, and wraps them all with the ConstraintLayout root. Callers
 * reach the loading controls through the nested isLoading binding rather than through direct
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class FragmentMovieMobileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A nested binding, not a View, so the loading section's own children are reached through it.
     */
    @NonNull
    public final IsLoadingMobileBinding isLoading;

    @NonNull
    public final ImageView movieBanner;

    @NonNull
    public final RecyclerView movieList;

    public FragmentMovieMobileBinding(@NonNull ConstraintLayout rootView,
            @NonNull IsLoadingMobileBinding isLoading, @NonNull ImageView movieBanner,
            @NonNull RecyclerView movieList) {
        this.rootView = rootView;
        this.isLoading = isLoading;
        this.movieBanner = movieBanner;
        this.movieList = movieList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMovieMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMovieMobileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflate path always ends in bind, so the same lookups apply whether the view comes
        // from here or from an existing tree passed to bind.
        View root = inflater.inflate(R.layout.fragment_movie_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMovieMobileBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in order: loading section, banner, then list. The first one found
        // missing decides the ID in the message, and later views are not searched.
        missingId: {
            id = R.id.is_loading;
            View isLoading = ViewBindings.findChildViewById(rootView, id);
            if (isLoading == null) {
                break missingId;
            }
            // Runs before the banner lookup. Any failure raised inside the nested bind surfaces
            // first, even if the banner or the list is also missing.
            IsLoadingMobileBinding binding_isLoading = IsLoadingMobileBinding.bind(isLoading);

            id = R.id.iv_movie_banner;
            ImageView movieBanner = ViewBindings.findChildViewById(rootView, id);
            if (movieBanner == null) {
                break missingId;
            }

            id = R.id.rv_movie;
            RecyclerView movieList = ViewBindings.findChildViewById(rootView, id);
            if (movieList == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout, and throws
            // ClassCastException otherwise.
            return new FragmentMovieMobileBinding((ConstraintLayout) rootView, binding_isLoading,
                    movieBanner, movieList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
