package com.quavedex.flix.models

/** One row of the home screen: a title and its items (movies, tv shows, episodes). */
data class Category(
    val name: String,
    val list: List<Any>,
) {
    var selectedIndex: Int = 0
    var itemSpacing: Int = 0
}
