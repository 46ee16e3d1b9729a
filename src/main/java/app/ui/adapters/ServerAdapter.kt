/*
 * Binds each Video.Server in the servers list to one source row. Every bind derives a title, an
 * optional tech line, a quality badge, a provider label, seeder and size stats, and a status tag.
 * A trailing parenthesized tag in the name supplies the display name and a fallback provider. For
 * premium or debrid servers, a cleaned copy of the name is split at the first year-like token.
 * Quality comes from server.quality or, failing that, from keywords in the name, and a tap passes
 * the server to onServerClick.
 */
package app.ui.adapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SourceItemBinding
import com.quavedex.flix.models.Video
import com.quavedex.flix.torrents.DebridTorrentSource
import com.quavedex.flix.usenet.EasynewsSource
import java.util.Locale
import java.util.regex.Pattern

/**
 * Server (source) list adapter driving [SourceItemBinding]. For premium and debrid servers
 * the release name is split at the year: the part up to it becomes the title and the rest,
 * without resolution tokens, becomes the tech line below it.
 */
class ServerAdapter(
    var lastUsedName: String?,
    private val onServerClick: (Video.Server) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var servers: List<Video.Server> = listOf()

    override fun getItemCount(): Int = servers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SourceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ServerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as ServerViewHolder
        val server = servers[position]
        val b = h.binding
        val debrid = server.premium || DebridTorrentSource.isDebridServer(server)
        // A null or blank lastUsedName never matches, so then no row gets the tag.
        val isLastUsed = !lastUsedName.isNullOrBlank() && server.name == lastUsedName

        // Bracketed provider tag at the end of the name, e.g. "Name (Provider)".
        val bracketed: String?
        val tagMatch = Regex("^(.*?)\\s*\\(([^)]+)\\)\\s*$").find(server.name.trim())
        val displayName: String
        if (tagMatch != null) {
            val group1 = tagMatch.groupValues.getOrNull(1)
            displayName = if (group1 != null && !group1.isBlank()) group1 else server.name.trim()
            bracketed = tagMatch.groupValues.getOrNull(2)?.trim()?.takeUnless { it.isBlank() }
        } else {
            displayName = server.name.trim()
            bracketed = null
        }

        // For servers that are not debrid this is the final title; debrid servers overwrite it
        // below from the raw name.
        var title = if (displayName.isBlank()) "Stream" else displayName
        var tech = ""
        if (debrid) {
            val name = server.name
            // Brackets, underscores and parentheses become spaces, then runs of spaces collapse.
            val cleaned = name.replace(Regex("[\\[\\]_()]"), " ").replace(Regex("\\s{2,}"), " ").trim()
            if (!cleaned.isBlank()) {
                val segments = cleaned.split(" ")
                    .filterNot { it.isBlank() }
                    .toMutableList()
                // Only a whole token from 1900 to 2099 counts, and the first one found wins.
                val yearIndex = segments.indexOfFirst { it.matches(Regex("(19|20)\\d{2}")) }
                if (yearIndex < 0) {
                    title = cleaned
                } else {
                    // Example: "Movie_Name_(2021)_[1080p]_WEB" cleans to "Movie Name 2021 1080p
                    // WEB". The title becomes "Movie Name 2021", and after "1080p" is filtered out
                    // the tech line is "WEB".
                    title = segments.subList(0, yearIndex + 1).joinToString(" ")
                    val techParts = segments.subList(yearIndex + 1, segments.size).filterNot { part ->
                        val norm = part.lowercase(Locale.US)
                        norm.contains("1080") || norm.contains("2160") || norm == "4k" ||
                            norm.contains("uhd") || norm.contains("720") || norm.contains("480")
                    }
                    // Tokens are joined with a middle dot and cut to 70 characters, so a long tail
                    // can end mid-token.
                    tech = techParts.joinToString(" · ").take(70)
                }
            } else {
                // Reached when the name holds only brackets, underscores, parentheses or
                // whitespace.
                val trimmedName = name.trim()
                title = if (trimmedName.isBlank()) "Stream" else trimmedName
            }
        }

        var quality = server.quality?.trim()
        // Keywords are tested in order, so a name containing both "2160" and "1080" reports 4K;
        // "cam" must stand as a whole word.
        if (quality == null || quality.isBlank()) {
            val n = server.name.lowercase(Locale.US)
            quality = when {
                n.contains("2160") -> "4K"
                n.contains("4k") -> "4K"
                n.contains("uhd") -> "4K"
                n.contains("1080") -> "1080p"
                n.contains("720") -> "720p"
                n.contains("480") -> "480p"
                Pattern.compile("\\bcam\\b").matcher(n).find() -> "CAM"
                else -> null
            }
        }

        if (quality != null) {
            b.tvQuality.text = quality.uppercase(Locale.US)
            val videoQuality = quality.lowercase(Locale.US)
            // A substring test on the lowercased quality, so a supplied "2160p" or "4K HDR" gets
            // the same colour as "4K", and unmatched values such as "CAM" get the fallback colour.
            val qualityColor = when {
                videoQuality.contains("2160") -> "#F5A623"
                videoQuality.contains("4k") -> "#F5A623"
                videoQuality.contains("1080") -> "#36C5D9"
                videoQuality.contains("720") -> "#1FA37A"
                videoQuality.contains("480") -> "#7E8896"
                else -> "#5A5A5A"
            }
            b.tvQuality.backgroundTintList = ColorStateList.valueOf(Color.parseColor(qualityColor))
        } else {
            // When neither the field nor the name yields a quality, the badge reads DIRECT.
            b.tvQuality.text = "DIRECT"
            b.tvQuality.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#3F6FB5"))
        }

        if (tech.isBlank()) {
            b.tvTech.visibility = View.GONE
        } else {
            b.tvTech.visibility = View.VISIBLE
            b.tvTech.text = tech
        }

        b.tvTitle.text = title

        val sourceLabel = server.sourceLabel
        // The provider is taken from a non-blank sourceLabel first, then the bracketed tag from
        // the name, then "Torrent" for debrid servers, and otherwise "Direct".
        val provider = when {
            sourceLabel != null && !sourceLabel.isBlank() -> sourceLabel.trim()
            bracketed != null -> bracketed
            debrid -> "Torrent"
            else -> "Direct"
        }
        b.tvProvider.text = provider

        val seederCount = server.seeders
        // Null, zero or negative seeders are left out. With both parts present the stats read, for
        // example, "↑ 42  ·  1.4 GB".
        val seeders = if (seederCount != null && seederCount > 0) "↑ $seederCount" else null
        val sizeLabel = server.sizeLabel?.trim()?.takeUnless { it.isBlank() }
        val stats = listOfNotNull(seeders, sizeLabel).joinToString("  ·  ")
        if (stats.isBlank()) {
            b.tvStats.visibility = View.GONE
        } else {
            b.tvStats.visibility = View.VISIBLE
            b.tvStats.text = stats
        }

        when {
            // LAST USED is checked first, so on the matching row it replaces the DEBRID or USENET
            // tag.
            isLastUsed -> {
                b.tvDebrid.visibility = View.VISIBLE
                b.tvDebrid.text = "LAST USED"
                b.tvDebrid.setTextColor(Color.parseColor("#F6921E"))
            }
            debrid -> {
                b.tvDebrid.visibility = View.VISIBLE
                b.tvDebrid.text = if (EasynewsSource.isEasynewsServer(server)) "USENET" else "DEBRID"
                b.tvDebrid.setTextColor(Color.parseColor("#2ECC71"))
            }
            else -> b.tvDebrid.visibility = View.GONE
        }

        b.ivPlay.setColorFilter(Color.parseColor("#0D0D0F"), PorterDuff.Mode.SRC_IN)
        b.root.setOnClickListener { onServerClick.invoke(server) }
    }
}
