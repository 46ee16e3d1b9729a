/*
 * Wraps the content_tv_show_seasons_mobile layout: inflate creates the tree and bind checks it,
 * returning the root ConstraintLayout and the seasons RecyclerView. A label text view is required
 * as well but not kept, and the first missing child aborts binding.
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
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class ContentTvShowSeasonsMobileBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView rvTvShowSeasons;

    public ContentTvShowSeasonsMobileBinding(@NonNull ConstraintLayout root,
            @NonNull RecyclerView rvTvShowSeasons) {
        this.root = root;
        this.rvTvShowSeasons = rvTvShowSeasons;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ContentTvShowSeasonsMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentTvShowSeasonsMobileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is attached by hand after inflation, so the parent passed here only shapes
        // layout params; a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.content_tv_show_seasons_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentTvShowSeasonsMobileBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.rv_tv_show_seasons;
        RecyclerView rvTvShowSeasons = ViewBindings.findChildViewById(rootView, R.id.rv_tv_show_seasons);
        if (rvTvShowSeasons != null) {
            id = R.id.tv_tv_show_seasons_label;
            // The label is checked only after the list is found, so when both are absent the error
            // names rv_tv_show_seasons, the first ID tried.
            TextView tvTvShowSeasonsLabel = ViewBindings.findChildViewById(rootView, R.id.tv_tv_show_seasons_label);
            if (tvTvShowSeasonsLabel != null) {
                return new ContentTvShowSeasonsMobileBinding((ConstraintLayout) rootView, rvTvShowSeasons);
            }
        }
        // getResourceName gives the full package:id/entry form, so the message reads Missing
        // required view with ID: followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
