package com.quavedex.flix.models

/** A movie or a tv show as the catalogue lists them. */
sealed interface Show
