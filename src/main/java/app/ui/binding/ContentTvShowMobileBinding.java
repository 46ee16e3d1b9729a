/*
 * Binds the content_tv_show_mobile layout to typed fields: a detail panel with poster, title,
 * metadata texts, action buttons and an episode progress bar. inflate creates the tree and defers
 * to bind. bind walks the required children in a fixed order and leaves the labelled block at the
 * first absent one, so the final throw can name it by resource name. The header and left-bottom
 * spacers are fetched without a check and passed to the constructor as found, so those two fields
 * may be null.
 */
package app.ui.binding;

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
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

/**
 * ViewBinding for content_tv_show_mobile.xml
 */
public final class ContentTvShowMobileBinding implements ViewBinding {
    
    /**
     * The inflated root itself, cast from the view given to bind; bind throws ClassCastException
     * if that root is not a ConstraintLayout.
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
     * May be null: bind fetches this view without a presence check, so a layout variant that lacks
     * it still binds.
     */
    public final View headerSpacer;
    public final View heroScrim;
    /**
     * Like headerSpacer, this may be null when the inflated variant has no such view.
     */
    public final View leftBottomSpacer;
    public final View panelBg;
    
    /**
     * Stores the views as given, with no checks of its own. bind guarantees that every argument
     * except the two spacer views is non-null.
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

    /**
     * Returns the same ConstraintLayout held in rootLayout, as the ViewBinding contract requires.
     */
    @Override
public @NonNull android.view.View getRoot() {
        return rootLayout;
    }
    
    @NonNull
    public static ContentTvShowMobileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ContentTvShowMobileBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent only supplies layout params to the inflater. Attaching happens afterwards
        // through addView, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.content_tv_show_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ContentTvShowMobileBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each checked lookup, so a break leaves it holding the missing
        // ID. Unchecked lookups pass their IDs directly and never change it, so they cannot be
        // what the message reports.
        missingId: {
            // Views present in only some layout variants are looked up without a presence check
            Barrier barrier1 = ViewBindings.findChildViewById(rootView, R.id.barrier1);
            Barrier barrier2 = ViewBindings.findChildViewById(rootView, R.id.barrier2);
            Barrier barrierHeader = ViewBindings.findChildViewById(rootView, R.id.barrier_header);

            id = R.id.btn_tv_show_favorite;
            ImageView favoriteButton = ViewBindings.findChildViewById(rootView, id);
            if (favoriteButton == null) break missingId;

            id = R.id.btn_tv_show_trailer;
            android.widget.TextView trailerBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (trailerBtn == null) break missingId;

            id = R.id.btn_tv_show_watch_now;
            android.widget.TextView watchNowBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (watchNowBtn == null) break missingId;

            Guideline gl_col = ViewBindings.findChildViewById(rootView, R.id.gl_col);
            Guideline gl_panel_top = ViewBindings.findChildViewById(rootView, R.id.gl_panel_top);

            id = R.id.iv_tv_show_poster;
            ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
            if (posterImage == null) break missingId;

            id = R.id.iv_tv_show_rating_icon;
            ImageView ratingIcon = ViewBindings.findChildViewById(rootView, id);
            if (ratingIcon == null) break missingId;

            LinearLayout ll_actions = ViewBindings.findChildViewById(rootView, R.id.ll_tv_show_actions);
            LinearLayout ll_info = ViewBindings.findChildViewById(rootView, R.id.ll_tv_show_info);
            LinearLayout ll_meta = ViewBindings.findChildViewById(rootView, R.id.ll_tv_show_meta);

            id = R.id.pb_tv_show_progress_episode;
            ProgressBar episodeProgress = ViewBindings.findChildViewById(rootView, id);
            if (episodeProgress == null) break missingId;

            id = R.id.tv_tv_show_genres;
            TextView genresText = ViewBindings.findChildViewById(rootView, id);
            if (genresText == null) break missingId;

            id = R.id.tv_tv_show_overview;
            TextView overviewText = ViewBindings.findChildViewById(rootView, id);
            if (overviewText == null) break missingId;

            id = R.id.tv_tv_show_quality;
            TextView qualityText = ViewBindings.findChildViewById(rootView, id);
            if (qualityText == null) break missingId;

            id = R.id.tv_tv_show_rating;
            TextView ratingText = ViewBindings.findChildViewById(rootView, id);
            if (ratingText == null) break missingId;

            id = R.id.tv_tv_show_released;
            TextView releasedText = ViewBindings.findChildViewById(rootView, id);
            if (releasedText == null) break missingId;

            id = R.id.tv_tv_show_runtime;
            TextView runtimeText = ViewBindings.findChildViewById(rootView, id);
            if (runtimeText == null) break missingId;

            id = R.id.tv_tv_show_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            // No null check here: headerSpacer is the first of the two views that may reach the
            // constructor as null.
            android.view.View headerSpacer = ViewBindings.findChildViewById(rootView, R.id.v_tv_show_header_spacer);

            // Checks resume here: a missing hero scrim or panel background aborts the bind just as
            // a missing text view would.
            id = R.id.v_tv_show_hero_scrim;
            android.view.View heroScrim = ViewBindings.findChildViewById(rootView, id);
            if (heroScrim == null) break missingId;

            android.view.View leftBottomSpacer = ViewBindings.findChildViewById(rootView, R.id.v_tv_show_left_bottom_spacer);

            id = R.id.v_tv_show_panel_bg;
            android.view.View panelBg = ViewBindings.findChildViewById(rootView, id);
            if (panelBg == null) 
                break missingId;
            
            // Arguments follow the constructor's parameter order, so titleText ends up in the
            // contentTitle field.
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
        // Reached only through a break; getResourceName turns the stored ID into a
        // package:type/name string for the message.
        throw new NullPointerException("Missing required view with ID: "
                                                .concat(rootView.getResources().getResourceName(id)));
    }
}
