package com.quavedex.flix

import com.quavedex.flix.utils.HttpClients
import stubs.mediaserver.MediaServerStandIn
import stubs.panel.PanelStandIn
import stubs.sources.DebridStandIn
import stubs.sources.TorrentIndexStandIn

/**
 * The sources the panel's demo config names: the torrent indexers with the stream addon and Usenet,
 * the debrid services, the media servers. [attach] fills the panel's placeholders and points the
 * services' fixed hosts at them.
 */
class SourceStandIns {
    val indexers: TorrentIndexStandIn = TorrentIndexStandIn.start()
    val debrid: DebridStandIn = DebridStandIn.start()
    val servers: MediaServerStandIn = MediaServerStandIn.start()

    fun attach(panel: PanelStandIn): SourceStandIns {
        panel.configVars.putAll(indexers.configVars())
        panel.configVars.putAll(servers.configVars())
        DebridStandIn.HOSTS.forEach { HttpClients.hostOverrides[it] = debrid.url() }
        TorrentIndexStandIn.HOSTS.forEach { HttpClients.hostOverrides[it] = indexers.url() }
        return this
    }

    fun stop() {
        HttpClients.hostOverrides.clear()
        indexers.stop(); debrid.stop(); servers.stop()
    }
}
