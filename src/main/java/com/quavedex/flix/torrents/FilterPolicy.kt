package com.quavedex.flix.torrents

import com.quavedex.flix.config.RemoteConfigStore
import java.util.Locale
import org.json.JSONObject

/**
 * Reads filter_policy from the remote-config JSON and applies it to torrent results.
 *
 * Each filter rule applies only when its field is set (non-empty or positive);
 * results are capped at max_results.
 */
object FilterPolicy {

    private val KNOWN_LANGS = arrayOf(
        "english", "french", "spanish", "german", "italian",
        "portuguese", "russian", "dutch", "polish", "arabic",
        "hindi", "japanese", "korean", "chinese", "turkish",
        "swedish", "norwegian", "danish"
    )

    /**
     * The last parsed policy (null when absent or unparseable) and the hashCode of the raw JSON it
     * came from.
     */
    private var cachedPolicy: FilterPolicyConfig? = null
    private var cachedHash: Int = 0

    private fun jsonArrayToStringList(json: JSONObject, key: String): List<String> {
        val arr = json.optJSONArray(key) ?: return emptyList()
        return buildList<String> {
            for (i in 0 until arr.length()) {
                // An entry that getString rejects is skipped rather than failing the whole list.
                runCatching {
                    add(arr.getString(i))
                }
            }
        }
    }

    /**
     * Parse filter_policy from the remote-config store.
     * Re-parses only when the underlying JSON string changes.
     * Returns null when the config or the policy is absent or cannot be parsed.
     */
    private fun loadPolicy(): FilterPolicyConfig? {
        val raw = RemoteConfigStore.rawConfigJson ?: return null
        val hash = raw.hashCode()
        // A cached hash of 0 means nothing is cached, so a config whose hashCode is 0 is re-parsed
        // on every call.
        if (hash == cachedHash && cachedHash != 0) return cachedPolicy
        return runCatching {
            // A config without filter_policy also stamps the hash, so it is not read again until
            // the raw JSON changes.
            val policyObj = JSONObject(raw).optJSONObject("filter_policy")
                ?: run { cachedHash = hash; cachedPolicy = null; return@runCatching null }
            val enabled = policyObj.optBoolean("enabled", false)
            val allowedResolutions = jsonArrayToStringList(policyObj, "allowed_resolutions")
            val allowedLanguages = jsonArrayToStringList(policyObj, "allowed_languages")
            val minSeeders = policyObj.optInt("min_seeders", 0)
            val maxSizeGb = policyObj.optInt("max_size_gb", 0)
            // max_results defaults to 50; a value of 0 or less makes apply return an empty list
            // for an enabled policy.
            val maxResults = policyObj.optInt("max_results", 50)
            val bannedKeywords = jsonArrayToStringList(policyObj, "banned_keywords")
            FilterPolicyConfig(
                enabled = enabled,
                allowedResolutions = allowedResolutions,
                allowedLanguages = allowedLanguages,
                minSeeders = minSeeders,
                maxSizeGb = maxSizeGb,
                maxResults = maxResults,
                bannedKeywords = bannedKeywords
            )
        }.getOrElse {
            // Stamp the hash so we don't retry an unparseable config on every call
            cachedHash = hash
            cachedPolicy = null
            null
        }.also { policy ->
            // Happy-path: store the result and stamp the hash
            if (policy !== cachedPolicy) {
                // Reached after both a parse and the failure branch; the identity check skips the
                // write when nothing changed.
                cachedPolicy = policy
                cachedHash = hash
            }
        }
    }

    /** Returns true if [result] passes all enabled filter rules. */
    private fun passes(result: TorrentResult, policy: FilterPolicyConfig): Boolean {
        if (policy.minSeeders > 0 && result.seeders < policy.minSeeders) return false
        // toLong() comes before multiplying so the limit cannot overflow Int: 4 GB is
        // 4,294,967,296 bytes, which is above Int.MAX_VALUE.
        if (policy.maxSizeGb > 0 && result.sizeBytes > policy.maxSizeGb.toLong() * 1024 * 1024 * 1024) return false
        if (policy.allowedResolutions.isNotEmpty() &&
            result.qualityLabel.lowercase(Locale.getDefault()) !in policy.allowedResolutions.map { it.lowercase(Locale.getDefault()) }) return false
        val titleLower = result.displayTitle.lowercase(Locale.getDefault())
        if (policy.allowedLanguages.isNotEmpty()) {
            // A title that names a known language outside the allowed list is rejected; a title
            // naming no language passes.
            for (lang in KNOWN_LANGS) {
                if (policy.allowedLanguages.none { it.equals(lang, ignoreCase = true) } && titleLower.contains(lang)) return false
            }
        }
        if (policy.bannedKeywords.isNotEmpty()) {
            for (kw in policy.bannedKeywords) {
                if (titleLower.contains(kw.lowercase(Locale.getDefault()))) return false
            }
        }
        return true
    }

    private fun toList(colloc: Iterable<TorrentResult>): List<TorrentResult> {
        return colloc.toList()
    }

    /**
     * Returns [colloc] filtered by the active filter_policy, capped at max_results.
     * If filter_policy is absent or disabled, returns [colloc] unchanged.
     */
    fun apply(colloc: Iterable<TorrentResult>): List<TorrentResult> {
        // With no policy or a disabled one, the input comes back as a list in its original order.
        val policy = loadPolicy() ?: return toList(colloc)
        if (!policy.enabled) return toList(colloc)
        val out = ArrayList<TorrentResult>()
        val iterator = colloc.iterator()
        // Stops as soon as max_results results pass, so later items are never checked.
        while (out.size < policy.maxResults && iterator.hasNext()) {
            val result = iterator.next()
            if (passes(result, policy)) out.add(result)
        }
        return out
    }
}
