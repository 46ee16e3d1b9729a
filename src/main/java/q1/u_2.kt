package q1

/** Renamed name of Room's RoomDatabase. */
typealias u_2 = androidx.room.RoomDatabase
