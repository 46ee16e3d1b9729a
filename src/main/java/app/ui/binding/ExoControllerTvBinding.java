/*
 * Gives typed access to the TV player's controller overlay: previous, next, play/pause, replay,
 * aspect-ratio, episodes, external-player and settings controls, a Media3 time bar, and title and
 * subtitle text. inflate loads the controller layout and hands its root to bind, which checks
 * twenty-one child ids in a fixed order. Twelve of the found views, plus the root, go to the
 * constructor and are kept in final fields. The other nine are only checked for presence, so the
 * layout must still contain them for binding to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class ExoControllerTvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView prevButton;

  @NonNull
  public final ImageView aspectRatioButton;

  /**
   * Typed as TextView, unlike the image-based controls around it, so the view under
   * btn_exo_episodes must be a TextView or subclass.
   */
  @NonNull
  public final TextView episodesButton;

  @NonNull
  public final ImageView externalPlayerButton;

  @NonNull
  public final View controlsBackground;

  @NonNull
  public final ImageView playPauseButton;

  /**
   * Kept as the concrete Media3 DefaultTimeBar rather than a general View, so callers can use its
   * time-bar methods without casting.
   */
  @NonNull
  public final DefaultTimeBar progressBar;

  @NonNull
  public final ImageView replayButton;

  @NonNull
  public final ImageView settingsButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView titleText;

  public ExoControllerTvBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView nextButton,
      @NonNull ImageView prevButton, @NonNull ImageView aspectRatioButton,
      @NonNull TextView episodesButton, @NonNull ImageView externalPlayerButton,
      @NonNull View controlsBackground, @NonNull ImageView playPauseButton,
      @NonNull DefaultTimeBar progressBar, @NonNull ImageView replayButton,
      @NonNull ImageView settingsButton, @NonNull TextView subtitle, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.prevButton = prevButton;
    this.aspectRatioButton = aspectRatioButton;
    this.episodesButton = episodesButton;
    this.externalPlayerButton = externalPlayerButton;
    this.controlsBackground = controlsBackground;
    this.playPauseButton = playPauseButton;
    this.progressBar = progressBar;
    this.replayButton = replayButton;
    this.settingsButton = settingsButton;
    this.subtitle = subtitle;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoControllerTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoControllerTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the controller's own root; the
    // parent only supplies layout params, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.content_exo_controller_tv, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, so callers
    // that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoControllerTvBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by resource name.
    int id;
    // Each id is stored before its lookup, so a break leaves the failing id behind; e.g. if
    // exo_duration is absent, the message names it, even though no field keeps that view.
    missingId: {
      id = R.id.btn_custom_next;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.btn_custom_prev;
      ImageView prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.btn_exo_aspect_ratio;
      ImageView aspectRatioButton = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioButton == null) {
        break missingId;
      }

      id = R.id.btn_exo_episodes;
      TextView episodesButton = ViewBindings.findChildViewById(rootView, id);
      if (episodesButton == null) {
        break missingId;
      }

      id = R.id.btn_exo_external_player;
      ImageView externalPlayerButton = ViewBindings.findChildViewById(rootView, id);
      if (externalPlayerButton == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups, so a root that is not a
      // ConstraintLayout fails with ClassCastException even when a later child is also missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // exo_bottom_bar, and likewise exo_duration, exo_ffwd, exo_position, exo_rew, the three ll_
      // containers and tv_time_separator below, are checked for presence only: bind throws if one
      // is absent, but the found view gets no field.
      id = R.id.exo_bottom_bar;
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.exo_controls_background;
      View controlsBackground = ViewBindings.findChildViewById(rootView, id);
      if (controlsBackground == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_ffwd;
      ImageView exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
        break missingId;
      }

      id = R.id.exo_play_pause;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      // The assignment to DefaultTimeBar inserts a cast, so the view under exo_progress must be
      // that class or a subclass, or bind throws ClassCastException.
      id = R.id.exo_progress;
      DefaultTimeBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.exo_replay;
      ImageView replayButton = ViewBindings.findChildViewById(rootView, id);
      if (replayButton == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageView exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      id = R.id.exo_settings;
      ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.ll_bottom_left;
      LinearLayout llBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (llBottomLeft == null) {
        break missingId;
      }

      id = R.id.ll_bottom_right;
      LinearLayout llBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (llBottomRight == null) {
        break missingId;
      }

      id = R.id.ll_center_controls;
      LinearLayout llCenterControls = ViewBindings.findChildViewById(rootView, id);
      if (llCenterControls == null) {
        break missingId;
      }

      id = R.id.tv_exo_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tv_exo_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_time_separator;
      TextView tvTimeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSeparator == null) {
        break missingId;
      }

      // rootLayout is the same object as rootView, cast once above. The constructor stores its
      // arguments as given, so each must be passed in the position of the field it fills.
      return new ExoControllerTvBinding(rootLayout, nextButton, prevButton,
          aspectRatioButton, episodesButton, externalPlayerButton, controlsBackground,
          playPauseButton, progressBar, replayButton, settingsButton, subtitle, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
