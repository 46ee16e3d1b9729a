/*
 * Exposes the views of the dialog_sources layout as typed fields on one object whose root is a
 * LinearLayout. Control runs from inflate into bind, which checks eighteen ids one after another
 * and throws on the first that finds no view. Otherwise bind passes seventeen of them with the
 * root to the constructor. Three of the stored views are RecyclerViews and llGenres is a
 * LinearLayout; the binding only holds them and sets no adapters or child views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class SourcesDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * btnBack and the other btn fields are typed TextView, so bind accepts any TextView subclass
   * under those ids.
   */
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnFavourite;

  @NonNull
  public final TextView btnSortQuality;

  @NonNull
  public final TextView btnSortSeeds;

  @NonNull
  public final TextView btnTabAddons;

  @NonNull
  public final TextView btnTabTorrents;

  @NonNull
  public final TextView btnWatchlist;

  @NonNull
  public final ImageView ivBackdrop;

  @NonNull
  public final LinearLayout llGenres;

  @NonNull
  public final RecyclerView rvQualityFilters;

  @NonNull
  public final RecyclerView rvSourceFilters;

  @NonNull
  public final RecyclerView rvSources;

  @NonNull
  public final TextView tvDirector;

  @NonNull
  public final TextView tvHeaderOverview;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvResultsCount;

  /**
   * Takes seventeen views in an order matching the fields. Swapping two same-typed arguments, such
   * as two TextViews, still compiles, so the argument order in bind is what keeps each field on
   * its own view.
   */
  public SourcesDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull TextView btnFavourite, @NonNull TextView btnSortQuality,
      @NonNull TextView btnSortSeeds, @NonNull TextView btnTabAddons,
      @NonNull TextView btnTabTorrents, @NonNull TextView btnWatchlist,
      @NonNull ImageView ivBackdrop, @NonNull LinearLayout llGenres,
      @NonNull RecyclerView rvQualityFilters, @NonNull RecyclerView rvSourceFilters,
      @NonNull RecyclerView rvSources, @NonNull TextView tvDirector,
      @NonNull TextView tvHeaderOverview, @NonNull TextView tvHeaderTitle, @NonNull TextView tvMeta,
      @NonNull TextView tvResultsCount) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFavourite = btnFavourite;
    this.btnSortQuality = btnSortQuality;
    this.btnSortSeeds = btnSortSeeds;
    this.btnTabAddons = btnTabAddons;
    this.btnTabTorrents = btnTabTorrents;
    this.btnWatchlist = btnWatchlist;
    this.ivBackdrop = ivBackdrop;
    this.llGenres = llGenres;
    this.rvQualityFilters = rvQualityFilters;
    this.rvSourceFilters = rvSourceFilters;
    this.rvSources = rvSources;
    this.tvDirector = tvDirector;
    this.tvHeaderOverview = tvHeaderOverview;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvMeta = tvMeta;
    this.tvResultsCount = tvResultsCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SourcesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SourcesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. When attachToParent is true the root is added to parent
    // here, so parent must be non-null, and the root stays added even if bind later throws.
    View root = inflater.inflate(R.layout.dialog_sources, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SourcesDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its name.
    int id;
    // Each check below uses the same steps: assign id, look it up, break on null. Assigning id
    // before the lookup is what lets the throw name the right view.
    missingId: {
      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_favourite;
      TextView btnFavourite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavourite == null) {
        break missingId;
      }

      id = R.id.btn_sort_quality;
      TextView btnSortQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnSortQuality == null) {
        break missingId;
      }

      id = R.id.btn_sort_seeds;
      TextView btnSortSeeds = ViewBindings.findChildViewById(rootView, id);
      if (btnSortSeeds == null) {
        break missingId;
      }

      id = R.id.btn_tab_addons;
      TextView btnTabAddons = ViewBindings.findChildViewById(rootView, id);
      if (btnTabAddons == null) {
        break missingId;
      }

      id = R.id.btn_tab_torrents;
      TextView btnTabTorrents = ViewBindings.findChildViewById(rootView, id);
      if (btnTabTorrents == null) {
        break missingId;
      }

      id = R.id.btn_watchlist;
      TextView btnWatchlist = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchlist == null) {
        break missingId;
      }

      id = R.id.iv_backdrop;
      ImageView ivBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (ivBackdrop == null) {
        break missingId;
      }

      id = R.id.ll_genres;
      LinearLayout llGenres = ViewBindings.findChildViewById(rootView, id);
      if (llGenres == null) {
        break missingId;
      }

      id = R.id.rv_quality_filters;
      // The three RecyclerView lookups run in the order quality filters, source filters, sources;
      // a view under one of these ids that is not a RecyclerView throws ClassCastException on
      // assignment.
      RecyclerView rvQualityFilters = ViewBindings.findChildViewById(rootView, id);
      if (rvQualityFilters == null) {
        break missingId;
      }

      id = R.id.rv_source_filters;
      RecyclerView rvSourceFilters = ViewBindings.findChildViewById(rootView, id);
      if (rvSourceFilters == null) {
        break missingId;
      }

      id = R.id.rv_sources;
      RecyclerView rvSources = ViewBindings.findChildViewById(rootView, id);
      if (rvSources == null) {
        break missingId;
      }

      id = R.id.tv_director;
      TextView tvDirector = ViewBindings.findChildViewById(rootView, id);
      if (tvDirector == null) {
        break missingId;
      }

      id = R.id.tv_header_overview;
      TextView tvHeaderOverview = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderOverview == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tv_meta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tv_results_count;
      TextView tvResultsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvResultsCount == null) {
        break missingId;
      }

      id = R.id.tv_tagline;
      // tv_tagline must exist for bind to succeed, but it is not passed on, so no field exposes
      // it.
      TextView tvTagline = ViewBindings.findChildViewById(rootView, id);
      if (tvTagline == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly, and the cast makes a root that
      // is not a LinearLayout throw ClassCastException.
      return new SourcesDialogBinding((LinearLayout) rootView, btnBack, btnFavourite,
          btnSortQuality, btnSortSeeds, btnTabAddons, btnTabTorrents, btnWatchlist, ivBackdrop,
          llGenres, rvQualityFilters, rvSourceFilters, rvSources, tvDirector, tvHeaderOverview,
          tvHeaderTitle, tvMeta, tvResultsCount);
    }
    // Example: a layout missing only tv_results_count passes sixteen lookups and breaks at the
    // seventeenth, and the message carries that id's resource name; tv_tagline is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
