package com.quavedex.flix

import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.HttpClients
import stubs.mediaserver.MediaServerStandIn
import stubs.panel.PanelStandIn
import stubs.sources.DebridStandIn
import stubs.sources.TorrentIndexStandIn
import stubs.subtitles.SubtitlesStandIn

/**
 * The sources the panel's demo config names: the torrent indexers with the stream addon and Usenet,
 * the debrid services, the media servers; and the player's subtitle services (SubDL, OpenSubtitles, the
 * config's subtitles addon). [attach] fills the panel's placeholders and points the services' fixed
 * hosts and the subtitle settings at them.
 */
class SourceStandIns {
    val indexers: TorrentIndexStandIn = TorrentIndexStandIn.start()
    val debrid: DebridStandIn = DebridStandIn.start()
    val servers: MediaServerStandIn = MediaServerStandIn.start()
    val subtitles: SubtitlesStandIn = SubtitlesStandIn.start()

    fun attach(panel: PanelStandIn): SourceStandIns {
        panel.configVars.putAll(indexers.configVars())
        panel.configVars.putAll(servers.configVars())
        panel.configVars.putAll(subtitles.configVars())
        AppSetting.SUBDL_URL.set(subtitles.url() + "/subdl")
        AppSetting.SUBDL_DOWNLOAD_URL.set(subtitles.url() + "/subdl")
        AppSetting.SUBDL_API_KEY.set(subtitles.subdlApiKey())
        AppSetting.OPENSUBTITLES_URL.set(subtitles.url() + "/opensubtitles")
        DebridStandIn.HOSTS.forEach { HttpClients.hostOverrides[it] = debrid.url() }
        TorrentIndexStandIn.HOSTS.forEach { HttpClients.hostOverrides[it] = indexers.url() }
        return this
    }

    fun stop() {
        HttpClients.hostOverrides.clear()
        indexers.stop(); debrid.stop(); servers.stop(); subtitles.stop()
    }
}
