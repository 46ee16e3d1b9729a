/*
 * Binds the TV recommendations content layout, exposing its root ConstraintLayout and the
 * horizontal grid that shows recommendations. inflate creates the layout unattached, adds it to
 * the parent only when asked, and passes it to bind, which checks that the grid and its label both
 * exist before building the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class MovieRecommendationsBinding implements androidx.viewbinding.ViewBinding {
    public final HorizontalGridView recommendations;

    public final ConstraintLayout root;

    public MovieRecommendationsBinding(ConstraintLayout constraintLayout, HorizontalGridView horizontalGridView) {
        this.root = constraintLayout;
        this.recommendations = horizontalGridView;
    }

    public static MovieRecommendationsBinding bind(View view) {
        int resourceName = R.id.hgv_movie_recommendations;
        HorizontalGridView horizontalGridView = ViewBindings.findChildViewById(view, R.id.hgv_movie_recommendations);
        if (horizontalGridView != null) {
            // The label TextView must be present for binding to succeed, but it is not kept as a
            // field; only its presence is checked.
            if (((TextView) ViewBindings.findChildViewById(view, R.id.tv_movie_recommendations_label)) != null) {
                return new MovieRecommendationsBinding((ConstraintLayout) view, horizontalGridView);
            }
            // Set only after the grid was found, so a missing grid reports the grid ID and a
            // missing label reports the label ID.
            resourceName = R.id.tv_movie_recommendations_label;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resourceName)));
    }

    public static MovieRecommendationsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    public static MovieRecommendationsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.content_movie_recommendations_tv, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
