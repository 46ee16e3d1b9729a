/*
 * Holds direct references to the seven required child views of the item_movie_mobile layout and to
 * its root ConstraintLayout. Both inflate overloads end in bind, which looks the ids up in a fixed
 * order and either builds the binding or throws, naming the first id it could not find. The
 * constructor only stores what it is given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class MovieItemMobileBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ImageView ivMovieLogo;

    public final ImageView ivMoviePoster;

    public final ProgressBar pbMovieProgress;

    public final TextView tvMovieQuality;

    public final TextView tvMovieReleasedYear;

    public final TextView tvMovieTitle;

    public final View vCardScrim;

    /**
     * Stores the references without checking them; only instances built by bind are known to have
     * no null fields.
     */
    public MovieItemMobileBinding(ConstraintLayout rootView,
            ImageView ivMovieLogo, ImageView ivMoviePoster,
            ProgressBar pbMovieProgress, TextView tvMovieQuality,
            TextView tvMovieReleasedYear, TextView tvMovieTitle,
            View vCardScrim) {
        this.root = rootView;
        this.ivMovieLogo = ivMovieLogo;
        this.ivMoviePoster = ivMoviePoster;
        this.pbMovieProgress = pbMovieProgress;
        this.tvMovieQuality = tvMovieQuality;
        this.tvMovieReleasedYear = tvMovieReleasedYear;
        this.tvMovieTitle = tvMovieTitle;
        this.vCardScrim = vCardScrim;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static MovieItemMobileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MovieItemMobileBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root rather than the parent;
        // passing parent still lets the root's layout params be built for that parent type.
        View root = inflater.inflate(R.layout.item_movie_mobile, parent, false);
        if (attachToParent) {
            // This happens before bind, so the view stays attached even if bind then throws; a
            // true flag with a null parent fails on this call.
            parent.addView(root);
        }
        return bind(root);
    }

    public static MovieItemMobileBinding bind(View rootView) {
        int id;
        // A failed lookup records its id and breaks out of this labeled block, which skips the
        // return, so control reaches the throw below.
        missingId: {
            ImageView ivMovieLogo = ViewBindings.findChildViewById(rootView, R.id.iv_movie_logo);
            if (ivMovieLogo == null) {
                // The first missing id in check order is the one reported: with both
                // iv_movie_poster and tv_movie_title absent, the message names iv_movie_poster.
                id = R.id.iv_movie_logo;
                break missingId;
            }

            ImageView ivMoviePoster = ViewBindings.findChildViewById(rootView, R.id.iv_movie_poster);
            if (ivMoviePoster == null) {
                id = R.id.iv_movie_poster;
                break missingId;
            }

            ProgressBar pbMovieProgress = ViewBindings.findChildViewById(rootView, R.id.pb_movie_progress);
            if (pbMovieProgress == null) {
                id = R.id.pb_movie_progress;
                break missingId;
            }

            TextView tvMovieQuality = ViewBindings.findChildViewById(rootView, R.id.tv_movie_quality);
            if (tvMovieQuality == null) {
                id = R.id.tv_movie_quality;
                break missingId;
            }

            TextView tvMovieReleasedYear = ViewBindings.findChildViewById(rootView, R.id.tv_movie_released_year);
            if (tvMovieReleasedYear == null) {
                id = R.id.tv_movie_released_year;
                break missingId;
            }

            TextView tvMovieTitle = ViewBindings.findChildViewById(rootView, R.id.tv_movie_title);
            if (tvMovieTitle == null) {
                id = R.id.tv_movie_title;
                break missingId;
            }

            View vCardScrim = ViewBindings.findChildViewById(rootView, R.id.v_card_scrim);
            if (vCardScrim == null) {
                id = R.id.v_card_scrim;
                break missingId;
            }

            // Reached only after all seven lookups succeed; a root that is not a ConstraintLayout
            // throws ClassCastException here, not the missing-view error.
            return new MovieItemMobileBinding((ConstraintLayout) rootView, ivMovieLogo,
                    ivMoviePoster, pbMovieProgress, tvMovieQuality, tvMovieReleasedYear, tvMovieTitle,
                    vCardScrim);
        }
        // getResourceName returns the package:type/entry form, so the message ends in something
        // like id/v_card_scrim instead of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
