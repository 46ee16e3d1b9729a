package com.quavedex.flix.utils

object OpenSubtitles {
    /** One OpenSubtitles search result. */
    data class Subtitle(
        val languageName: String,
        val subDownloadsCnt: Int,
    )
}
