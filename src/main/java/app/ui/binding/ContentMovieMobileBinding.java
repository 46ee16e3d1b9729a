/*
 * Holds typed references to the views of the content_movie_mobile layout: a poster image, text
 * fields, action controls, a progress bar and several background views. inflate builds the view
 * tree and passes its root to bind, which searches the root's children by ID in a fixed order. It
 * throws on the first absent required view, and otherwise hands the found views to the
 * constructor. Two spacer fields are optional and may be null. The barriers, guidelines and linear
 * containers are looked up but are not exposed as fields, and callers reach the root through
 * getRoot or rootView.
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
   * Null when the inflated layout variant has no v_movie_header_spacer, because bind reads it
   * without a presence check; test for null before use.
   */
  @Nullable
  public final View vMovieHeaderSpacer;

  @NonNull
  public final View vMovieHeroScrim;

  /**
   * Same rule as the header spacer: this field is null whenever the inflated variant lacks
   * v_movie_left_bottom_spacer.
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
    // Inflating without attaching lets the root take layout parameters from parent while bind sees
    // the finished tree; with attachToParent true, parent must be non-null because addView is
    // called on it.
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
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, R.id.barrier1);
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, R.id.barrier2);
      Barrier barrierHeader = ViewBindings.findChildViewById(rootView, R.id.barrier_header);

      // Setting id before the lookup keeps it on the view just tried; if btn_movie_favorite is
      // found but btn_movie_trailer is not, the break leaves id at R.id.btn_movie_trailer, and the
      // message names that view.
      id = R.id.btn_movie_favorite;
      ImageView btnMovieFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnMovieFavorite == null) {
        break missingId;
      }

      id = R.id.btn_movie_trailer;
      TextView btnMovieTrailer = ViewBindings.findChildViewById(rootView, id);
      if (btnMovieTrailer == null) {
        break missingId;
      }

      id = R.id.btn_movie_watch_now;
      TextView btnMovieWatchNow = ViewBindings.findChildViewById(rootView, id);
      if (btnMovieWatchNow == null) {
        break missingId;
      }

      Guideline glCol = ViewBindings.findChildViewById(rootView, R.id.gl_col);
      Guideline glPanelTop = ViewBindings.findChildViewById(rootView, R.id.gl_panel_top);

      id = R.id.iv_movie_poster;
      ImageView ivMoviePoster = ViewBindings.findChildViewById(rootView, id);
      if (ivMoviePoster == null) {
        break missingId;
      }

      // The rating icon must be present for binding to succeed even though the constructor takes
      // no parameter for it, so every layout variant bound here has to contain it.
      id = R.id.iv_movie_rating_icon;
      ImageView ivMovieRatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMovieRatingIcon == null) {
        break missingId;
      }

      LinearLayout llMovieActions = ViewBindings.findChildViewById(rootView, R.id.ll_movie_actions);
      LinearLayout llMovieInfo = ViewBindings.findChildViewById(rootView, R.id.ll_movie_info);
      LinearLayout llMovieMeta = ViewBindings.findChildViewById(rootView, R.id.ll_movie_meta);

      id = R.id.pb_movie_progress;
      ProgressBar pbMovieProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbMovieProgress == null) {
        break missingId;
      }

      id = R.id.tv_movie_genres;
      TextView tvMovieGenres = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieGenres == null) {
        break missingId;
      }

      id = R.id.tv_movie_overview;
      TextView tvMovieOverview = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieOverview == null) {
        break missingId;
      }

      id = R.id.tv_movie_quality;
      TextView tvMovieQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieQuality == null) {
        break missingId;
      }

      id = R.id.tv_movie_rating;
      TextView tvMovieRating = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieRating == null) {
        break missingId;
      }

      id = R.id.tv_movie_released;
      TextView tvMovieReleased = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieReleased == null) {
        break missingId;
      }

      id = R.id.tv_movie_runtime;
      TextView tvMovieRuntime = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieRuntime == null) {
        break missingId;
      }

      id = R.id.tv_movie_title;
      TextView tvMovieTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieTitle == null) {
        break missingId;
      }

      // Read without a check, so a null result flows directly into the @Nullable field.
      View vMovieHeaderSpacer = ViewBindings.findChildViewById(rootView, R.id.v_movie_header_spacer);

      id = R.id.v_movie_hero_scrim;
      // Unlike the two spacers, the hero scrim is required, which matches its @NonNull field.
      View vMovieHeroScrim = ViewBindings.findChildViewById(rootView, id);
      if (vMovieHeroScrim == null) {
        break missingId;
      }

      View vMovieLeftBottomSpacer = ViewBindings.findChildViewById(rootView, R.id.v_movie_left_bottom_spacer);

      id = R.id.v_movie_panel_bg;
      View vMoviePanelBg = ViewBindings.findChildViewById(rootView, id);
      if (vMoviePanelBg == null) {
        break missingId;
      }

      // Reached only when every checked lookup succeeded; the cast needs the layout root to be a
      // ConstraintLayout, or a ClassCastException is thrown here instead.
      return new ContentMovieMobileBinding((ConstraintLayout) rootView, btnMovieFavorite,
          btnMovieTrailer, btnMovieWatchNow, ivMoviePoster, pbMovieProgress, tvMovieGenres,
          tvMovieOverview, tvMovieQuality, tvMovieRating, tvMovieReleased, tvMovieRuntime,
          tvMovieTitle, vMovieHeaderSpacer, vMovieHeroScrim, vMovieLeftBottomSpacer, vMoviePanelBg);
    }
    // getResourceName gives the full name in package:type/entry form, so for a missing title the
    // message ends with id/tv_movie_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing required view is reported as a NullPointerException, so a caller catching that
    // type cannot tell this case from other null dereferences by type alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
