/*
 * Binds one mobile episode row: poster, progress bar, and four text views for info, overview,
 * release and title. inflate loads the row layout, optionally adds it to parent, and then calls
 * bind. bind searches for seven IDs in a fixed order. The first is a Guideline that must exist but
 * is not kept. The resulting holder lets an adapter or screen fill a row without repeating
 * lookups.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class ItemEpisodeMobileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView episodePoster;

    /**
     * The ProgressBar under R.id.pb_episode_progress. This binding only exposes it; it sets no
     * progress values of its own.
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

    public ItemEpisodeMobileBinding(@NonNull ConstraintLayout rootView,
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
    public static ItemEpisodeMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEpisodeMobileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When a list adapter creates rows, passing the list as parent with attachToParent false
        // gives the row correct layout params and leaves adding it to the list.
        View root = inflater.inflate(R.layout.item_episode_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEpisodeMobileBinding bind(@NonNull View rootView) {
        int id;
        // Seven lookups run top to bottom, and a break at any one skips the rest. For example, if
        // tv_episode_overview is missing, the poster, progress and info views have already been
        // found. The message then names tv_episode_overview, while released and title are never
        // searched.
        missingId: {
            // guideline1 must be present for the bind to succeed, but it is not passed to the
            // constructor. The holder therefore exposes six child views, not seven.
            id = R.id.guideline1;
            Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
            if (guideline1 == null) {
                break missingId;
            }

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

            id = R.id.tv_episode_title;
            TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (episodeTitle == null) {
                break missingId;
            }

            // The constructor arguments follow the field order, and the root must be a
            // ConstraintLayout or the cast throws.
            return new ItemEpisodeMobileBinding((ConstraintLayout) rootView, episodePoster,
                    episodeProgress, episodeInfo, episodeOverview, episodeReleased, episodeTitle);
        }
        // Reached only through a break. id then still holds the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
