/*
 * Converts a MediaServerItem into the app's Show model and picks the subtype by the ordinal of its
 * ItemKind: 0 builds a Movie, 1 builds a TvShow, and any other ordinal throws
 * NoWhenBranchMatchedException. Both branches format the year the same way, turn each genre name
 * into a Genre, and copy the id, title, overview, rating, poster, banner and provider label. Only
 * the Movie gets the runtime and a watch history.
 */
package app.mediaserver;

import com.quavedex.flix.models.Genre;
import com.quavedex.flix.models.Movie;
import com.quavedex.flix.models.Show;
import com.quavedex.flix.models.TvShow;
import com.quavedex.flix.models.WatchItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class MediaItemMapper {

    public static final Show toShow(MediaServerItem mediaServerItem) {
        String str;
        Show show;
        ItemKind itemKind = mediaServerItem.getType();
        List<String> list = mediaServerItem.getGenres();
        Number year = mediaServerItem.getYear();
        int ordinal = itemKind.ordinal();
        if (ordinal == 0) {
            if (year != null) {
                // The year becomes a January 1 date with a four-digit, zero-padded year: 2019
                // gives "2019-01-01" and 987 gives "0987-01-01". A null year gives a null date.
                str = String.format("%04d-01-01", Arrays.copyOf(new Object[]{Integer.valueOf(year.intValue())}, 1));
            } else {
                str = null;
            }
            // Each genre name is passed as both of the first two Genre arguments, in list order.
            // The capacity comes from the list's size when it is a collection, else 10.
            ArrayList genres = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                genres.add(new Genre(name, name, null, 4, null));
            }
            Movie movie = new Movie(mediaServerItem.getComposedId(), mediaServerItem.getTitle(), mediaServerItem.getOverview(), str, mediaServerItem.getRuntimeMinutes(), null, null, mediaServerItem.getRating(), mediaServerItem.getPoster(), mediaServerItem.getBanner(), null, mediaServerItem.getProviderLabel(), genres, null, null, null, false, 124000, null);
            // History is attached only when both position and duration are above zero, and it is
            // stamped with the current wall-clock time. A position or duration of 0 leaves it
            // null.
            WatchItem.WatchHistory watchHistory = (mediaServerItem.getPositionMs() <= 0 || mediaServerItem.getDurationMs() <= 0) ? null : new WatchItem.WatchHistory(System.currentTimeMillis(), mediaServerItem.getPositionMs(), mediaServerItem.getDurationMs());
            movie.setWatchHistory(watchHistory);
            show = movie;
        } else if (ordinal == 1) {
            if (year != null) {
                str = String.format("%04d-01-01", Arrays.copyOf(new Object[]{Integer.valueOf(year.intValue())}, 1));
            } else {
                str = null;
            }
            ArrayList genres = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                genres.add(new Genre(name, name, null, 4, null));
            }
            show = new TvShow(mediaServerItem.getComposedId(), mediaServerItem.getTitle(), mediaServerItem.getOverview(), str, null, null, null, mediaServerItem.getRating(), mediaServerItem.getPoster(), mediaServerItem.getBanner(), null, mediaServerItem.getProviderLabel(), null, genres, null, null, null, false, 250992, null);
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }
        return show;
    }
}
