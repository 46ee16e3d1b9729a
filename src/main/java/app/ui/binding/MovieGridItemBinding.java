/*
 * Holds typed references to the views of the mobile movie grid item layout, so callers reach the
 * logo, poster, progress bar, quality, year, title and scrim without repeated lookups. Either
 * inflate overload creates the layout detached from any parent, optionally adds it to the given
 * parent, then hands it to bind. bind looks up each required child by ID in a fixed order, and the
 * constructor only stores what bind found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class MovieGridItemBinding implements androidx.viewbinding.ViewBinding {
    public final ImageView logo;

    public final ImageView poster;

    public final ProgressBar progress;

    public final TextView quality;

    public final TextView releasedYear;

    public final ConstraintLayout root;

    public final View scrim;

    public final TextView title;

    public MovieGridItemBinding(ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, ProgressBar progressBar, TextView textView, TextView textView2, TextView textView3, View view) {
        this.root = constraintLayout;
        this.logo = imageView;
        this.poster = imageView2;
        this.progress = progressBar;
        this.quality = textView;
        this.releasedYear = textView2;
        this.title = textView3;
        this.scrim = view;
    }

    public static MovieGridItemBinding bind(View view) {
        // resourceName is moved forward before each lookup, so when a lookup returns null the
        // exception below names the first missing ID in the order logo, poster, progress, quality,
        // year, title, scrim.
        int resourceName = R.id.iv_movie_logo;
        ImageView imageView = ViewBindings.findChildViewById(view, R.id.iv_movie_logo);
        if (imageView != null) {
            resourceName = R.id.iv_movie_poster;
            ImageView imageView2 = ViewBindings.findChildViewById(view, R.id.iv_movie_poster);
            if (imageView2 != null) {
                resourceName = R.id.pb_movie_progress;
                ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.pb_movie_progress);
                if (progressBar != null) {
                    resourceName = R.id.tv_movie_quality;
                    TextView textView = ViewBindings.findChildViewById(view, R.id.tv_movie_quality);
                    if (textView != null) {
                        resourceName = R.id.tv_movie_released_year;
                        TextView textView2 = ViewBindings.findChildViewById(view, R.id.tv_movie_released_year);
                        if (textView2 != null) {
                            resourceName = R.id.tv_movie_title;
                            TextView textView3 = ViewBindings.findChildViewById(view, R.id.tv_movie_title);
                            if (textView3 != null) {
                                resourceName = R.id.v_card_scrim;
                                View scrimView = ViewBindings.findChildViewById(view, R.id.v_card_scrim);
                                if (scrimView != null) {
                                    // The passed view itself is cast to ConstraintLayout, so bind
                                    // expects the layout's top-level element to be one; any other
                                    // root type fails with a ClassCastException rather than the
                                    // message below.
                                    return new MovieGridItemBinding((ConstraintLayout) view, imageView, imageView2, progressBar, textView, textView2, textView3, scrimView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup found nothing; getResourceName turns the recorded ID into its
        // full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resourceName)));
    }

    public static MovieGridItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    public static MovieGridItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent still supply layout params while the
        // add happens explicitly below; through the one-argument overload the parent is null and
        // attachToParent is false, so nothing is added.
        View inflate = layoutInflater.inflate(R.layout.item_movie_grid_mobile, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
