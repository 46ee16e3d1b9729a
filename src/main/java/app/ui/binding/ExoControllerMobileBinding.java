package app.ui.binding;

import android.support.v4.media.session.b_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;

import bitsapk.quavedex.mymedia.R;

/**
 * Typed references for content_exo_controller_mobile. Fifteen children are kept as fields; bind
 * also requires several more, such as exo_play_pause, exo_progress and the bottom bar containers,
 * to exist without keeping them.
 */
public final class ExoControllerMobileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCustomNext;

  @NonNull
  public final ImageView btnCustomPrev;

  @NonNull
  public final ImageView btnExoAspectRatio;

  @NonNull
  public final ImageView btnExoBack;

  @NonNull
  public final TextView btnExoEpisodes;

  @NonNull
  public final ImageView btnExoExternalPlayer;

  @NonNull
  public final ImageView btnExoLock;

  @NonNull
  public final ImageView btnExoPictureInPicture;

  @NonNull
  public final ImageView btnExoUnlock;

  /**
   * A plain View with no cast, so any view class may carry exo_controls_background.
   */
  @NonNull
  public final View exoControlsBackground;

  @NonNull
  public final ImageView exoReplay;

  @NonNull
  public final ImageView exoSettings;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to every view it references,
   * so toggling this one changes several controls at once.
   */
  @NonNull
  public final Group gControlsLock;

  @NonNull
  public final TextView tvExoSubtitle;

  @NonNull
  public final TextView tvExoTitle;

  public ExoControllerMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCustomNext, @NonNull ImageView btnCustomPrev,
      @NonNull ImageView btnExoAspectRatio, @NonNull ImageView btnExoBack,
      @NonNull TextView btnExoEpisodes, @NonNull ImageView btnExoExternalPlayer,
      @NonNull ImageView btnExoLock, @NonNull ImageView btnExoPictureInPicture,
      @NonNull ImageView btnExoUnlock, @NonNull View exoControlsBackground,
      @NonNull ImageView exoReplay, @NonNull ImageView exoSettings, @NonNull Group gControlsLock,
      @NonNull TextView tvExoSubtitle, @NonNull TextView tvExoTitle) {
    this.rootView = rootView;
    this.btnCustomNext = btnCustomNext;
    this.btnCustomPrev = btnCustomPrev;
    this.btnExoAspectRatio = btnExoAspectRatio;
    this.btnExoBack = btnExoBack;
    this.btnExoEpisodes = btnExoEpisodes;
    this.btnExoExternalPlayer = btnExoExternalPlayer;
    this.btnExoLock = btnExoLock;
    this.btnExoPictureInPicture = btnExoPictureInPicture;
    this.btnExoUnlock = btnExoUnlock;
    this.exoControlsBackground = exoControlsBackground;
    this.exoReplay = exoReplay;
    this.exoSettings = exoSettings;
    this.gControlsLock = gControlsLock;
    this.tvExoSubtitle = tvExoSubtitle;
    this.tvExoTitle = tvExoTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoControllerMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoControllerMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true with a null parent makes addView
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.content_exo_controller_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoControllerMobileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // Lookups run in this fixed order and the first null breaks out, so the exception names only
    // the earliest missing child even when several are absent.
    missingId: {
      id = R.id.btn_custom_next;
      ImageView btnCustomNext = (ImageView) b_2.s(id, rootView);
      if (btnCustomNext == null) {
        break missingId;
      }

      id = R.id.btn_custom_prev;
      ImageView btnCustomPrev = (ImageView) b_2.s(id, rootView);
      if (btnCustomPrev == null) {
        break missingId;
      }

      id = R.id.btn_exo_aspect_ratio;
      ImageView btnExoAspectRatio = (ImageView) b_2.s(id, rootView);
      if (btnExoAspectRatio == null) {
        break missingId;
      }

      id = R.id.btn_exo_back;
      ImageView btnExoBack = (ImageView) b_2.s(id, rootView);
      if (btnExoBack == null) {
        break missingId;
      }

      id = R.id.btn_exo_episodes;
      TextView btnExoEpisodes = (TextView) b_2.s(id, rootView);
      if (btnExoEpisodes == null) {
        break missingId;
      }

      id = R.id.btn_exo_external_player;
      ImageView btnExoExternalPlayer = (ImageView) b_2.s(id, rootView);
      if (btnExoExternalPlayer == null) {
        break missingId;
      }

      id = R.id.btn_exo_lock;
      ImageView btnExoLock = (ImageView) b_2.s(id, rootView);
      if (btnExoLock == null) {
        break missingId;
      }

      id = R.id.btn_exo_picture_in_picture;
      ImageView btnExoPictureInPicture = (ImageView) b_2.s(id, rootView);
      if (btnExoPictureInPicture == null) {
        break missingId;
      }

      id = R.id.btn_exo_unlock;
      ImageView btnExoUnlock = (ImageView) b_2.s(id, rootView);
      if (btnExoUnlock == null) {
        break missingId;
      }

      // This cast runs after the nine button lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException only once those buttons were found, and before the rest are
      // checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // From here, exo_bottom_bar, exo_center_controls, exo_duration, exo_ffwd, exo_play_pause,
      // exo_position, exo_progress, exo_rew, ll_bottom_left, ll_bottom_right and tv_time_separator
      // are checked for presence only; removing one from the layout makes bind throw.
      id = R.id.exo_bottom_bar;
      ConstraintLayout exoBottomBar = (ConstraintLayout) b_2.s(id, rootView);
      if (exoBottomBar == null) {
        break missingId;
      }

      id = R.id.exo_center_controls;
      LinearLayout exoCenterControls = (LinearLayout) b_2.s(id, rootView);
      if (exoCenterControls == null) {
        break missingId;
      }

      id = R.id.exo_controls_background;
      View exoControlsBackground = b_2.s(id, rootView);
      if (exoControlsBackground == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = (TextView) b_2.s(id, rootView);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_ffwd;
      ImageView exoFfwd = (ImageView) b_2.s(id, rootView);
      if (exoFfwd == null) {
        break missingId;
      }

      id = R.id.exo_play_pause;
      ImageView exoPlayPause = (ImageView) b_2.s(id, rootView);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = (TextView) b_2.s(id, rootView);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      // The element with id exo_progress must be a DefaultTimeBar, or this cast throws
      // ClassCastException.
      DefaultTimeBar exoProgress = (DefaultTimeBar) b_2.s(id, rootView);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_replay;
      ImageView exoReplay = (ImageView) b_2.s(id, rootView);
      if (exoReplay == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageView exoRew = (ImageView) b_2.s(id, rootView);
      if (exoRew == null) {
        break missingId;
      }

      id = R.id.exo_settings;
      ImageView exoSettings = (ImageView) b_2.s(id, rootView);
      if (exoSettings == null) {
        break missingId;
      }

      id = R.id.g_controls_lock;
      Group gControlsLock = (Group) b_2.s(id, rootView);
      if (gControlsLock == null) {
        break missingId;
      }

      id = R.id.ll_bottom_left;
      LinearLayout llBottomLeft = (LinearLayout) b_2.s(id, rootView);
      if (llBottomLeft == null) {
        break missingId;
      }

      id = R.id.ll_bottom_right;
      LinearLayout llBottomRight = (LinearLayout) b_2.s(id, rootView);
      if (llBottomRight == null) {
        break missingId;
      }

      id = R.id.tv_exo_subtitle;
      TextView tvExoSubtitle = (TextView) b_2.s(id, rootView);
      if (tvExoSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_exo_title;
      TextView tvExoTitle = (TextView) b_2.s(id, rootView);
      if (tvExoTitle == null) {
        break missingId;
      }

      id = R.id.tv_time_separator;
      TextView tvTimeSeparator = (TextView) b_2.s(id, rootView);
      if (tvTimeSeparator == null) {
        break missingId;
      }

      return new ExoControllerMobileBinding(root, btnCustomNext,
          btnCustomPrev, btnExoAspectRatio, btnExoBack, btnExoEpisodes, btnExoExternalPlayer,
          btnExoLock, btnExoPictureInPicture, btnExoUnlock, exoControlsBackground, exoReplay,
          exoSettings, gControlsLock, tvExoSubtitle, tvExoTitle);
    }
    // The thrown name has the form package:id/entry, for example ending in id/exo_play_pause when
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
