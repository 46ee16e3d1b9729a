package com.quavedex.flix.config

/** Texts of the sign-in screen that the panel sets; blank keeps the layout's own. */
data class Branding(val welcome: String = "", val subtitle: String = "")
