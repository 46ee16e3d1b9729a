/*
 * A tv show's season: its id, number, optional title and poster, and its show.
 */
package com.quavedex.flix.models

data class Season(
    var id: String = "",
    var number: Int = 0,
    var title: String? = null,
    var poster: String? = null,
    var tvShow: TvShow? = null,
)
