package app.ui.adapters

/** One filter chip: stable key, display label, and optional count (a negative count hides it). */
internal data class FilterChip(val key: String, val label: String, val count: Int)
