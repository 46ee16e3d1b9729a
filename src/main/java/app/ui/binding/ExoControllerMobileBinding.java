/*
 * Wraps the content_exo_controller_mobile layout, a player control overlay with navigation, lock,
 * settings and replay buttons, title texts, a lock Group and a Media3 DefaultTimeBar. inflate
 * builds the tree and passes the root to bind, which resolves the children one by one in a fixed
 * order and stops at the first missing id. Many of the looked-up views, such as the play/pause and
 * seek buttons, the time texts and the time bar, are required to exist but get no field, so
 * callers reach them only through the root view. The root must be a ConstraintLayout, which bind
 * checks partway through its lookups.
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
import androidx.constraintlayout.widget.Group;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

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

  /**
   * Unlike the neighbouring buttons, this is a TextView, so the layout must keep a TextView or
   * subclass under btn_exo_episodes or the assignment in bind throws ClassCastException.
   */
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
   * Typed as plain View, so the layout may use any view class for exo_controls_background and
   * still pass the lookup.
   */
  @NonNull
  public final View exoControlsBackground;

  @NonNull
  public final ImageView exoReplay;

  @NonNull
  public final ImageView exoSettings;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so toggling this
   * one field shows or hides the whole set of controls listed in the layout.
   */
  @NonNull
  public final Group gControlsLock;

  @NonNull
  public final TextView tvExoSubtitle;

  @NonNull
  public final TextView tvExoTitle;

  /**
   * Assigns the fields without null checks; the constructor is public, so only bind guarantees
   * that each view came from the same inflated tree.
   */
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
    // Inflating without a parent means the root's layout_ attributes produce no layout params
    // until the view is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoControllerMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater so the root's layout params are built for that parent
    // type, while attachment happens explicitly below; a true flag with a null parent fails at
    // addView.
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
    missingId: {
      // Lookups run strictly top to bottom, so when several ids are missing the exception always
      // names the earliest in this sequence.
      id = R.id.btn_custom_next;
      ImageView btnCustomNext = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomNext == null) {
        break missingId;
      }

      id = R.id.btn_custom_prev;
      ImageView btnCustomPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomPrev == null) {
        break missingId;
      }

      id = R.id.btn_exo_aspect_ratio;
      ImageView btnExoAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (btnExoAspectRatio == null) {
        break missingId;
      }

      id = R.id.btn_exo_back;
      ImageView btnExoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnExoBack == null) {
        break missingId;
      }

      id = R.id.btn_exo_episodes;
      TextView btnExoEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (btnExoEpisodes == null) {
        break missingId;
      }

      id = R.id.btn_exo_external_player;
      ImageView btnExoExternalPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnExoExternalPlayer == null) {
        break missingId;
      }

      id = R.id.btn_exo_lock;
      ImageView btnExoLock = ViewBindings.findChildViewById(rootView, id);
      if (btnExoLock == null) {
        break missingId;
      }

      id = R.id.btn_exo_picture_in_picture;
      ImageView btnExoPictureInPicture = ViewBindings.findChildViewById(rootView, id);
      if (btnExoPictureInPicture == null) {
        break missingId;
      }

      id = R.id.btn_exo_unlock;
      ImageView btnExoUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnExoUnlock == null) {
        break missingId;
      }

      // The root is cast here, after the first nine lookups. A root that is not a ConstraintLayout
      // therefore throws NullPointerException if one of those nine is missing, and
      // ClassCastException otherwise.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // From here, several lookups are required to exist but get no field: the bottom bar, the
      // center controls, the duration, the fast-forward, play/pause, position, time bar and rewind
      // views, both bottom layouts and the time separator. Removing any of them from the layout
      // makes bind throw.
      id = R.id.exo_bottom_bar;
      ConstraintLayout exoBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (exoBottomBar == null) {
        break missingId;
      }

      id = R.id.exo_center_controls;
      LinearLayout exoCenterControls = ViewBindings.findChildViewById(rootView, id);
      if (exoCenterControls == null) {
        break missingId;
      }

      id = R.id.exo_controls_background;
      View exoControlsBackground = ViewBindings.findChildViewById(rootView, id);
      if (exoControlsBackground == null) {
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
      ImageView exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      // The time bar must be a DefaultTimeBar or a subclass; a different time-bar view under this
      // id fails the cast on assignment.
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_replay;
      ImageView exoReplay = ViewBindings.findChildViewById(rootView, id);
      if (exoReplay == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageView exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      id = R.id.exo_settings;
      ImageView exoSettings = ViewBindings.findChildViewById(rootView, id);
      if (exoSettings == null) {
        break missingId;
      }

      id = R.id.g_controls_lock;
      // The Group is itself a child view of the ConstraintLayout, so it is found like any other id
      // and must be present in the layout.
      Group gControlsLock = ViewBindings.findChildViewById(rootView, id);
      if (gControlsLock == null) {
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

      id = R.id.tv_exo_subtitle;
      TextView tvExoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExoSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_exo_title;
      TextView tvExoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExoTitle == null) {
        break missingId;
      }

      id = R.id.tv_time_separator;
      TextView tvTimeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSeparator == null) {
        break missingId;
      }

      // The root was already cast above, so construction cannot fail at this point; the returned
      // binding carries only the field-backed views, in constructor parameter order.
      return new ExoControllerMobileBinding(root, btnCustomNext,
          btnCustomPrev, btnExoAspectRatio, btnExoBack, btnExoEpisodes, btnExoExternalPlayer,
          btnExoLock, btnExoPictureInPicture, btnExoUnlock, exoControlsBackground, exoReplay,
          exoSettings, gControlsLock, tvExoSubtitle, tvExoTitle);
    }
    // id holds the lookup that failed. For instance, if exo_progress were missing, the message
    // would carry the resource name of exo_progress, and none of the later ids would be searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
