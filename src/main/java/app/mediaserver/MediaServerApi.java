package app.mediaserver;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Common interface for media-server clients. All calls are suspend functions (the continuation is
 * their last parameter).
 */
public interface MediaServerApi {
    Object fetchDetails(String str, Continuation<? super MediaServerDetails> continuation);

    Object fetchItems(String str, String str2, Continuation<? super List<MediaServerItem>> continuation);

    Object fetchLibrary(String str, Continuation<? super MediaServerItem> continuation);

    Object fetchSections(Continuation<? super List<MediaSection>> continuation);

    /**
     * Progress is reported in two long values.
     */
    Object reportProgress(String str, long j10, long j11, PlaybackState playbackState, Continuation<? super kotlin.Unit> continuation);

    /** The item [str] when [str2] names this client's server (its config id), else null. */
    Object fetchItem(String str, String str2, Continuation<? super MediaServerItem> continuation);

    /** A playable URL for the item, or null. */
    Object getStreamUrl(MediaServerItem item, Continuation<? super StreamHandle> continuation);
}
