/*
 * Binds the fragment_season_mobile layout: a season title, an episode list and an included loading
 * indicator. inflate creates the tree and calls bind. bind finds each required child in order and
 * aborts with a NullPointerException naming the first missing ID. The loading indicator is bound
 * in turn through IsLoadingMobileBinding.bind on the included view.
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
 * ViewBinding for fragment_season_mobile.xml
 */
public final class FragmentSeasonMobileBinding implements ViewBinding {
    
    public final ConstraintLayout rootLayout;
    /**
     * A nested binding built from the view found under is_loading, not a view itself.
     */
    public final IsLoadingMobileBinding loadingIndicator;
    public final RecyclerView episodesList;
    public final TextView seasonTitle;
    
    public FragmentSeasonMobileBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull IsLoadingMobileBinding loadingIndicator,
        @NonNull RecyclerView episodesList,
        @NonNull TextView seasonTitle
    ) {
        this.rootLayout = rootView;
        this.loadingIndicator = loadingIndicator;
        this.episodesList = episodesList;
        this.seasonTitle = seasonTitle;
    }

    @Override
public @NonNull android.view.View getRoot() {
        return rootLayout;
    }
    
    @NonNull
    public static FragmentSeasonMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static FragmentSeasonMobileBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent only lends layout params. Attaching is done afterwards, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_season_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static FragmentSeasonMobileBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup so a break leaves the failing ID in place for the
            // message after the block.
            id = R.id.is_loading;
            android.view.View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) break missingId;

            // Any exception from the nested bind propagates out directly. This method's missing-ID
            // message covers only the IDs checked here.
            IsLoadingMobileBinding loadingBinding = IsLoadingMobileBinding.bind(loading);

            id = R.id.rv_episodes;
            RecyclerView episodesList = ViewBindings.findChildViewById(rootView, id);
            if (episodesList == null) break missingId;

            id = R.id.tv_season_title;
            TextView seasonTitle = ViewBindings.findChildViewById(rootView, id);
            if (seasonTitle == null) 
                break missingId;

            // Throws ClassCastException if the root is not a ConstraintLayout; this happens only
            // after all three children were found.
            return new FragmentSeasonMobileBinding(
                (ConstraintLayout) rootView,
                loadingBinding,
                episodesList,
                seasonTitle
            );
        }
        // Reached only through a break, with id naming the first absent view. For example, it
        // names rv_episodes if the include exists but the list does not.
        throw new NullPointerException("Missing required view with ID: "
                                                .concat(rootView.getResources().getResourceName(id)));
    }
}
