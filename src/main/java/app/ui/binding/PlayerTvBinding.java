/*
 * Binds the fragment_player_tv layout and holds its views as final fields next to the root
 * ConstraintLayout. These include a libvlc VLCVideoLayout, a PlayerTvView, a PlayerSettingsTvView,
 * a RecyclerView, four LinearLayouts, three ProgressBars, two ImageViews and several TextViews.
 * bind checks 21 ids in a fixed order and throws for the first missing one. It keeps 19 of the
 * found views as fields; two further text views only have to exist. Both inflate overloads create
 * the tree and then go through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

import com.quavedex.flix.fragments.player.settings.PlayerSettingsTvView;
import com.quavedex.flix.ui.PlayerTvView;

import org.videolan.libvlc.util.VLCVideoLayout;

public final class PlayerTvBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * This field is typed TextView and the next one ImageView, despite the btn prefix; bind
     * assigns whatever view carries each id, so a different class in the layout throws
     * ClassCastException there.
     */
    public final TextView btnNextEpisodeAction;

    public final ImageView btnNextEpisodeDismiss;

    public final ImageView ivNextEpisodePoster;

    public final LinearLayout layoutEpisodesPanel;

    public final LinearLayout layoutNextEpisodeOverlay;

    /**
     * The brightness and volume groups each combine a LinearLayout, a ProgressBar and a percentage
     * TextView, and bind finds each of these by its own id rather than through the container.
     */
    public final LinearLayout llBrightness;

    public final LinearLayout llVolume;

    public final ProgressBar pbBrightness;

    public final ProgressBar pbPlayerBuffering;

    public final ProgressBar pbVolume;

    /**
     * Declared as PlayerTvView; the pv_player element must be that class or a subclass.
     */
    public final PlayerTvView pvPlayer;

    public final RecyclerView rvEpisodesPanel;

    /**
     * The same check applies here: the settings element must be a PlayerSettingsTvView for bind to
     * succeed.
     */
    public final PlayerSettingsTvView settings;

    public final TextView tvBrightnessPercentage;

    public final TextView tvNextEpisodeCountdown;

    public final TextView tvNextEpisodeMeta;

    public final TextView tvNextEpisodeTitle;

    public final TextView tvVolumePercentage;

    public final VLCVideoLayout vlcVideoLayout;

    /**
     * Parameters come in the same order bind passes them. Several share a type (four
     * LinearLayouts, three ProgressBars, six TextViews), so a reordered argument still compiles
     * but binds the wrong view to a field.
     */
    public PlayerTvBinding(ConstraintLayout rootView,
            TextView btnNextEpisodeAction, ImageView btnNextEpisodeDismiss,
            ImageView ivNextEpisodePoster, LinearLayout layoutEpisodesPanel,
            LinearLayout layoutNextEpisodeOverlay, LinearLayout llBrightness,
            LinearLayout llVolume, ProgressBar pbBrightness,
            ProgressBar pbPlayerBuffering, ProgressBar pbVolume,
            PlayerTvView pvPlayer, RecyclerView rvEpisodesPanel,
            PlayerSettingsTvView settings, TextView tvBrightnessPercentage,
            TextView tvNextEpisodeCountdown, TextView tvNextEpisodeMeta,
            TextView tvNextEpisodeTitle, TextView tvVolumePercentage,
            VLCVideoLayout vlcVideoLayout) {
        this.root = rootView;
        this.btnNextEpisodeAction = btnNextEpisodeAction;
        this.btnNextEpisodeDismiss = btnNextEpisodeDismiss;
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
        this.settings = settings;
        this.tvBrightnessPercentage = tvBrightnessPercentage;
        this.tvNextEpisodeCountdown = tvNextEpisodeCountdown;
        this.tvNextEpisodeMeta = tvNextEpisodeMeta;
        this.tvNextEpisodeTitle = tvNextEpisodeTitle;
        this.tvVolumePercentage = tvVolumePercentage;
        this.vlcVideoLayout = vlcVideoLayout;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * Inflates detached with no parent; the root then carries no layout params until something
     * adds it to a container.
     */
    public static PlayerTvBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PlayerTvBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value the fragment root; the parent only shapes the
        // root's layout params.
        View root = inflater.inflate(R.layout.fragment_player_tv, parent, false);
        if (attachToParent) {
            // Attaching comes before bind, so the root is already a child of parent if bind then
            // throws; a null parent fails on this call.
            parent.addView(root);
        }
        return bind(root);
    }

    public static PlayerTvBinding bind(View rootView) {
        int id;
        // Every lookup either yields a view or stores its id and breaks out; all 21 must succeed
        // for control to reach the constructor call at the end of the block.
        missingId: {
            // Ids are tried from top to bottom, so with several absent the error names the
            // earliest, for example btn_next_episode_dismiss before vlc_video_layout.
            TextView btnNextEpisodeAction = ViewBindings.findChildViewById(rootView, R.id.btn_next_episode_action);
            if (btnNextEpisodeAction == null) {
                id = R.id.btn_next_episode_action;
                break missingId;
            }

            ImageView btnNextEpisodeDismiss = ViewBindings.findChildViewById(rootView, R.id.btn_next_episode_dismiss);
            if (btnNextEpisodeDismiss == null) {
                id = R.id.btn_next_episode_dismiss;
                break missingId;
            }

            ImageView ivNextEpisodePoster = ViewBindings.findChildViewById(rootView, R.id.iv_next_episode_poster);
            if (ivNextEpisodePoster == null) {
                id = R.id.iv_next_episode_poster;
                break missingId;
            }

            LinearLayout layoutEpisodesPanel = ViewBindings.findChildViewById(rootView, R.id.layout_episodes_panel);
            if (layoutEpisodesPanel == null) {
                id = R.id.layout_episodes_panel;
                break missingId;
            }

            LinearLayout layoutNextEpisodeOverlay = ViewBindings.findChildViewById(rootView, R.id.layout_next_episode_overlay);
            if (layoutNextEpisodeOverlay == null) {
                id = R.id.layout_next_episode_overlay;
                break missingId;
            }

            LinearLayout llBrightness = ViewBindings.findChildViewById(rootView, R.id.ll_brightness);
            if (llBrightness == null) {
                id = R.id.ll_brightness;
                break missingId;
            }

            LinearLayout llVolume = ViewBindings.findChildViewById(rootView, R.id.ll_volume);
            if (llVolume == null) {
                id = R.id.ll_volume;
                break missingId;
            }

            ProgressBar pbBrightness = ViewBindings.findChildViewById(rootView, R.id.pb_brightness);
            if (pbBrightness == null) {
                id = R.id.pb_brightness;
                break missingId;
            }

            ProgressBar pbPlayerBuffering = ViewBindings.findChildViewById(rootView, R.id.pb_player_buffering);
            if (pbPlayerBuffering == null) {
                id = R.id.pb_player_buffering;
                break missingId;
            }

            ProgressBar pbVolume = ViewBindings.findChildViewById(rootView, R.id.pb_volume);
            if (pbVolume == null) {
                id = R.id.pb_volume;
                break missingId;
            }

            PlayerTvView pvPlayer = ViewBindings.findChildViewById(rootView, R.id.pv_player);
            if (pvPlayer == null) {
                id = R.id.pv_player;
                break missingId;
            }

            RecyclerView rvEpisodesPanel = ViewBindings.findChildViewById(rootView, R.id.rv_episodes_panel);
            if (rvEpisodesPanel == null) {
                id = R.id.rv_episodes_panel;
                break missingId;
            }

            PlayerSettingsTvView settings = ViewBindings.findChildViewById(rootView, R.id.settings);
            if (settings == null) {
                id = R.id.settings;
                break missingId;
            }

            TextView tvBrightnessPercentage = ViewBindings.findChildViewById(rootView, R.id.tv_brightness_percentage);
            if (tvBrightnessPercentage == null) {
                id = R.id.tv_brightness_percentage;
                break missingId;
            }

            // Checked for presence only: no field keeps this view, yet a layout without
            // tv_episodes_panel_title still makes bind throw. The same holds for
            // tv_next_episode_label below.
            TextView tvEpisodesPanelTitle = ViewBindings.findChildViewById(rootView, R.id.tv_episodes_panel_title);
            if (tvEpisodesPanelTitle == null) {
                id = R.id.tv_episodes_panel_title;
                break missingId;
            }

            TextView tvNextEpisodeCountdown = ViewBindings.findChildViewById(rootView, R.id.tv_next_episode_countdown);
            if (tvNextEpisodeCountdown == null) {
                id = R.id.tv_next_episode_countdown;
                break missingId;
            }

            TextView tvNextEpisodeLabel = ViewBindings.findChildViewById(rootView, R.id.tv_next_episode_label);
            if (tvNextEpisodeLabel == null) {
                id = R.id.tv_next_episode_label;
                break missingId;
            }

            TextView tvNextEpisodeMeta = ViewBindings.findChildViewById(rootView, R.id.tv_next_episode_meta);
            if (tvNextEpisodeMeta == null) {
                id = R.id.tv_next_episode_meta;
                break missingId;
            }

            TextView tvNextEpisodeTitle = ViewBindings.findChildViewById(rootView, R.id.tv_next_episode_title);
            if (tvNextEpisodeTitle == null) {
                id = R.id.tv_next_episode_title;
                break missingId;
            }

            TextView tvVolumePercentage = ViewBindings.findChildViewById(rootView, R.id.tv_volume_percentage);
            if (tvVolumePercentage == null) {
                id = R.id.tv_volume_percentage;
                break missingId;
            }

            // This is the last check; a layout lacking only this view fails after the 20 other
            // lookups have succeeded.
            VLCVideoLayout vlcVideoLayout = ViewBindings.findChildViewById(rootView, R.id.vlc_video_layout);
            if (vlcVideoLayout == null) {
                id = R.id.vlc_video_layout;
                break missingId;
            }

            // The two presence-only views are not passed on. The cast requires the fragment root
            // to be a ConstraintLayout, or it throws ClassCastException instead of the
            // missing-view error.
            return new PlayerTvBinding((ConstraintLayout) rootView, btnNextEpisodeAction,
                    btnNextEpisodeDismiss, ivNextEpisodePoster, layoutEpisodesPanel,
                    layoutNextEpisodeOverlay, llBrightness, llVolume, pbBrightness, pbPlayerBuffering,
                    pbVolume, pvPlayer, rvEpisodesPanel, settings, tvBrightnessPercentage,
                    tvNextEpisodeCountdown, tvNextEpisodeMeta, tvNextEpisodeTitle,
                    tvVolumePercentage, vlcVideoLayout);
        }
        // Turns the recorded id into its package:type/entry name, so the NullPointerException
        // message identifies the layout id in readable form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
