/*
 * Holds an audio track's display name, its group and its index within that group.
 */
package app.player.settings

import androidx.media3.common.Tracks

class TrackOption(val name: String, val group: Tracks.Group, val index: Int) : TrackStyleHolder()
