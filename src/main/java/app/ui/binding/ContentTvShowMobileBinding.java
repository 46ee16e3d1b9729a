package app.ui.binding;

import android.support.v4.media.session.b_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import bitsapk.quavedex.mymedia.R;

/**
 * ViewBinding for content_tv_show_mobile.xml
 */
public final class ContentTvShowMobileBinding implements ViewBinding {
    
    /**
     * Same view that getRoot returns.
     */
    public final ConstraintLayout rootLayout;
    public final ImageView favoriteButton;
    public final TextView trailerButton;
    public final TextView watchNowButton;
    public final ImageView posterImage;
    public final ImageView ratingIcon;
    public final ProgressBar episodeProgress;
    public final TextView genresText;
    public final TextView overviewText;
    public final TextView qualityText;
    public final TextView ratingText;
    public final TextView releasedText;
    public final TextView runtimeText;
    public final TextView contentTitle;
    /**
     * Can be null: bind puts whatever the lookup returned here without a presence check.
     */
    public final View headerSpacer;
    public final View heroScrim;
    /**
     * Can be null for the same reason as headerSpacer.
     */
    public final View leftBottomSpacer;
    public final View panelBg;
    
    /**
     * Stores the views as given and checks nothing. Only the checked fields are non-null after
     * bind.
     */
    public ContentTvShowMobileBinding(
        @NonNull ConstraintLayout rootView,
        ImageView favoriteButton,
        TextView trailerButton,
        TextView watchNowButton,
        ImageView posterImage,
        ImageView ratingIcon,
        ProgressBar episodeProgress,
        TextView genresText,
        TextView overviewText,
        TextView qualityText,
        TextView ratingText,
        TextView releasedText,
        TextView runtimeText,
        TextView contentTitle,
        View headerSpacer,
        View heroScrim,
        View leftBottomSpacer,
        View panelBg
    ) {
        this.rootLayout = rootView;
        this.favoriteButton = favoriteButton;
        this.trailerButton = trailerButton;
        this.watchNowButton = watchNowButton;
        this.posterImage = posterImage;
        this.ratingIcon = ratingIcon;
        this.episodeProgress = episodeProgress;
        this.genresText = genresText;
        this.overviewText = overviewText;
        this.qualityText = qualityText;
        this.ratingText = ratingText;
        this.releasedText = releasedText;
        this.runtimeText = runtimeText;
        this.contentTitle = contentTitle;
        this.headerSpacer = headerSpacer;
        this.heroScrim = heroScrim;
        this.leftBottomSpacer = leftBottomSpacer;
        this.panelBg = panelBg;
    }

    @Override
public @NonNull android.view.View getRoot() {
        return rootLayout;
    }
    
