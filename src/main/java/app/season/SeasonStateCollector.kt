/*
 * Turns emitted season-screen states into view changes on a SeasonTvFragment, with each instance
 * serving one of three streams picked by kind. Episode states switch the loading overlay, fill the
 * episodes adapter, and on failure either clear the cache and refetch for a 409 or show the retry,
 * clear-cache and error-details controls. The searching flag is stored on the fragment before
 * refreshSourceList runs. Source states set the text and visibility of tvSourcesStatus.
 */
package app.season

import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import cache.CacheUtils
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.fragments.season.SeasonTvFragment
import kotlinx.coroutines.flow.FlowCollector
import season.StateLoaded
import java.util.concurrent.CancellationException

// kind selects the stream handled: 0 the episodes state, 1 the searching flag, anything else the sources status.
class SeasonStateCollector(val fragment: SeasonTvFragment, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(state: Any?) {
        when (kind) {
            0 -> {
                // StateNone shows the spinner and hides the retry controls. The binding!! here and
                // below throws if the view is already gone.
                if (state == StateNone) {
                    val binding = fragment.binding!!
                    binding.isLoading.root.isVisible = true
                    binding.isLoading.loadingProgress.isVisible = true
                    binding.isLoading.retryGroup.isVisible = false
                } else if (state is StateLoaded) {
                    fragment.episodesAdapter.submitList(state.episodes)
                    // A first episode is loaded only when none is chosen yet, so a reload keeps
                    // the episode the user picked.
                    if (fragment.currentEpisode == null) {
                        state.episodes.firstOrNull()?.let { fragment.loadEpisode(it) }
                    }
                    fragment.binding!!.isLoading.root.isVisible = false
                } else if (state is FailedLoadingEpisodes && state.error !is CancellationException) {

                    val err = state.error
                    // This is null unless the error is an HTTP error, and then the 409 branch cannot run.
                    val code = (err as? HttpStatusException)?.code
                    // The first 409 clears the cache and reloads the season; any other failure shows the error.
                    if (code == 409 && !fragment.hasDebridAccess) {

                        // Setting the flag first limits the automatic clear-and-refetch to one
                        // round, so a second 409 falls through to the error controls.
                        fragment.hasDebridAccess = true
                        CacheUtils.clearAll(fragment.requireContext())
                        Toast.makeText(
                            fragment.requireContext(),
                            fragment.getString(R.string.clear_cache_done_409),
                            Toast.LENGTH_SHORT
                        )
                            .show()

                        fragment.seasonViewModel.fetchSeason(fragment.bridgeViewModel.seasonId)
                    } else {
                        Toast.makeText(
                            fragment.requireContext(),
                            state.error.message ?: "",
                            Toast.LENGTH_SHORT
                        ).show()

                        // These listeners are set again on each failure, and setOnClickListener
                        // replaces the old one, so each button keeps a single listener.
                        fragment.binding!!.isLoading.apply {
                            loadingProgress.isVisible = false
                            retryGroup.isVisible = true
                            val retryButton = retryButton
                            // Retry swaps the retry group for the spinner before refetching, and
                            // then puts focus back on the retry button.
                            retryButton.setOnClickListener {
                                retryGroup.isVisible = false
                                loadingProgress.isVisible = true
                                fragment.seasonViewModel.fetchSeason(fragment.bridgeViewModel.seasonId)
                                retryButton.requestFocus()
                            }
                            // A manual cache clear also sets hasDebridAccess, so a 409 on the
                            // refetch that follows shows the error instead of clearing the cache
                            // again.
                            clearCacheButton.setOnClickListener { v ->
                                fragment.hasDebridAccess = true
                                CacheUtils.clearAll(
                                    v.context
                                )
                                Toast.makeText(
                                    v.context,
                                    fragment.getString(R.string.clear_cache_done),
                                    Toast.LENGTH_SHORT
                                ).show()
                                fragment.seasonViewModel.fetchSeason(fragment.bridgeViewModel.seasonId)
                            }
                            // The cast needs the button's context to be a FragmentActivity, or it
                            // throws ClassCastException.
                            errorDetailsButton.setOnClickListener { v ->
                                ErrorReportBottomSheetDialogFragment.create(
                                    state.error.stackTraceToString()
                                )
                                    .show(v.context as FragmentActivity)
                            }
                            // Focus goes to retry so the first key press can retry.
                            retryButton.requestFocus()
                        }
                    }
                }
            }

            1 -> {
                // A state that is not a Boolean throws ClassCastException here.
                fragment.isSearching = state as Boolean
                fragment.refreshSourceList()
            }

            else -> {
                // Unlike kind 0, a null binding just drops the state, so source updates that
                // arrive without a view do nothing.
                val binding = fragment.binding
                if (binding != null) {
                    when (state) {
                        SourcesPickEpisode -> {
                            binding.tvSourcesStatus.apply {
                                isVisible = true
                                text = fragment.getString(R.string.season_sources_pick_episode)
                            }
                        }

                        SourcesSearching -> {
                            binding.tvSourcesStatus.apply {
                                // The searching text shows only while no servers are listed: one
                                // server already found keeps it hidden.
                                isVisible = fragment.servers.isEmpty()
                                text = fragment.getString(R.string.season_sources_searching)
                            }
                        }

                        SourcesNone -> {
                            binding.tvSourcesStatus.apply {
                                isVisible = true
                                text = fragment.getString(R.string.season_sources_none)
                            }
                        }

                        is ServersFailure -> {
                            binding.tvSourcesStatus.apply {
                                isVisible = true
                                // A failure with no message falls back to the same text as
                                // SourcesNone.
                                text = (state.error.message) ?: fragment.getString(R.string.season_sources_none)
                            }
                        }

                        is ServersSuccess -> {
                            binding.tvSourcesStatus.isVisible = false
                        }
                    }
                }
            }
        }
    }
}
