/*
 * Gives typed access to the views of the fragment_player_mobile layout. That layout mixes
 * framework widgets with the custom PlayerMobileView and PlayerSettingsMobileView classes and a
 * VLCVideoLayout from libvlc. The inflate methods build the tree and pass its root to bind, which
 * checks forty-three ids in alphabetical order, keeps forty of them as constructor arguments, and
 * throws for the first id it cannot find. Three checked ids (ll_flex_controls,
 * tv_episodes_panel_title and tv_next_episode_label) must exist but are not stored. Once built, an
 * instance never changes: every field is final and getRoot hands back the ConstraintLayout given
 * to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

import com.quavedex.flix.fragments.player.settings.PlayerSettingsMobileView;
import com.quavedex.flix.ui.PlayerMobileView;

import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Implementing ViewBinding lets callers obtain the root through getRoot without depending on this
 * concrete class.
 */
public final class PlayerMobileBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Same object as bind's rootView argument, so its parent and layout parameters are whatever
   * inflation or the caller gave it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnFlexAspect;

  @NonNull
  public final TextView btnFlexAudio;

  @NonNull
  public final TextView btnFlexExternal;

  @NonNull
  public final ImageView btnFlexFfwd;

  @NonNull
  public final TextView btnFlexNextEpisode;

  @NonNull
  public final ImageView btnFlexPlay;

  @NonNull
  public final TextView btnFlexQuality;

  @NonNull
  public final ImageView btnFlexRew;

  @NonNull
  public final TextView btnFlexSpeed;

  @NonNull
  public final TextView btnFlexSubtitles;

  @NonNull
  public final TextView btnNextEpisodeAction;

  @NonNull
  public final TextView btnNextEpisodeDismiss;

  /**
   * Typed Guideline, so the view found under gl_fold must be a ConstraintLayout Guideline. If the
   * layout uses another view class there, bind fails with ClassCastException.
   */
  @NonNull
  public final Guideline glFold;

  @NonNull
  public final ImageView ivNextEpisodePoster;

  @NonNull
  public final LinearLayout layoutEpisodesPanel;

  @NonNull
  public final LinearLayout layoutNextEpisodeOverlay;

  @NonNull
  public final LinearLayout llBrightness;

  @NonNull
  public final LinearLayout llVolume;

  @NonNull
  public final ProgressBar pbBrightness;

  @NonNull
  public final ProgressBar pbPlayerBuffering;

  @NonNull
  public final ProgressBar pbVolume;

  /**
   * A project view class rather than a framework widget. The layout must declare pv_player as
   * PlayerMobileView or a subclass for the cast in bind to pass.
   */
  @NonNull
  public final PlayerMobileView pvPlayer;

  @NonNull
  public final RecyclerView rvEpisodesPanel;

  @NonNull
  public final SeekBar sbFlexBrightness;

  @NonNull
  public final SeekBar sbFlexProgress;

  @NonNull
  public final SeekBar sbFlexVolume;

  /**
   * Bound from the id settings and typed PlayerSettingsMobileView, so the view under that id must
   * be that class or a subclass.
   */
  @NonNull
  public final PlayerSettingsMobileView settings;

  /**
   * Bound from sv_flex_controls. The ll_flex_controls view is looked up separately in bind but is
   * not kept here.
   */
  @NonNull
  public final ScrollView svFlexControls;

  /**
   * Comes from tv_brightness_percentage, a different id from tv_flex_brightness_pct, so the layout
   * must contain both text views.
   */
  @NonNull
  public final TextView tvBrightnessPercentage;

  @NonNull
  public final TextView tvFlexBrightnessPct;

  @NonNull
  public final TextView tvFlexDuration;

  @NonNull
  public final TextView tvFlexPosition;

  @NonNull
  public final TextView tvFlexSubtitle;

  @NonNull
  public final TextView tvFlexTitle;

  /**
   * Comes from tv_flex_volume_pct, distinct from tv_volume_percentage; both ids are required by
   * bind.
   */
  @NonNull
  public final TextView tvFlexVolumePct;

  @NonNull
  public final TextView tvNextEpisodeCountdown;

  @NonNull
  public final TextView tvNextEpisodeMeta;

  @NonNull
  public final TextView tvNextEpisodeTitle;

  @NonNull
  public final TextView tvVolumePercentage;

  /**
   * Bound from vlc_video_layout. VLCVideoLayout comes from libvlc, so that library must be present
   * for this class to load.
   */
  @NonNull
  public final VLCVideoLayout vlcVideoLayout;

  /**
   * Takes forty-one views in the same order as the fields. Many arguments share a type, so
   * swapping two TextViews still compiles but binds the wrong widgets; the argument order in
   * bind's return must match this list.
   */
  public PlayerMobileBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnFlexAspect,
      @NonNull TextView btnFlexAudio, @NonNull TextView btnFlexExternal,
      @NonNull ImageView btnFlexFfwd, @NonNull TextView btnFlexNextEpisode,
      @NonNull ImageView btnFlexPlay, @NonNull TextView btnFlexQuality,
      @NonNull ImageView btnFlexRew, @NonNull TextView btnFlexSpeed,
      @NonNull TextView btnFlexSubtitles, @NonNull TextView btnNextEpisodeAction,
      @NonNull TextView btnNextEpisodeDismiss, @NonNull Guideline glFold,
      @NonNull ImageView ivNextEpisodePoster, @NonNull LinearLayout layoutEpisodesPanel,
      @NonNull LinearLayout layoutNextEpisodeOverlay, @NonNull LinearLayout llBrightness,
      @NonNull LinearLayout llVolume, @NonNull ProgressBar pbBrightness,
      @NonNull ProgressBar pbPlayerBuffering, @NonNull ProgressBar pbVolume,
      @NonNull PlayerMobileView pvPlayer, @NonNull RecyclerView rvEpisodesPanel,
      @NonNull SeekBar sbFlexBrightness, @NonNull SeekBar sbFlexProgress,
      @NonNull SeekBar sbFlexVolume, @NonNull PlayerSettingsMobileView settings,
      @NonNull ScrollView svFlexControls, @NonNull TextView tvBrightnessPercentage,
      @NonNull TextView tvFlexBrightnessPct, @NonNull TextView tvFlexDuration,
      @NonNull TextView tvFlexPosition, @NonNull TextView tvFlexSubtitle,
      @NonNull TextView tvFlexTitle, @NonNull TextView tvFlexVolumePct,
      @NonNull TextView tvNextEpisodeCountdown, @NonNull TextView tvNextEpisodeMeta,
      @NonNull TextView tvNextEpisodeTitle, @NonNull TextView tvVolumePercentage,
      @NonNull VLCVideoLayout vlcVideoLayout) {
    this.rootView = rootView;
    this.btnFlexAspect = btnFlexAspect;
    this.btnFlexAudio = btnFlexAudio;
    this.btnFlexExternal = btnFlexExternal;
    this.btnFlexFfwd = btnFlexFfwd;
    this.btnFlexNextEpisode = btnFlexNextEpisode;
    this.btnFlexPlay = btnFlexPlay;
    this.btnFlexQuality = btnFlexQuality;
    this.btnFlexRew = btnFlexRew;
    this.btnFlexSpeed = btnFlexSpeed;
    this.btnFlexSubtitles = btnFlexSubtitles;
    this.btnNextEpisodeAction = btnNextEpisodeAction;
    this.btnNextEpisodeDismiss = btnNextEpisodeDismiss;
    this.glFold = glFold;
    this.ivNextEpisodePoster = ivNextEpisodePoster;
    this.layoutEpisodesPanel = layoutEpisodesPanel;
    this.layoutNextEpisodeOverlay = layoutNextEpisodeOverlay;
    this.llBrightness = llBrightness;
    this.llVolume = llVolume;
    this.pbBrightness = pbBrightness;
    this.pbPlayerBuffering = pbPlayerBuffering;
    this.pbVolume = pbVolume;
    this.pvPlayer = pvPlayer;
    this.rvEpisodesPanel = rvEpisodesPanel;
    this.sbFlexBrightness = sbFlexBrightness;
    this.sbFlexProgress = sbFlexProgress;
    this.sbFlexVolume = sbFlexVolume;
    this.settings = settings;
    this.svFlexControls = svFlexControls;
    this.tvBrightnessPercentage = tvBrightnessPercentage;
    this.tvFlexBrightnessPct = tvFlexBrightnessPct;
    this.tvFlexDuration = tvFlexDuration;
    this.tvFlexPosition = tvFlexPosition;
    this.tvFlexSubtitle = tvFlexSubtitle;
    this.tvFlexTitle = tvFlexTitle;
    this.tvFlexVolumePct = tvFlexVolumePct;
    this.tvNextEpisodeCountdown = tvNextEpisodeCountdown;
    this.tvNextEpisodeMeta = tvNextEpisodeMeta;
    this.tvNextEpisodeTitle = tvNextEpisodeTitle;
    this.tvVolumePercentage = tvVolumePercentage;
    this.vlcVideoLayout = vlcVideoLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call, which makes inflate return the layout's own root.
    // A non-null parent only supplies layout parameters, and attaching happens separately through
    // addView.
    View root = inflater.inflate(R.layout.fragment_player_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerMobileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are checked in alphabetical order and the checks stop at the first failure, so when
    // several views are missing the error names whichever comes first in this sequence.
    missingId: {
      id = R.id.btn_flex_aspect;
      // The generic lookup is cast to TextView at this assignment. A view with this id of an
      // unrelated class throws ClassCastException before the null check can report it.
      TextView btnFlexAspect = ViewBindings.findChildViewById(rootView, id);
      if (btnFlexAspect == null) {
        break missingId;
      }

      id = R.id.btn_flex_audio;
      TextView btnFlexAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnFlexAudio == null) {
        break missingId;
      }

      id = R.id.btn_flex_external;
      TextView btnFlexExternal = ViewBindings.findChildViewById(rootView, id);
      if (btnFlexExternal == null) {
        break missingId;
      }

      id = R.id.btn_flex_ffwd;
      ImageView btnFlexFfwd = ViewBindings.findChildViewById(rootView, id);
      if (btnFlexFfwd == null) {
        break missingId;
      }

      id = R.id.btn_flex_next_episode;
      TextView btnFlexNextEpisode = ViewBindings.findChildViewById(rootView, id);
      if (btnFlexNextEpisode == null) {
        break missingId;
      }

      id = R.id.btn_flex_play;
      ImageView btnFlexPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnFlexPlay == null) {
        break missingId;
      }

      id = R.id.btn_flex_quality;
      TextView btnFlexQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnFlexQuality == null) {
        break missingId;
      }

      id = R.id.btn_flex_rew;
      ImageView btnFlexRew = ViewBindings.findChildViewById(rootView, id);
      if (btnFlexRew == null) {
        break missingId;
      }

      id = R.id.btn_flex_speed;
      TextView btnFlexSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnFlexSpeed == null) {
        break missingId;
      }

      id = R.id.btn_flex_subtitles;
      TextView btnFlexSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (btnFlexSubtitles == null) {
        break missingId;
      }

      id = R.id.btn_next_episode_action;
      TextView btnNextEpisodeAction = ViewBindings.findChildViewById(rootView, id);
      if (btnNextEpisodeAction == null) {
        break missingId;
      }

      id = R.id.btn_next_episode_dismiss;
      TextView btnNextEpisodeDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnNextEpisodeDismiss == null) {
        break missingId;
      }

      id = R.id.gl_fold;
      // A Guideline is a ConstraintLayout helper view, yet bind treats it like any other child and
      // requires it to be present.
      Guideline glFold = ViewBindings.findChildViewById(rootView, id);
      if (glFold == null) {
        break missingId;
      }

      id = R.id.iv_next_episode_poster;
      ImageView ivNextEpisodePoster = ViewBindings.findChildViewById(rootView, id);
      if (ivNextEpisodePoster == null) {
        break missingId;
      }

      id = R.id.layout_episodes_panel;
      LinearLayout layoutEpisodesPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutEpisodesPanel == null) {
        break missingId;
      }

      id = R.id.layout_next_episode_overlay;
      LinearLayout layoutNextEpisodeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutNextEpisodeOverlay == null) {
        break missingId;
      }

      id = R.id.ll_brightness;
      LinearLayout llBrightness = ViewBindings.findChildViewById(rootView, id);
      if (llBrightness == null) {
        break missingId;
      }

      // Must be present for bind to succeed, but the found view is neither passed to the
      // constructor nor kept in a field.
      id = R.id.ll_flex_controls;
      LinearLayout llFlexControls = ViewBindings.findChildViewById(rootView, id);
      if (llFlexControls == null) {
        break missingId;
      }

      id = R.id.ll_volume;
      LinearLayout llVolume = ViewBindings.findChildViewById(rootView, id);
      if (llVolume == null) {
        break missingId;
      }

      id = R.id.pb_brightness;
      ProgressBar pbBrightness = ViewBindings.findChildViewById(rootView, id);
      if (pbBrightness == null) {
        break missingId;
      }

      id = R.id.pb_player_buffering;
      ProgressBar pbPlayerBuffering = ViewBindings.findChildViewById(rootView, id);
      if (pbPlayerBuffering == null) {
        break missingId;
      }

      id = R.id.pb_volume;
      ProgressBar pbVolume = ViewBindings.findChildViewById(rootView, id);
      if (pbVolume == null) {
        break missingId;
      }

      id = R.id.pv_player;
      // When bind is reached through inflate, this view was already constructed during inflation,
      // so errors from its own constructor surface inside inflater.inflate rather than here.
      PlayerMobileView pvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (pvPlayer == null) {
        break missingId;
      }

      id = R.id.rv_episodes_panel;
      // bind attaches no adapter or layout manager to this RecyclerView; that is left to the code
      // using the binding.
      RecyclerView rvEpisodesPanel = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodesPanel == null) {
        break missingId;
      }

      id = R.id.sb_flex_brightness;
      SeekBar sbFlexBrightness = ViewBindings.findChildViewById(rootView, id);
      if (sbFlexBrightness == null) {
        break missingId;
      }

      id = R.id.sb_flex_progress;
      SeekBar sbFlexProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbFlexProgress == null) {
        break missingId;
      }

      id = R.id.sb_flex_volume;
      SeekBar sbFlexVolume = ViewBindings.findChildViewById(rootView, id);
      if (sbFlexVolume == null) {
        break missingId;
      }

      id = R.id.settings;
      PlayerSettingsMobileView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.sv_flex_controls;
      ScrollView svFlexControls = ViewBindings.findChildViewById(rootView, id);
      if (svFlexControls == null) {
        break missingId;
      }

      id = R.id.tv_brightness_percentage;
      TextView tvBrightnessPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessPercentage == null) {
        break missingId;
      }

      // Another id that must exist but is not kept, like ll_flex_controls.
      id = R.id.tv_episodes_panel_title;
      TextView tvEpisodesPanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodesPanelTitle == null) {
        break missingId;
      }

      id = R.id.tv_flex_brightness_pct;
      TextView tvFlexBrightnessPct = ViewBindings.findChildViewById(rootView, id);
      if (tvFlexBrightnessPct == null) {
        break missingId;
      }

      id = R.id.tv_flex_duration;
      TextView tvFlexDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvFlexDuration == null) {
        break missingId;
      }

      id = R.id.tv_flex_position;
      TextView tvFlexPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvFlexPosition == null) {
        break missingId;
      }

      id = R.id.tv_flex_subtitle;
      TextView tvFlexSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFlexSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_flex_title;
      TextView tvFlexTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFlexTitle == null) {
        break missingId;
      }

      id = R.id.tv_flex_volume_pct;
      TextView tvFlexVolumePct = ViewBindings.findChildViewById(rootView, id);
      if (tvFlexVolumePct == null) {
        break missingId;
      }

      id = R.id.tv_next_episode_countdown;
      TextView tvNextEpisodeCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvNextEpisodeCountdown == null) {
        break missingId;
      }

      // The third required but unstored id. The neighbouring tv_next_episode_meta and
      // tv_next_episode_title are kept.
      id = R.id.tv_next_episode_label;
      TextView tvNextEpisodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNextEpisodeLabel == null) {
        break missingId;
      }

      id = R.id.tv_next_episode_meta;
      TextView tvNextEpisodeMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvNextEpisodeMeta == null) {
        break missingId;
      }

      id = R.id.tv_next_episode_title;
      TextView tvNextEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNextEpisodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_volume_percentage;
      TextView tvVolumePercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumePercentage == null) {
        break missingId;
      }

      id = R.id.vlc_video_layout;
      // Checked last because vlc_video_layout sorts last, so if it alone is missing every earlier
      // lookup has already run.
      VLCVideoLayout vlcVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (vlcVideoLayout == null) {
        break missingId;
      }

      // Reached only after all forty-three lookups succeed. The cast requires rootView to be a
      // ConstraintLayout, and the argument order must match the constructor's list exactly.
      return new PlayerMobileBinding((ConstraintLayout) rootView, btnFlexAspect, btnFlexAudio,
          btnFlexExternal, btnFlexFfwd, btnFlexNextEpisode, btnFlexPlay, btnFlexQuality, btnFlexRew,
          btnFlexSpeed, btnFlexSubtitles, btnNextEpisodeAction, btnNextEpisodeDismiss, glFold,
          ivNextEpisodePoster, layoutEpisodesPanel, layoutNextEpisodeOverlay, llBrightness,
          llVolume, pbBrightness, pbPlayerBuffering, pbVolume, pvPlayer, rvEpisodesPanel,
          sbFlexBrightness, sbFlexProgress, sbFlexVolume, settings, svFlexControls,
          tvBrightnessPercentage, tvFlexBrightnessPct, tvFlexDuration, tvFlexPosition,
          tvFlexSubtitle, tvFlexTitle, tvFlexVolumePct, tvNextEpisodeCountdown, tvNextEpisodeMeta,
          tvNextEpisodeTitle, tvVolumePercentage, vlcVideoLayout);
    }
    // The label missingId and this local share a name without conflict, since Java keeps labels in
    // their own namespace. getResourceName turns the int into a package:id/entry string, for
    // example <package>:id/gl_fold when the guideline is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps bind's @NonNull promise: every normal return
    // carries a fully populated binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
