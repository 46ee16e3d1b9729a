package app.mediaserver

/** Snapshot of the (item, config) resolution tied to player start. */
internal data class Active(
    val resolved: ResolvedItem,
)
