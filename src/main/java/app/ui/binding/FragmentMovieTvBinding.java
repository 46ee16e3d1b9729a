/*
 * Binds the TV movie screen, using a leanback VerticalGridView for the movie list and
 * LayoutIsLoadingTvBinding for the included loading section. bind first resolves the view under
 * R.id.is_loading and binds it as a nested binding. It then finds the banner and the grid. The
 * whole chain fails with a NullPointerException naming the first view it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class FragmentMovieTvBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Gives access to the loading section's buttons, retry group and progress view, all checked
     * when this binding was made.
     */
    @NonNull
    public final LayoutIsLoadingTvBinding isLoading;

    @NonNull
    public final ImageView movieBanner;

    @NonNull
    public final VerticalGridView movieList;

    public FragmentMovieTvBinding(@NonNull ConstraintLayout rootView,
            @NonNull LayoutIsLoadingTvBinding isLoading, @NonNull ImageView movieBanner,
            @NonNull VerticalGridView movieList) {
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
    public static FragmentMovieTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMovieTvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent.addView needs a non-null parent. With false, the view
        // is returned detached, ready to be placed by the caller.
        View root = inflater.inflate(R.layout.fragment_movie_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMovieTvBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.is_loading;
            View isLoading = ViewBindings.findChildViewById(rootView, id);
            if (isLoading == null) {
                break missingId;
            }
            // LayoutIsLoadingTvBinding.bind itself requires six child views. If any is missing, it
            // throws with that child's name before this method checks the banner or the grid.
            LayoutIsLoadingTvBinding binding_isLoading = LayoutIsLoadingTvBinding.bind(isLoading);

            id = R.id.iv_movie_banner;
            ImageView movieBanner = ViewBindings.findChildViewById(rootView, id);
            if (movieBanner == null) {
                break missingId;
            }

            // The TV list uses R.id.vgv_movie, an ID distinct from the mobile layout's rv_movie,
            // together with a VerticalGridView type.
            id = R.id.vgv_movie;
            VerticalGridView movieList = ViewBindings.findChildViewById(rootView, id);
            if (movieList == null) {
                break missingId;
            }

            // Throws ClassCastException if the root of the layout is not a ConstraintLayout.
            return new FragmentMovieTvBinding((ConstraintLayout) rootView, binding_isLoading,
                    movieBanner, movieList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
