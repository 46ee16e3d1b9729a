/*
 * Binds the TV variant of the cast section, where the cast row is a leanback HorizontalGridView
 * rather than a RecyclerView. inflate loads the layout and always ends in bind. bind requires both
 * the grid and the label to be present below the ConstraintLayout root, and keeps only the grid. A
 * missing view stops construction with a NullPointerException that names it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class ContentMovieCastTvBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The grid found under R.id.hgv_movie_cast, which horizontal cast scrolling on TV depends on.
     */
    @NonNull
    public final HorizontalGridView castList;

    public ContentMovieCastTvBinding(@NonNull ConstraintLayout rootView,
            @NonNull HorizontalGridView castList) {
        this.rootView = rootView;
        this.castList = castList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentMovieCastTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentMovieCastTvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Same attach rule as the other factories: root is built against parent for its layout
        // params, then added only if attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.content_movie_cast_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentMovieCastTvBinding bind(@NonNull View rootView) {
        int id;
        // The checks run in a fixed order, grid first and then label. When both are missing, only
        // the grid's name is reported, because the first break leaves id at hgv_movie_cast.
        missingId: {
            id = R.id.hgv_movie_cast;
            HorizontalGridView castList = ViewBindings.findChildViewById(rootView, id);
            if (castList == null) {
                break missingId;
            }

            id = R.id.tv_movie_cast_label;
            TextView castLabel = ViewBindings.findChildViewById(rootView, id);
            if (castLabel == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, or this cast throws.
            return new ContentMovieCastTvBinding((ConstraintLayout) rootView, castList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
