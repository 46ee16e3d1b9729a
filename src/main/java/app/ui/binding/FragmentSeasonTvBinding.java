/*
 * Binds the fragment_season_tv layout: a LinearLayout root holding sort and tab text views, three
 * RecyclerViews, status and title text, an episodes VerticalGridView and an included loading
 * layout. inflate creates the tree, and bind resolves every child by ID in a fixed order. It hands
 * the included loading view to LayoutIsLoadingTvBinding.bind so that layout is wrapped as a nested
 * binding. Binding succeeds only when all twelve children are present; the first absent one ends
 * the walk, and its resource name goes into the thrown exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class FragmentSeasonTvBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView btnSortQuality;

    @NonNull
    public final TextView btnSortSeeds;

    @NonNull
    public final TextView btnTabAddons;

    @NonNull
    public final TextView btnTabTorrents;

    /**
     * Holds a LayoutIsLoadingTvBinding built from the is_loading child, not the child view itself.
     */
    @NonNull
    public final LayoutIsLoadingTvBinding isLoading;

    @NonNull
    public final RecyclerView rvQualityFilters;

    @NonNull
    public final RecyclerView rvSourceFilters;

    @NonNull
    public final RecyclerView rvSources;

    @NonNull
    public final TextView tvResultsCount;

    @NonNull
    public final TextView tvSeasonTitle;

    @NonNull
    public final TextView tvSourcesStatus;

    @NonNull
    public final VerticalGridView vgvEpisodes;

    /**
     * Takes views already resolved by bind and does no lookup or checking of its own, so callers
     * using it directly must supply matching views.
     */
    public FragmentSeasonTvBinding(@NonNull LinearLayout root,
            @NonNull TextView btnSortQuality,
            @NonNull TextView btnSortSeeds, @NonNull TextView btnTabAddons,
            @NonNull TextView btnTabTorrents, @NonNull LayoutIsLoadingTvBinding isLoading,
            @NonNull RecyclerView rvQualityFilters, @NonNull RecyclerView rvSourceFilters,
            @NonNull RecyclerView rvSources, @NonNull TextView tvResultsCount,
            @NonNull TextView tvSeasonTitle, @NonNull TextView tvSourcesStatus,
            @NonNull VerticalGridView vgvEpisodes) {
        this.root = root;
        this.btnSortQuality = btnSortQuality;
        this.btnSortSeeds = btnSortSeeds;
        this.btnTabAddons = btnTabAddons;
        this.btnTabTorrents = btnTabTorrents;
        this.isLoading = isLoading;
        this.rvQualityFilters = rvQualityFilters;
        this.rvSourceFilters = rvSourceFilters;
        this.rvSources = rvSources;
        this.tvResultsCount = tvResultsCount;
        this.tvSeasonTitle = tvSeasonTitle;
        this.tvSourcesStatus = tvSourcesStatus;
        this.vgvEpisodes = vgvEpisodes;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentSeasonTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSeasonTvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added by hand, so a parent is required whenever
        // attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_season_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSeasonTvBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so that, at the exception, it holds the ID that failed.
        // For example, if every view through tv_results_count is found but tv_season_title is not,
        // the message names tv_season_title.
        int id;
        id = R.id.btn_sort_quality;
        TextView btnSortQuality = ViewBindings.findChildViewById(rootView, R.id.btn_sort_quality);
        if (btnSortQuality != null) {
            id = R.id.btn_sort_seeds;
            TextView btnSortSeeds = ViewBindings.findChildViewById(rootView, R.id.btn_sort_seeds);
            if (btnSortSeeds != null) {
                id = R.id.btn_tab_addons;
                TextView btnTabAddons = ViewBindings.findChildViewById(rootView, R.id.btn_tab_addons);
                if (btnTabAddons != null) {
                    id = R.id.btn_tab_torrents;
                    TextView btnTabTorrents = ViewBindings.findChildViewById(rootView, R.id.btn_tab_torrents);
                    if (btnTabTorrents != null) {
                        id = R.id.is_loading;
                        // This is looked up as a plain View because only its ID is needed here;
                        // its type is left to the nested binding.
                        View isLoading = ViewBindings.findChildViewById(rootView, R.id.is_loading);
                        if (isLoading != null) {
                            // The nested binding is built as soon as is_loading is found, before
                            // the remaining seven lookups. Any failure inside
                            // LayoutIsLoadingTvBinding.bind therefore surfaces ahead of a missing
                            // view later in the order.
                            LayoutIsLoadingTvBinding binding_isLoading = LayoutIsLoadingTvBinding.bind(isLoading);
                            id = R.id.rv_quality_filters;
                            RecyclerView rvQualityFilters = ViewBindings.findChildViewById(rootView, R.id.rv_quality_filters);
                            if (rvQualityFilters != null) {
                                id = R.id.rv_source_filters;
                                RecyclerView rvSourceFilters = ViewBindings.findChildViewById(rootView, R.id.rv_source_filters);
                                if (rvSourceFilters != null) {
                                    id = R.id.rv_sources;
                                    RecyclerView rvSources = ViewBindings.findChildViewById(rootView, R.id.rv_sources);
                                    if (rvSources != null) {
                                        id = R.id.tv_results_count;
                                        TextView tvResultsCount = ViewBindings.findChildViewById(rootView, R.id.tv_results_count);
                                        if (tvResultsCount != null) {
                                            id = R.id.tv_season_title;
                                            TextView tvSeasonTitle = ViewBindings.findChildViewById(rootView, R.id.tv_season_title);
                                            if (tvSeasonTitle != null) {
                                                id = R.id.tv_sources_status;
                                                TextView tvSourcesStatus = ViewBindings.findChildViewById(rootView, R.id.tv_sources_status);
                                                if (tvSourcesStatus != null) {
                                                    id = R.id.vgv_episodes;
                                                    VerticalGridView vgvEpisodes = ViewBindings.findChildViewById(rootView, R.id.vgv_episodes);
                                                    if (vgvEpisodes != null) {
                                                        // This is reached only when all twelve lookups
                                                        // succeed; the root must be a LinearLayout for the
                                                        // cast to hold.
                                                        return new FragmentSeasonTvBinding((LinearLayout) rootView, btnSortQuality, btnSortSeeds, btnTabAddons, btnTabTorrents, binding_isLoading, rvQualityFilters, rvSourceFilters, rvSources, tvResultsCount, tvSeasonTitle, tvSourcesStatus, vgvEpisodes);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check in the nested chain falls through to here, so this one exit builds
        // the message from whichever id was set last.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
