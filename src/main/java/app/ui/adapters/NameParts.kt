package app.ui.adapters

/** Title and tech parts split from a release name. */
internal data class NameParts(val title: String, val tech: String)
