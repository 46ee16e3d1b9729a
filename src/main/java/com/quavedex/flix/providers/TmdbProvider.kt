package com.quavedex.flix.providers

/** The TMDB catalogue in one [language]; its name carries the language, as "TMDb (en)". */
class TmdbProvider(val language: String) : Provider {
    override val name: String get() = "TMDb ($language)"
}
