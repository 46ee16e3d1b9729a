package app.ui.adapters

/** The list items' common type: a movie or a tv show (the catalogue's Show). */
typealias MediaItem2 = com.quavedex.flix.models.Show
