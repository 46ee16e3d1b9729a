package app.mediaserver

/** Playback event reported to a media server: Emby's Playing / Progress / Stopped, Plex's timeline state. */
enum class PlaybackState { STARTED, PAUSED, STOPPED }
