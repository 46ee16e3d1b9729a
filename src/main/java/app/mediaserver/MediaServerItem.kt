package app.mediaserver

/**
 * One search hit from a self-hosted media server.
 *
 * `composedId` is the id the catalog is keyed on
 * (`ms:plex:<serverId>:<ratingKey>` for Plex).
 */
data class MediaServerItem(
    val serverItemId: String,
    val composedId: String,
    val type: ItemKind,
    val title: String,
    val year: Int?,
    val overview: String?,
    val poster: String?,
    val banner: String?,
    val rating: Double?,
    val runtimeMinutes: Int?,
    val genres: List<String>,
    val providerLabel: String,
    /** Playback position in ms. */
    val positionMs: Long,
    /** Total duration in ms. */
    val durationMs: Long,
)
