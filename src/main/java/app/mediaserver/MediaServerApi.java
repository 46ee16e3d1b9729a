package app.mediaserver;

import androidx.lifecycle.j;
import androidx.lifecycle.p0_2;

import lambdas.SuspendLambda;

import org.json.JSONException;

/**
 * Common interface for media-server clients. All calls return suspend-style results.
 */
public interface MediaServerApi {
    Object fetchDetails(String str, SuspendLambda continuation);

    Object fetchItems(String str, String str2, p0_2 continuation);

    Object fetchLibrary(String str, j continuation);

    Object fetchSections(j continuation);

    /**
     * Progress is reported in two long values and may throw JSONException.
     */
    Object reportProgress(String str, long j10, long j11, PlaybackState playbackState, ProgressReporter progressReporter) throws JSONException;
}
