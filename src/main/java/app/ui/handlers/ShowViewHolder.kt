/*
 * Row holder for show lists that exposes the nested RecyclerView of whichever binding it wraps. A
 * static helper switches the active provider to the one a show came from and then runs a selection
 * callback. On a switch, the database factory is reset and the new provider and its language are
 * stored. Error logging is then attached and provider data refreshed, all before the callback
 * runs.
 */
package app.ui.handlers

import android.content.Context
import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.Show
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.providers.Provider
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ProviderHolder
import com.quavedex.flix.utils.ProviderRefresher
import logging.ErrorLogger
import app.ui.binding.CarouselBinding
import app.ui.binding.CategoryItemTvBinding
import app.ui.binding.HomeBannerBinding
import androidx.viewbinding.ViewBinding

class ShowViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    val context: Context = itemView.context
    var handler: Handler? = null
    var category: Category? = null
    var adapter: ShowAdapter? = null

    /**
     * Returns null for any binding other than the three listed, so callers must handle rows
     * without a nested list.
     */
    val recyclerViewOrNull: RecyclerView?
        get() {
            // The carousel case uses reflection and throws NoSuchFieldException if the pager's
            // field name changes.
            return when (val b = binding) {
                // The pager keeps its RecyclerView in a private field.
                is CarouselBinding -> b.viewPager.javaClass.getDeclaredField("mRecyclerView")
                    .apply { isAccessible = true }
                    .get(b.viewPager) as RecyclerView
                is CategoryItemTvBinding -> b.hgvCategory
                is HomeBannerBinding -> b.recyclerView
                else -> null
            }
        }

    companion object {
        @JvmStatic
        fun selectProviderAndPlayStreamResult(show: Show, selectionCallback: () -> Any?) {
            // Only Movie and TvShow carry a provider name; any other Show subtype throws.
            val providerName = when (show) {
                is Movie -> show.providerName
                is TvShow -> show.providerName
                else -> throw NoWhenBranchMatchedException()
            }
            // A null or blank name skips switching, and the callback runs with the current
            // provider.
            if (!providerName.isNullOrBlank()) {
                val currentProvider = ProviderHolder.current
                // Providers are matched by name; a show from the current provider triggers no
                // switch.
                if (providerName != currentProvider?.name) {
                    val newProvider =
                        Provider.providers.keys.firstOrNull { it.name == providerName }
                    // A name not found among the registered providers leaves the current provider
                    // in place.
                    if (newProvider != null) {
                        AppDatabase.factory.reset()
                        ProviderHolder.current = newProvider
                        // The language setting is overwritten only when the new provider defines a
                        // language; otherwise the earlier value stays.
                        newProvider.language?.let { AppSetting.PROVIDER_LANGUAGE.set(it) }
                        // A failure while attaching the error logger is swallowed, so the refresh
                        // and callback still run.
                        runCatching {
                            ErrorLogger.attach(AppContextHolder.appContext(), newProvider)
                        }
                        ProviderRefresher.refresh()
                    }
                }
            }
            // Runs on every path, switched or not, and its return value is discarded.
            selectionCallback.invoke()
        }
    }
}
