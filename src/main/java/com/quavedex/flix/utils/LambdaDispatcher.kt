/*
 * A single (Any) -> Any? object whose invoke casts its argument to the type its selector expects
 * and derives one value from it. The values cover exception causes, network interface filters and
 * address strings, episode and server sort keys, TMDb append-to-response values, release-date
 * certifications, Glide request option chains, swiper item types and names. Passing the wrong
 * argument type for a selector throws ClassCastException.
 */
package com.quavedex.flix.utils

import app.ui.adapters.EpisodeItemType
import app.ui.adapters.MediaItem2
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import bitsapk.quavedex.mymedia.R
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.quavedex.flix.models.Genre
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.People
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.models.Video
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections

/** Shared body of several small one-argument lambdas, picked by [selector]. */
@Suppress("UNCHECKED_CAST")
class LambdaDispatcher(val selector: Int) : (Any) -> Any? {
    /**
     * The selector is fixed at construction, so one instance always takes the same branch.
     */
    override fun invoke(p1: Any): Any? = when (selector) {
        0 -> (p1 as Throwable).cause
        // Keeps interfaces that are up and not loopback; selectors 2 and 3 then flatten their
        // addresses and pick usable ones.
        1 -> (p1 as NetworkInterface).let { it.isUp && !it.isLoopback }
        2 -> Collections.list((p1 as NetworkInterface).inetAddresses).asSequence()
        3 -> (p1 as InetAddress).hostAddress?.takeIf { it.contains('.') }?.takeIf { !it.startsWith("127.", ignoreCase = false) }?.substringBefore('%')
        4 -> (p1 as Video.Type.Episode).season.number
        5 -> (p1 as Video.Type.Episode).number
        // The rank is negated so an ascending sort puts higher ranks first.
        6 -> -ServerClassifier.qualityRank(p1 as Video.Server)
        // Missing seeders count as 0, so with an ascending sort a server with 50 seeders (key -50)
        // comes before one with none.
        7 -> -((p1 as Video.Server).seeders ?: 0)
        8 -> TMDb3.Movies.appendToResponseValue(p1 as TMDb3.Params.AppendToResponse.Movie)
        9 -> TMDb3.People.appendToResponseValue(p1 as TMDb3.Params.AppendToResponse.Person)
        10 -> TMDb3.TvSeasons.appendToResponseValue(p1 as TMDb3.Params.AppendToResponse.TvSeason)
        11 -> TMDb3.TvSeries.appendToResponseValue(p1 as TMDb3.Params.AppendToResponse.Tv)
        12 -> (p1 as TMDb3.Movie.ReleaseDates).releaseDates.asSequence()
        13 -> CertificationHelper.normalizeCertification((p1 as TMDb3.Movie.ReleaseDate).certification)
        // The Drawable and Bitmap branches share a chain; the generic cast is unchecked, so the
        // type argument is not verified at run time.
        14 -> (p1 as RequestBuilder<Drawable>).fitCenter()
        15 -> (p1 as RequestBuilder<Bitmap>).fitCenter()
        16 -> (p1 as RequestBuilder<Drawable>).run { fallback(R.drawable.glide_fallback_cover); fitCenter() }
        17 -> (p1 as RequestBuilder<Bitmap>).run { fallback(R.drawable.glide_fallback_cover); fitCenter() }
        // Any other MediaItem2 subtype yields null.
        18 -> when (p1 as MediaItem2) { is Movie -> EpisodeItemType.MOVIE_SWIPER_MOBILE_ITEM; is TvShow -> EpisodeItemType.TV_SHOW_SWIPER_MOBILE_ITEM; else -> null }
        // run returns the last call's result, here the builder returned by transition.
        19 -> (p1 as RequestBuilder<Drawable>).run { centerCrop(); transition(DrawableTransitionOptions.withCrossFade()) }
        20 -> (p1 as RequestBuilder<Drawable>).run { fallback(R.drawable.glide_fallback_cover); centerCrop(); transition(DrawableTransitionOptions.withCrossFade()) }
        21 -> (p1 as RequestBuilder<Drawable>).run { centerCrop(); transition(DrawableTransitionOptions.withCrossFade()) }
        22 -> (p1 as RequestBuilder<Drawable>).transition(DrawableTransitionOptions.withCrossFade())
        23 -> (p1 as RequestBuilder<Drawable>).transition(DrawableTransitionOptions.withCrossFade())
        24 -> (p1 as Genre).name
        25 -> (p1 as People).name
        26 -> (p1 as People).name
        27 -> (p1 as Genre).name
        28 -> (p1 as RequestBuilder<Drawable>).run { fallback(R.drawable.glide_fallback_cover); centerCrop(); transition(DrawableTransitionOptions.withCrossFade()) }
        else -> (p1 as RequestBuilder<Drawable>).run { centerCrop(); transition(DrawableTransitionOptions.withCrossFade()) }
    }
}
