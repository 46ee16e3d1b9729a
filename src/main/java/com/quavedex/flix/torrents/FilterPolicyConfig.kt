package com.quavedex.flix.torrents

/** Parsed filter_policy block from the remote-config JSON. */
class FilterPolicyConfig(
    val enabled: Boolean,
    val allowedResolutions: List<String>,
    val allowedLanguages: List<String>,
    val minSeeders: Int,
    val maxSizeGb: Int,
    val maxResults: Int,
    val bannedKeywords: List<String>
)
