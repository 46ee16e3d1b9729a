package com.quavedex.flix.models

data class People(
    val id: String = "",
    val name: String = "",
    /** The person page's details (Provider.getPeople); the credit lists of a title carry only id and name. */
    val image: String? = null,
    val biography: String? = null,
    val placeOfBirth: String? = null,
    val birthday: String? = null,
    val deathday: String? = null,
    val filmography: List<Show> = emptyList(),
)
