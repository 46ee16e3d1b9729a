/*
 * Keeps a process-wide, thread-safe map from each item's composed id to a ResolvedItem that pairs
 * the item with its server config, and creates the client for a config from its type string.
 */
package app.mediaserver;

import android.util.Log;

import com.quavedex.flix.config.MediaServerConfig;

import java.util.concurrent.ConcurrentHashMap;

import java.util.List;

public final class MediaServerCatalog {
    public static final ConcurrentHashMap<String, ResolvedItem> catalog = new ConcurrentHashMap<>();

    public static final void register(MediaServerConfig mediaServerConfig, List list) {
        // put replaces earlier entries, so a duplicate composed id ends up mapped to the most
        // recently registered config.
        for (MediaServerItem mediaServerItem : (List<MediaServerItem>) list) {
            catalog.put(mediaServerItem.getComposedId(), new ResolvedItem(mediaServerConfig, mediaServerItem));
        }
    }

    public static MediaServerApi create(MediaServerConfig config) {
        String type = config.getType();
        // Each hashCode branch is confirmed with equals, so matching is exact and case-sensitive.
        // Any other type is logged and yields null.
        int hashCode = type.hashCode();

        // Emby and Jellyfin share the same client.
        if (hashCode != -1601712275) {
            if (hashCode != 3116799) {
                if (hashCode == 3443631 && type.equals("plex")) {
                    return new PlexSource(config);
                }
            } else if (type.equals("emby")) {
                return new EmbyClient(config);
            }
        } else if (type.equals("jellyfin")) {
            return new EmbyClient(config);
        }
        Log.w("MediaServerCatalog", "unknown media-server type: " + config.getType());
        return null;
    }
}
