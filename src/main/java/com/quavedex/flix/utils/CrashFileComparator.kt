package com.quavedex.flix.utils

import java.io.File

/** Orders queued crash files; kind 0: oldest first (last-modified time). */
class CrashFileComparator(private val kind: Int) : Comparator<File> {
    override fun compare(a: File, b: File): Int = a.lastModified().compareTo(b.lastModified())
}
