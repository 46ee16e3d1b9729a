package androidx.recyclerview.widget

/** Renamed name of Room's RoomOpenDelegate. */
typealias k0_2 = androidx.room.RoomOpenDelegate
