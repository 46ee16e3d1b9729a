/*
 * Holds the app's remote settings and turns a JSON response body into them. parse checks the
 * root's status, takes each section object (an empty object when missing), and then builds the
 * provider, debrid account, addon and media server lists, dropping entries that fail its checks.
 * Scalar strings are trimmed, and absent keys give empty strings. The result is null only when the
 * body is not a JSON object or its status is not "ok".
 */
package com.quavedex.flix.config

import org.json.JSONArray
import org.json.JSONObject

/**
 * Every field is filled by parse, and status there is always "ok".
 */
data class RemoteConfig(
    val status: String,

    // branding
    val appName: String,
    val logoUrl: String,

    // scrapers (streaming providers)
    val scrapersEnabled: Boolean,
    val providers: List<String>,

    // debrid
    val debridEnabled: Boolean,
    val debridProvider: String,
    val debridApiKey: String,
    val debridAccounts: List<DebridAccount>,

    // metadata / trakt
    val tmdbApiKey: String,
    val traktClientId: String,
    val traktClientSecret: String,
    /** Base address of TMDB's web API (metadata.tmdb_url), as "https://host/3". */
    val tmdbUrl: String,

    // torrents / torznab
    val knightcrawlerUrl: String,
    val cometUrl: String,
    val torznabUrl: String,
    val torznabApiKey: String,
    val addons: List<StreamAddon>,
    val mediaServers: List<MediaServerConfig>,

    // usenet
    val usenetEnabled: Boolean,
    val easynewsUsername: String,
    val easynewsPassword: String,
    val newznabUrl: String,
    val newznabApiKey: String,

    // media proxy
    val mediaProxyEnabled: Boolean,
    val mediaProxyUrl: String,
    val mediaProxyPassword: String,

    // update
    val minAppVersion: String,
    val apkUrl: String
) {
    companion object {
        /**
         * Returns null instead of throwing when the body cannot be used, so callers must handle a
         * missing config.
         */
        fun parse(body: String): RemoteConfig? {
            // Any parse failure, including a body that is a JSON array, ends here with null.
            val root = try { JSONObject(body) } catch (e: Exception) { return null }
            // The check ignores case, so "OK" passes. A missing status reads as an empty string
            // and is rejected.
            if (!root.optString("status").equals("ok", true)) return null

            // A missing section, or one that is not an object, becomes an empty object, so later
            // lookups fall back to their defaults rather than failing.
            val branding = root.optJSONObject("branding") ?: JSONObject()
            val scrapers = root.optJSONObject("scrapers") ?: JSONObject()
            val debrid = root.optJSONObject("debrid") ?: JSONObject()
            val metadata = root.optJSONObject("metadata") ?: JSONObject()
            val torrents = root.optJSONObject("torrents") ?: JSONObject()
            val update = root.optJSONObject("update") ?: JSONObject()

            val providers = mutableListOf<String>()
            (scrapers.optJSONArray("providers") ?: JSONArray()).let { arr ->
                for (i in 0 until arr.length()) {
                    // Entries are trimmed and blank ones dropped, so [" a ", "", "b"] yields ["a",
                    // "b"].
                    arr.optString(i).trim().takeIf { it.isNotEmpty() }?.let(providers::add)
                }
            }

            // debrid accounts
            val debridProvider = debrid.optString("provider").trim()
            val debridApiKey = debrid.optString("api_key").trim()
            val debridAccounts = mutableListOf<DebridAccount>()
            (debrid.optJSONArray("accounts") ?: JSONArray()).let { arr ->
                for (i in 0 until arr.length()) {
                    // Array items that are not objects are skipped.
                    val acc = arr.optJSONObject(i) ?: continue
                    val p = acc.optString("provider").trim()
                    val k = acc.optString("api_key").trim()
                    // An account is kept only when both provider and key are non-blank.
                    if (p.isNotEmpty() && k.isNotEmpty()) debridAccounts += DebridAccount(p, k)
                }
            }
            // The top-level provider and key become the only account when the array gave no valid
            // account. If any account passed, the top-level pair is left out of the list.
            if (debridAccounts.isEmpty() && debridProvider.isNotEmpty() && debridApiKey.isNotEmpty()) {
                debridAccounts += DebridAccount(debridProvider, debridApiKey)
            }

            val addons = mutableListOf<StreamAddon>()
            (root.optJSONArray("addons") ?: JSONArray()).let { arr ->
                for (i in 0 until arr.length()) {
                    val ad = arr.optJSONObject(i) ?: continue
                    val url = ad.optString("url").trim()
                    // Only URLs starting with "http" in any case are kept. This also admits
                    // "https".
                    if (!url.startsWith("http", ignoreCase = true)) continue
                    // A blank name falls back to "Addon".
                    addons += StreamAddon(name = ad.optString("name").trim().ifEmpty { "Addon" }, url = url)
                }
            }

            val mediaServers = mutableListOf<MediaServerConfig>()
            (root.optJSONArray("media_servers") ?: JSONArray()).let { arr ->
                for (i in 0 until arr.length()) {
                    val ms = arr.optJSONObject(i) ?: continue
                    val type = ms.optString("type").trim().lowercase()
                    // The type is lowercased before this check, so "Plex" is accepted and unknown
                    // types are dropped.
                    if (type !in listOf("plex", "jellyfin", "emby")) continue
                    
                    val url = ms.optString("url").trim().trimEnd('/')
                    val token = ms.optString("token").trim()
                    // A server without both a URL and a token is skipped.
                    if (url.isEmpty() || token.isEmpty()) continue
                    
                    // The fallback id uses the raw array index, so a third entry with no id gets
                    // "ms_2" even when earlier entries were skipped.
                    val id = ms.optString("id").trim().ifEmpty { "ms_$i" }
                    // A blank name is built from the type, so "jellyfin" gives "Jellyfin Server".
                    val name = ms.optString("name").trim().ifEmpty { type.replaceFirstChar { c -> c.uppercase() } + " Server" }
                    // The user id may stay empty, since it is not required.
                    val userId = ms.optString("user_id").trim()
                    
                    mediaServers += MediaServerConfig(id, type, name, url, token, userId)
                }
            }

            // Easynews and newznab sit under the usenet section, and each falls back to an empty
            // object.
            val usenet = root.optJSONObject("usenet") ?: JSONObject()
            val easynews = usenet.optJSONObject("easynews") ?: JSONObject()
            val newznab = usenet.optJSONObject("newznab") ?: JSONObject()

            val mediaProxy = root.optJSONObject("media_proxy") ?: JSONObject()

            // scrapersEnabled defaults to true when absent, while the debrid, usenet and media
            // proxy switches default to false.
            return RemoteConfig(
                status = "ok",
                appName = branding.optString("app_name").trim(),
                logoUrl = branding.optString("logo_url").trim(),

                scrapersEnabled = scrapers.optBoolean("enabled", true),
                providers = providers,

                debridEnabled = debrid.optBoolean("enabled", false),
                debridProvider = debridProvider,
                debridApiKey = debridApiKey,
                debridAccounts = debridAccounts,

                tmdbApiKey = metadata.optString("tmdb_api_key").trim(),
                traktClientId = metadata.optString("trakt_client_id").trim(),
                traktClientSecret = metadata.optString("trakt_client_secret").trim(),
                tmdbUrl = metadata.optString("tmdb_url").trim(),

                knightcrawlerUrl = torrents.optString("knightcrawler_url").trim(),
                cometUrl = torrents.optString("comet_url").trim(),
                torznabUrl = torrents.optString("torznab_url").trim(),
                torznabApiKey = torrents.optString("torznab_api_key").trim(),
                addons = addons,
                mediaServers = mediaServers,

                usenetEnabled = usenet.optBoolean("enabled", false),
                easynewsUsername = easynews.optString("username").trim(),
                easynewsPassword = easynews.optString("password").trim(),
                newznabUrl = newznab.optString("url").trim(),
                newznabApiKey = newznab.optString("api_key").trim(),

                mediaProxyEnabled = mediaProxy.optBoolean("enabled", false),
                mediaProxyUrl = mediaProxy.optString("url").trim(),
                mediaProxyPassword = mediaProxy.optString("password").trim(),

                minAppVersion = update.optString("min_app_version").trim(),
                apkUrl = update.optString("apk_url").trim()
            )
        }
    }
}
