/*
 * Binds the item_movie_tv layout: eight required child views, held as final fields beside the root
 * ConstraintLayout. These are the poster, logo, text and progress views plus a focus border. The
 * inflate overloads create the view tree and hand it to bind, which checks each id in turn and
 * throws for the first absent one, so a returned binding has every field set.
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

public final class MovieItemTvBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ImageView ivMovieLogo;

    public final ImageView ivMoviePoster;

    public final ProgressBar pbMovieProgress;

    public final TextView tvMovieQuality;

    public final TextView tvMovieReleasedYear;

    public final TextView tvMovieTitle;

    public final View vCardScrim;

    public final View vMovieFocusBorder;

    /**
     * Takes the views as given, with no null checks; bind calls it only with views it has already
     * found.
     */
    public MovieItemTvBinding(ConstraintLayout rootView, ImageView ivMovieLogo,
            ImageView ivMoviePoster, ProgressBar pbMovieProgress,
            TextView tvMovieQuality, TextView tvMovieReleasedYear,
            TextView tvMovieTitle, View vCardScrim,
            View vMovieFocusBorder) {
        this.root = rootView;
        this.ivMovieLogo = ivMovieLogo;
        this.ivMoviePoster = ivMoviePoster;
        this.pbMovieProgress = pbMovieProgress;
        this.tvMovieQuality = tvMovieQuality;
        this.tvMovieReleasedYear = tvMovieReleasedYear;
        this.tvMovieTitle = tvMovieTitle;
        this.vCardScrim = vCardScrim;
        this.vMovieFocusBorder = vMovieFocusBorder;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static MovieItemTvBinding inflate(LayoutInflater inflater) {
        // Null parent and no attaching: the root's layout_ attributes have nothing to resolve
        // against, so a later addView gives it default params.
        return inflate(inflater, null, false);
    }

    public static MovieItemTvBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the item root itself, which is
        // what bind needs; the parent only informs the layout params.
        View root = inflater.inflate(R.layout.item_movie_tv, parent, false);
        if (attachToParent) {
            // The manual attach happens before bind runs, so a bind failure leaves the view
            // already inside parent; a null parent with the flag set fails here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static MovieItemTvBinding bind(View rootView) {
        int id;
        // Any failed lookup sets id and breaks from this block; the return at its end runs only
        // when none failed.
        missingId: {
            // The lookup result is cast to the variable's type on assignment, so a view with the
            // right id but another class throws ClassCastException instead of the missing-view
            // error.
            ImageView ivMovieLogo = ViewBindings.findChildViewById(rootView, R.id.iv_movie_logo);
            if (ivMovieLogo == null) {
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

            // This is the last id checked, so it is reported only when all seven earlier views
            // were found.
            View vMovieFocusBorder = ViewBindings.findChildViewById(rootView, R.id.v_movie_focus_border);
            if (vMovieFocusBorder == null) {
                id = R.id.v_movie_focus_border;
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new MovieItemTvBinding((ConstraintLayout) rootView, ivMovieLogo, ivMoviePoster,
                    pbMovieProgress, tvMovieQuality, tvMovieReleasedYear, tvMovieTitle, vCardScrim,
                    vMovieFocusBorder);
        }
        // Resolves the recorded id to its resource name, so the exception text names the layout id
        // rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
