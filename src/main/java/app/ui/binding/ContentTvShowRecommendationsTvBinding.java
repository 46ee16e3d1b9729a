/*
 * Turns the content_tv_show_recommendations_tv layout into a typed holder: inflate builds the view
 * tree and passes it to bind, which looks up children by ID and returns the root ConstraintLayout
 * with its horizontal grid. The label text view must also exist, though no field keeps it. Any
 * missing child stops construction with an exception naming that child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class ContentTvShowRecommendationsTvBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final HorizontalGridView hgvTvShowRecommendations;

    public ContentTvShowRecommendationsTvBinding(@NonNull ConstraintLayout root,
            @NonNull HorizontalGridView hgvTvShowRecommendations) {
        this.root = root;
        this.hgvTvShowRecommendations = hgvTvShowRecommendations;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ContentTvShowRecommendationsTvBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentTvShowRecommendationsTvBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view itself, so parent only supplies layout params;
        // passing attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.content_tv_show_recommendations_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentTvShowRecommendationsTvBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. If the grid is found but the label is not, id holds
        // the label's ID when the exception below is built.
        int id;
        id = R.id.hgv_tv_show_recommendations;
        HorizontalGridView hgvTvShowRecommendations = ViewBindings.findChildViewById(rootView, R.id.hgv_tv_show_recommendations);
        if (hgvTvShowRecommendations != null) {
            id = R.id.tv_tv_show_recommendations_label;
            TextView tvTvShowRecommendationsLabel = ViewBindings.findChildViewById(rootView, R.id.tv_tv_show_recommendations_label);
            if (tvTvShowRecommendationsLabel != null) {
                // The root must be a ConstraintLayout or this cast throws ClassCastException.
                return new ContentTvShowRecommendationsTvBinding((ConstraintLayout) rootView, hgvTvShowRecommendations);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
