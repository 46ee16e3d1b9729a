/*
 * Gives typed access to the dialog_show_options_tv layout: a ConstraintLayout root, six TextViews
 * with btn_option ids, a poster ImageView and title and subtitle TextViews. inflate builds the
 * tree and forwards the root to bind. bind checks nine ids in order, all of them stored as fields,
 * and either constructs the binding or throws with the resource name of the first one missing.
 * Once built, every field and getRoot return the same references for the life of the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

/**
 * The ViewBinding interface exposes only getRoot; the other views are read through the public
 * fields.
 */
public final class DialogShowOptionsTvBinding implements ViewBinding {
    /**
     * bind casts its argument to ConstraintLayout, so a layout with any other root type fails with
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView btnOptionCancel;

    @NonNull
    public final TextView btnOptionEpisodeMarkAllPreviousWatched;

    @NonNull
    public final TextView btnOptionEpisodeOpenTvShow;

    @NonNull
    public final TextView btnOptionProgramClear;

    @NonNull
    public final TextView btnOptionShowFavorite;

    @NonNull
    public final TextView btnOptionShowWatched;

    @NonNull
    public final ImageView ivOptionsShowPoster;

    @NonNull
    public final TextView tvOptionsShowTitle;

    @NonNull
    public final TextView tvShowSubtitle;

    /**
     * The references are stored unchecked; only bind verifies that each one was actually found.
     */
    public DialogShowOptionsTvBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnOptionCancel,
            @NonNull TextView btnOptionEpisodeMarkAllPreviousWatched,
            @NonNull TextView btnOptionEpisodeOpenTvShow, @NonNull TextView btnOptionProgramClear,
            @NonNull TextView btnOptionShowFavorite, @NonNull TextView btnOptionShowWatched,
            @NonNull ImageView ivOptionsShowPoster, @NonNull TextView tvOptionsShowTitle,
            @NonNull TextView tvShowSubtitle) {
        this.rootView = rootView;
        this.btnOptionCancel = btnOptionCancel;
        this.btnOptionEpisodeMarkAllPreviousWatched = btnOptionEpisodeMarkAllPreviousWatched;
        this.btnOptionEpisodeOpenTvShow = btnOptionEpisodeOpenTvShow;
        this.btnOptionProgramClear = btnOptionProgramClear;
        this.btnOptionShowFavorite = btnOptionShowFavorite;
        this.btnOptionShowWatched = btnOptionShowWatched;
        this.ivOptionsShowPoster = ivOptionsShowPoster;
        this.tvOptionsShowTitle = tvOptionsShowTitle;
        this.tvShowSubtitle = tvShowSubtitle;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogShowOptionsTvBinding inflate(@NonNull LayoutInflater inflater) {
        // The root comes back unattached, and the caller must add it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShowOptionsTvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns the inflated root, not the parent.
        // Attaching, when asked for, happens on the next lines.
        View root = inflater.inflate(R.layout.dialog_show_options_tv, parent, false);
        // If attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogShowOptionsTvBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        // Each id is recorded just before its lookup, so the first failure leaves id pointing at
        // that view. For example, a missing btn_option_cancel stops bind at the first step with id
        // equal to R.id.btn_option_cancel.
        missingId: {
            id = R.id.btn_option_cancel;
            TextView btnOptionCancel = ViewBindings.findChildViewById(rootView, R.id.btn_option_cancel);
            if (btnOptionCancel == null) {
                break missingId;
            }

            id = R.id.btn_option_episode_mark_all_previous_watched;
            TextView btnOptionEpisodeMarkAllPreviousWatched = ViewBindings.findChildViewById(rootView, R.id.btn_option_episode_mark_all_previous_watched);
            if (btnOptionEpisodeMarkAllPreviousWatched == null) {
                break missingId;
            }

            id = R.id.btn_option_episode_open_tv_show;
            TextView btnOptionEpisodeOpenTvShow = ViewBindings.findChildViewById(rootView, R.id.btn_option_episode_open_tv_show);
            if (btnOptionEpisodeOpenTvShow == null) {
                break missingId;
            }

            id = R.id.btn_option_program_clear;
            TextView btnOptionProgramClear = ViewBindings.findChildViewById(rootView, R.id.btn_option_program_clear);
            if (btnOptionProgramClear == null) {
                break missingId;
            }

            id = R.id.btn_option_show_favorite;
            TextView btnOptionShowFavorite = ViewBindings.findChildViewById(rootView, R.id.btn_option_show_favorite);
            if (btnOptionShowFavorite == null) {
                break missingId;
            }

            id = R.id.btn_option_show_watched;
            TextView btnOptionShowWatched = ViewBindings.findChildViewById(rootView, R.id.btn_option_show_watched);
            if (btnOptionShowWatched == null) {
                break missingId;
            }

            id = R.id.iv_options_show_poster;
            ImageView ivOptionsShowPoster = ViewBindings.findChildViewById(rootView, R.id.iv_options_show_poster);
            if (ivOptionsShowPoster == null) {
                break missingId;
            }

            id = R.id.tv_options_show_title;
            TextView tvOptionsShowTitle = ViewBindings.findChildViewById(rootView, R.id.tv_options_show_title);
            if (tvOptionsShowTitle == null) {
                break missingId;
            }

            id = R.id.tv_show_subtitle;
            TextView tvShowSubtitle = ViewBindings.findChildViewById(rootView, R.id.tv_show_subtitle);
            if (tvShowSubtitle == null) {
                break missingId;
            }

            // Reached only when all nine lookups found their view.
            return new DialogShowOptionsTvBinding((ConstraintLayout) rootView, btnOptionCancel,
                    btnOptionEpisodeMarkAllPreviousWatched, btnOptionEpisodeOpenTvShow,
                    btnOptionProgramClear, btnOptionShowFavorite, btnOptionShowWatched,
                    ivOptionsShowPoster, tvOptionsShowTitle, tvShowSubtitle);
        }
        // getResourceName converts the id into its full resource name for the error text. It
        // throws Resources.NotFoundException itself if the id is not known to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing required view is reported at bind time as a NullPointerException naming it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
