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
 * Binding for content_movie_mobile. The two fields vMovieHeaderSpacer and vMovieLeftBottomSpacer
 * are looked up without a check and are null when the inflated layout lacks them, so callers must
 * test them before use. Every other field is guaranteed non-null once bind returns.
 */
public final class ContentMovieMobileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnMovieFavorite;

  @NonNull
  public final TextView btnMovieTrailer;

  @NonNull
  public final TextView btnMovieWatchNow;

  @NonNull
  public final ImageView ivMoviePoster;

  @NonNull
  public final ProgressBar pbMovieProgress;

  @NonNull
  public final TextView tvMovieGenres;

  @NonNull
  public final TextView tvMovieOverview;

  @NonNull
  public final TextView tvMovieQuality;

  @NonNull
  public final TextView tvMovieRating;

  @NonNull
  public final TextView tvMovieReleased;

  @NonNull
  public final TextView tvMovieRuntime;

  @NonNull
  public final TextView tvMovieTitle;

  /**
   * Null when the inflated layout has no v_movie_header_spacer.
   */
  @Nullable
  public final View vMovieHeaderSpacer;

  @NonNull
  public final View vMovieHeroScrim;

  /**
   * Null when the inflated layout has no v_movie_left_bottom_spacer.
   */
  @Nullable
  public final View vMovieLeftBottomSpacer;

  @NonNull
  public final View vMoviePanelBg;

  public ContentMovieMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnMovieFavorite, @NonNull TextView btnMovieTrailer,
      @NonNull TextView btnMovieWatchNow, @NonNull ImageView ivMoviePoster,
      @NonNull ProgressBar pbMovieProgress, @NonNull TextView tvMovieGenres,
      @NonNull TextView tvMovieOverview, @NonNull TextView tvMovieQuality,
      @NonNull TextView tvMovieRating, @NonNull TextView tvMovieReleased,
      @NonNull TextView tvMovieRuntime, @NonNull TextView tvMovieTitle,
      @Nullable View vMovieHeaderSpacer, @NonNull View vMovieHeroScrim,
      @Nullable View vMovieLeftBottomSpacer, @NonNull View vMoviePanelBg) {
    this.rootView = rootView;
    this.btnMovieFavorite = btnMovieFavorite;
    this.btnMovieTrailer = btnMovieTrailer;
    this.btnMovieWatchNow = btnMovieWatchNow;
    this.ivMoviePoster = ivMoviePoster;
    this.pbMovieProgress = pbMovieProgress;
    this.tvMovieGenres = tvMovieGenres;
    this.tvMovieOverview = tvMovieOverview;
    this.tvMovieQuality = tvMovieQuality;
    this.tvMovieRating = tvMovieRating;
    this.tvMovieReleased = tvMovieReleased;
    this.tvMovieRuntime = tvMovieRuntime;
    this.tvMovieTitle = tvMovieTitle;
    this.vMovieHeaderSpacer = vMovieHeaderSpacer;
    this.vMovieHeroScrim = vMovieHeroScrim;
    this.vMovieLeftBottomSpacer = vMovieLeftBottomSpacer;
    this.vMoviePanelBg = vMoviePanelBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMovieMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMovieMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root that bind casts. A true
    // attachToParent needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.content_movie_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMovieMobileBinding bind(@NonNull View rootView) {
    // Looks up each view in turn and reports the first required one that is missing;
    // views that only exist in some layout variants are looked up without a check.
    int id;
    missingId: {
      Barrier barrier1 = (Barrier) b_2.s(R.id.barrier1, rootView);
      Barrier barrier2 = (Barrier) b_2.s(R.id.barrier2, rootView);
      Barrier barrierHeader = (Barrier) b_2.s(R.id.barrier_header, rootView);

      id = R.id.btn_movie_favorite;
      ImageView btnMovieFavorite = (ImageView) b_2.s(id, rootView);
      if (btnMovieFavorite == null) {
        break missingId;
      }

      id = R.id.btn_movie_trailer;
      TextView btnMovieTrailer = (TextView) b_2.s(id, rootView);
      if (btnMovieTrailer == null) {
        break missingId;
      }

      id = R.id.btn_movie_watch_now;
      TextView btnMovieWatchNow = (TextView) b_2.s(id, rootView);
      if (btnMovieWatchNow == null) {
        break missingId;
      }

      Guideline glCol = (Guideline) b_2.s(R.id.gl_col, rootView);
      Guideline glPanelTop = (Guideline) b_2.s(R.id.gl_panel_top, rootView);

      id = R.id.iv_movie_poster;
      ImageView ivMoviePoster = (ImageView) b_2.s(id, rootView);
      if (ivMoviePoster == null) {
        break missingId;
      }

      // The rating icon must exist or bind throws, though the binding keeps no field for it.
      id = R.id.iv_movie_rating_icon;
      ImageView ivMovieRatingIcon = (ImageView) b_2.s(id, rootView);
      if (ivMovieRatingIcon == null) {
        break missingId;
      }

      LinearLayout llMovieActions = (LinearLayout) b_2.s(R.id.ll_movie_actions, rootView);
      LinearLayout llMovieInfo = (LinearLayout) b_2.s(R.id.ll_movie_info, rootView);
      LinearLayout llMovieMeta = (LinearLayout) b_2.s(R.id.ll_movie_meta, rootView);

      id = R.id.pb_movie_progress;
      ProgressBar pbMovieProgress = (ProgressBar) b_2.s(id, rootView);
      if (pbMovieProgress == null) {
        break missingId;
      }

      id = R.id.tv_movie_genres;
      TextView tvMovieGenres = (TextView) b_2.s(id, rootView);
      if (tvMovieGenres == null) {
        break missingId;
      }

      id = R.id.tv_movie_overview;
      TextView tvMovieOverview = (TextView) b_2.s(id, rootView);
      if (tvMovieOverview == null) {
        break missingId;
      }

      id = R.id.tv_movie_quality;
      TextView tvMovieQuality = (TextView) b_2.s(id, rootView);
      if (tvMovieQuality == null) {
        break missingId;
      }

      id = R.id.tv_movie_rating;
      TextView tvMovieRating = (TextView) b_2.s(id, rootView);
      if (tvMovieRating == null) {
        break missingId;
      }

      id = R.id.tv_movie_released;
      TextView tvMovieReleased = (TextView) b_2.s(id, rootView);
      if (tvMovieReleased == null) {
        break missingId;
      }

      id = R.id.tv_movie_runtime;
      TextView tvMovieRuntime = (TextView) b_2.s(id, rootView);
      if (tvMovieRuntime == null) {
        break missingId;
      }

      id = R.id.tv_movie_title;
      TextView tvMovieTitle = (TextView) b_2.s(id, rootView);
      if (tvMovieTitle == null) {
        break missingId;
      }

      // There is no check here. A missing spacer leaves null in the field instead of failing bind.
      View vMovieHeaderSpacer = b_2.s(R.id.v_movie_header_spacer, rootView);

      id = R.id.v_movie_hero_scrim;
      View vMovieHeroScrim = b_2.s(id, rootView);
      if (vMovieHeroScrim == null) {
        break missingId;
      }

      // This spacer is also unchecked and may be null.
      View vMovieLeftBottomSpacer = b_2.s(R.id.v_movie_left_bottom_spacer, rootView);

      id = R.id.v_movie_panel_bg;
      View vMoviePanelBg = b_2.s(id, rootView);
      if (vMoviePanelBg == null) {
        break missingId;
      }

      // Argument order must match the constructor. The two spacer arguments may be null, and all
      // others are non-null through the checks above. The cast requires a ConstraintLayout root.
      return new ContentMovieMobileBinding((ConstraintLayout) rootView, btnMovieFavorite,
          btnMovieTrailer, btnMovieWatchNow, ivMoviePoster, pbMovieProgress, tvMovieGenres,
          tvMovieOverview, tvMovieQuality, tvMovieRating, tvMovieReleased, tvMovieRuntime,
          tvMovieTitle, vMovieHeaderSpacer, vMovieHeroScrim, vMovieLeftBottomSpacer, vMoviePanelBg);
    }
    // id holds the last checked id. Unchecked lookups never assign it, so they can never be the
    // one reported here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
