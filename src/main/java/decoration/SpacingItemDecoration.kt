package decoration

/** The spacing decoration of the lists: the profile picker's, under the name the detail screens use. */
typealias SpacingItemDecoration = app.profiles.SpacingItemDecoration
