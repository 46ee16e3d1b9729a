package com.quavedex.flix.utils

/**
 * The app's settings, each stored under [key] in [ProviderHolder.preferences].
 */
enum class AppSetting(val key: String) {
    APP_LAYOUT("app_layout"),
    PROVIDER_CACHE("provider_cache"),
    DOH_PROVIDER_URL("doh_provider_url"),
    /** Base address of the account panel (sign-in, pairing, branding, crash log). */
    PANEL_URL("panel_url"),
    /** Language of the TMDB catalogue ("en" when unset). */
    PROVIDER_LANGUAGE("provider_language"),
    /** Content PIN, admin PIN, maximum age and the lockout state of the parental control. */
    PARENTAL_CONTROL_PIN("parental_control_pin"),
    PARENTAL_CONTROL_ADMIN_PIN("parental_control_admin_pin"),
    PARENTAL_CONTROL_MAX_AGE("parental_control_max_age"),
    PARENTAL_CONTROL_FAILED_ATTEMPTS("parental_control_failed_attempts"),
    PARENTAL_CONTROL_LOCKED_UNTIL("parental_control_locked_until"),
    PARENTAL_CONTROL_HARD_LOCKED("parental_control_hard_locked"),
    ENABLE_TMDB("enable_tmdb"),
    /** Player and update switches of the settings screens (PrefValueHandler). */
    KEEP_SCREEN_ON_WHEN_PAUSED("keep_screen_on_when_paused"),
    UPDATE_CHECK_ENABLED("update_check_enabled"),
    SERVER_AUTO_SUBTITLES_DISABLED("server_auto_subtitles_disabled"),
    AUTOPLAY("autoplay"),
    FORCE_EXTRA_BUFFERING("force_extra_buffering"),
    /** Seconds before autoplay starts the next item. */
    AUTOPLAY_BUFFER("autoplay_buffer"),
    PLAYER_GESTURES("player_gestures"),
    /** Name of the chosen theme; Themes.tvStyle / Themes.mobileStyle give its TV / mobile style. */
    SELECTED_THEME("selected_theme"),
    /** Player: name of the subtitle track to pick first; height of the chosen video quality. */
    SUBTITLE_NAME("subtitle_name"),
    QUALITY_HEIGHT("quality_height"),
    /** Player caption style (colours as ARGB ints, edge type, bottom margin in dp). */
    CAPTION_STYLE_FONT_COLOR("caption_style_font_color"),
    CAPTION_STYLE_BACKGROUND_COLOR("caption_style_background_color"),
    CAPTION_STYLE_WINDOW_COLOR("caption_style_window_color"),
    CAPTION_STYLE_EDGE_TYPE("caption_style_edge_type"),
    CAPTION_STYLE_EDGE_COLOR("caption_style_edge_color"),
    CAPTION_STYLE_MARGIN("caption_style_margin"),
    /** "auto" (ExoPlayer, libVLC where the device cannot decode) or "exoplayer". */
    PLAYBACK_ENGINE("playback_engine"),
    /** Host (and port) the TV advertises for its s.to bypass WebSocket instead of its own address. */
    BYPASS_WS_ADVERTISED_HOST("bypass_ws_advertised_host"),
    /** Subtitle services: SubDL (API key, addresses), OpenSubtitles address, subtitle language. */
    SUBDL_API_KEY("subdl_api_key"),
    SUBDL_URL("subdl_url"),
    SUBDL_DOWNLOAD_URL("subdl_download_url"),
    OPENSUBTITLES_URL("opensubtitles_url"),
    SUBTITLE_LANGUAGE("subtitle_language");

    fun get(): String? = ProviderHolder.preferences.getString(key, null)

    fun set(value: String?) {
        ProviderHolder.preferences.edit().putString(key, value).apply()
    }

    // Every value is kept as text under [key], so get() reads any of them.
    fun set(value: Boolean) = set(value.toString())
    fun setLong(value: Long) = set(value.toString())
    fun readLong(): Long? = get()?.toLongOrNull()
    fun readBoolean(): Boolean? = get()?.toBooleanStrictOrNull()

    fun set(value: Int?) = set(value?.toString())

    fun intValue(): Int? = get()?.toIntOrNull()

    fun reset() {
        ProviderHolder.preferences.edit().remove(key).apply()
    }
}
