package com.quavedex.flix.torrents

import java.util.Locale

/** Reads quality, seeders, size, source and hash from release names and addon stream titles. */
object TorrentParse {
    private val LABELS = listOf("other", "cam", "480p", "720p", "1080p", "4k")

    /** 5 = 4K, 4 = 1080p, 3 = 720p, 2 = 480p, 1 = CAM, 0 = unknown. */
    fun qualityRank(text: String): Int {
        val t = text.lowercase(Locale.US)
        return when {
            "2160" in t || "4k" in t || "uhd" in t -> 5
            "1080" in t -> 4
            "720" in t -> 3
            "480" in t -> 2
            Regex("""\b(cam|hdcam|ts|telesync)\b""").containsMatchIn(t) -> 1
            else -> 0
        }
    }

    fun qualityLabel(text: String): String = qualityLabelFor(qualityRank(text))

    fun qualityLabelFor(rank: Int): String = LABELS.getOrElse(rank) { "other" }

    /** The release name: the first line up to an addon's stats (👤 💾 ⚙️), dots and underscores as spaces. */
    fun cleanName(title: String): String =
        title.split(Regex("\n|👤|💾|⚙")).first().replace(Regex("[._]+"), " ").replace(Regex("\\s{2,}"), " ").trim()

    fun infoHashFromMagnet(text: String): String? =
        Regex("""btih:([a-fA-F0-9]{40})""").find(text)?.groupValues?.get(1)?.lowercase(Locale.ROOT)

    /** The source after "⚙️" in an addon title, e.g. "⚙️ ThePirateBay"; blank when there is none. */
    fun parseSource(title: String): String =
        Regex("""⚙️?\s*([^\n👤💾]+)""").find(title)?.groupValues?.get(1)?.trim().orEmpty()

    /** The seeders after "👤" in an addon title; 0 when there are none. */
    fun parseSeeders(title: String): Int =
        Regex("""👤\s*(\d+)""").find(title)?.groupValues?.get(1)?.toIntOrNull() ?: 0

    /** The size after "💾" in an addon title ("1.4 GB", "700 MB") in bytes; 0 when there is none. */
    fun parseSize(title: String): Long {
        val m = Regex("""💾\s*([\d.,]+)\s*([KMGT]B)""", RegexOption.IGNORE_CASE).find(title) ?: return 0L
        val value = m.groupValues[1].replace(',', '.').toDoubleOrNull() ?: return 0L
        val power = "KMGT".indexOf(m.groupValues[2].uppercase(Locale.US)[0]) + 1
        return (value * Math.pow(1024.0, power.toDouble())).toLong()
    }
}
