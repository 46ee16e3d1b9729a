package q1

/** Renamed name of Room's InvalidationTracker. */
typealias i_2 = androidx.room.InvalidationTracker
