/*
 * Binds the content_tv_show_recommendations_mobile layout, exposing its root and the
 * recommendations RecyclerView. inflate builds the tree and defers to bind. bind requires both the
 * list and its label to exist and throws a NullPointerException naming the first missing ID. On
 * success it keeps only the list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

/**
 * ViewBinding for content_tv_show_recommendations_mobile.xml
 */
public final class ContentTvShowRecommendationsMobileBinding implements ViewBinding {
    
    public final ConstraintLayout rootLayout;
    public final RecyclerView recommendationsList;
    
    public ContentTvShowRecommendationsMobileBinding(
        @NonNull ConstraintLayout rootView,
        RecyclerView recommendationsList
    ) {
        this.rootLayout = rootView;
        this.recommendationsList = recommendationsList;
    }

    @Override
public @NonNull android.view.View getRoot() {
        return rootLayout;
    }
    
    @NonNull
    public static ContentTvShowRecommendationsMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ContentTvShowRecommendationsMobileBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing parent with attachToRoot false lets the inflater derive layout params without
        // attaching. The manual addView then needs a non-null parent.
        View root = inflater.inflate(R.layout.content_tv_show_recommendations_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ContentTvShowRecommendationsMobileBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_tv_show_recommendations;
            RecyclerView recommendationsList = ViewBindings.findChildViewById(rootView, id);
            if (recommendationsList == null) break missingId;

            // The label must be present for bind to succeed, even though the binding keeps no
            // field for it.
            id = R.id.tv_tv_show_recommendations_label;
            android.widget.TextView tvRec = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRec == null) 
                break missingId;
            
            // Throws ClassCastException if the root view passed in is not a ConstraintLayout.
            return new ContentTvShowRecommendationsMobileBinding((ConstraintLayout) rootView, recommendationsList);
        }
        // id still holds the ID of the lookup that failed, because each step sets it before
        // searching.
        throw new NullPointerException("Missing required view with ID: "
                                                .concat(rootView.getResources().getResourceName(id)));
    }
}
