/*
 * Binds one TV episode row with the same six exposed views as the mobile row. This variant
 * requires no guideline, so bind performs six lookups. inflate loads item_episode_tv, attaches it
 * only on request, and delegates to bind. bind checks each child under the ConstraintLayout root
 * and stops at the first one missing, naming it in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class ItemEpisodeTvBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView episodePoster;

    /**
     * The row's progress indicator from R.id.pb_episode_progress. It shares its ID with the mobile
     * row, so code written against that ID can serve both layouts.
     */
    @NonNull
    public final ProgressBar episodeProgress;

    @NonNull
    public final TextView episodeInfo;

    @NonNull
    public final TextView episodeOverview;

    @NonNull
    public final TextView episodeReleased;

    @NonNull
    public final TextView episodeTitle;

    public ItemEpisodeTvBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView episodePoster, @NonNull ProgressBar episodeProgress,
            @NonNull TextView episodeInfo, @NonNull TextView episodeOverview,
            @NonNull TextView episodeReleased, @NonNull TextView episodeTitle) {
        this.rootView = rootView;
        this.episodePoster = episodePoster;
        this.episodeProgress = episodeProgress;
        this.episodeInfo = episodeInfo;
        this.episodeOverview = episodeOverview;
        this.episodeReleased = episodeReleased;
        this.episodeTitle = episodeTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEpisodeTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEpisodeTvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The same attach rule as the other factories. The row is inflated against parent for its
        // layout params, and added only when attachToParent is true, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_episode_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEpisodeTvBinding bind(@NonNull View rootView) {
        int id;
        // The order of the checks fixes which ID is reported. With both the poster and the title
        // absent, the poster is found missing first, so the message names iv_episode_poster.
        missingId: {
            id = R.id.iv_episode_poster;
            ImageView episodePoster = ViewBindings.findChildViewById(rootView, id);
            if (episodePoster == null) {
                break missingId;
            }

            id = R.id.pb_episode_progress;
            ProgressBar episodeProgress = ViewBindings.findChildViewById(rootView, id);
            if (episodeProgress == null) {
                break missingId;
            }

            id = R.id.tv_episode_info;
            TextView episodeInfo = ViewBindings.findChildViewById(rootView, id);
            if (episodeInfo == null) {
                break missingId;
            }

            id = R.id.tv_episode_overview;
            TextView episodeOverview = ViewBindings.findChildViewById(rootView, id);
            if (episodeOverview == null) {
                break missingId;
            }

            id = R.id.tv_episode_released;
            TextView episodeReleased = ViewBindings.findChildViewById(rootView, id);
            if (episodeReleased == null) {
                break missingId;
            }

            // The title is the last required view; after it, every stored view has been found.
            id = R.id.tv_episode_title;
            TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (episodeTitle == null) {
                break missingId;
            }

            // Requires the row's root to be a ConstraintLayout, or the cast throws
            // ClassCastException.
            return new ItemEpisodeTvBinding((ConstraintLayout) rootView, episodePoster,
                    episodeProgress, episodeInfo, episodeOverview, episodeReleased, episodeTitle);
        }
        // getResourceName resolves the failing id to its package:type/entry name, so the message
        // points at a specific view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