    @NonNull
    public static ContentTvShowMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ContentTvShowMobileBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is false so the returned root is this layout's own view and never the
        // parent.
        View root = inflater.inflate(R.layout.content_tv_show_mobile, parent, false);
        // Passing true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ContentTvShowMobileBinding bind(@NonNull View rootView) {
        // Holds the id of the current required lookup. Unchecked lookups never set it, so they can
        // never be named in the exception.
        int id;
        missingId: {
            // Views present in only some layout variants are looked up without a presence check
            Barrier barrier1 = (Barrier) b_2.s(R.id.barrier1, rootView);
            Barrier barrier2 = (Barrier) b_2.s(R.id.barrier2, rootView);
            Barrier barrierHeader = (Barrier) b_2.s(R.id.barrier_header, rootView);

            // First required view. Everything looked up before this point may be null without
            // failing bind.
            id = R.id.btn_tv_show_favorite;
            ImageView favoriteButton = (ImageView) b_2.s(id, rootView);
            if (favoriteButton == null) break missingId;

            id = R.id.btn_tv_show_trailer;
            android.widget.TextView trailerBtn = (TextView) b_2.s(id, rootView);
            if (trailerBtn == null) break missingId;

            id = R.id.btn_tv_show_watch_now;
            android.widget.TextView watchNowBtn = (TextView) b_2.s(id, rootView);
            if (watchNowBtn == null) break missingId;

            // Guidelines are not presence-checked either, so a layout without them still binds.
            Guideline gl_col = (Guideline) b_2.s(R.id.gl_col, rootView);
            Guideline gl_panel_top = (Guideline) b_2.s(R.id.gl_panel_top, rootView);

            id = R.id.iv_tv_show_poster;
            ImageView posterImage = (ImageView) b_2.s(id, rootView);
            if (posterImage == null) break missingId;

            id = R.id.iv_tv_show_rating_icon;
            ImageView ratingIcon = (ImageView) b_2.s(id, rootView);
            if (ratingIcon == null) break missingId;

            // These three layouts are not checked, so their absence never stops binding.
            LinearLayout ll_actions = (LinearLayout) b_2.s(R.id.ll_tv_show_actions, rootView);
            LinearLayout ll_info = (LinearLayout) b_2.s(R.id.ll_tv_show_info, rootView);
            LinearLayout ll_meta = (LinearLayout) b_2.s(R.id.ll_tv_show_meta, rootView);

            id = R.id.pb_tv_show_progress_episode;
            ProgressBar episodeProgress = (ProgressBar) b_2.s(id, rootView);
            if (episodeProgress == null) break missingId;

            id = R.id.tv_tv_show_genres;
            TextView genresText = (TextView) b_2.s(id, rootView);
            if (genresText == null) break missingId;

            id = R.id.tv_tv_show_overview;
            TextView overviewText = (TextView) b_2.s(id, rootView);
            if (overviewText == null) break missingId;

            id = R.id.tv_tv_show_quality;
            TextView qualityText = (TextView) b_2.s(id, rootView);
            if (qualityText == null) break missingId;

            id = R.id.tv_tv_show_rating;
            TextView ratingText = (TextView) b_2.s(id, rootView);
            if (ratingText == null) break missingId;

            id = R.id.tv_tv_show_released;
            TextView releasedText = (TextView) b_2.s(id, rootView);
            if (releasedText == null) break missingId;

            id = R.id.tv_tv_show_runtime;
            TextView runtimeText = (TextView) b_2.s(id, rootView);
            if (runtimeText == null) break missingId;

            id = R.id.tv_tv_show_title;
            TextView titleText = (TextView) b_2.s(id, rootView);
            if (titleText == null) break missingId;

            // No null check here. A layout without this spacer binds anyway and leaves the field
            // null.
            android.view.View headerSpacer = b_2.s(R.id.v_tv_show_header_spacer, rootView);

            // Required, unlike the spacers on either side of it.
            id = R.id.v_tv_show_hero_scrim;
            android.view.View heroScrim = b_2.s(id, rootView);
            if (heroScrim == null) break missingId;

            // Left unchecked like headerSpacer, so this field may also be null.
            android.view.View leftBottomSpacer = b_2.s(R.id.v_tv_show_left_bottom_spacer, rootView);

            id = R.id.v_tv_show_panel_bg;
            android.view.View panelBg = b_2.s(id, rootView);
            if (panelBg == null) 
                break missingId;
            
            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new ContentTvShowMobileBinding(
                (ConstraintLayout) rootView,
                favoriteButton,
                trailerBtn,
                watchNowBtn,
                posterImage,
                ratingIcon,
                episodeProgress,
                genresText,
                overviewText,
                qualityText,
                ratingText,
                releasedText,
                runtimeText,
                titleText,
                headerSpacer,
                heroScrim,
                leftBottomSpacer,
                panelBg
            );
        }
        // Reached only through a break, so it only ever reports a required view.
        throw new NullPointerException("Missing required view with ID: "
                                                .concat(rootView.getResources().getResourceName(id)));
    }
}
