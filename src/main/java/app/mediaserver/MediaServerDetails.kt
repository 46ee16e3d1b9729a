package app.mediaserver

/** One item with the extra fields of its details request: its cast and studios by name. */
data class MediaServerDetails(
    val item: MediaServerItem,
    val people: List<String>,
    val studios: List<String>,
)

/** One library folder (section) of a media server. */
data class MediaSection(
    val id: String,
    val name: String,
    val collectionType: String?,
    val providerLabel: String,
)
