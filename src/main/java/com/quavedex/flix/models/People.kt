package com.quavedex.flix.models

data class People(
    val id: String = "",
    val name: String = "",
)
