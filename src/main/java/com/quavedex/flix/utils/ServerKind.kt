package com.quavedex.flix.utils

/** Which tab and badge a server belongs to. */
enum class ServerKind { FREE, TORRENT, USENET }
