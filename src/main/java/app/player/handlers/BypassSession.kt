package app.player.handlers

/** One s.to bypass request: the token the phone presents, the server to replace, the page to resolve. */
data class BypassSession(val token: String, val serverUrl: String, val targetUrl: String)
