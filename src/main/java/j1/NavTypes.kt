package j1

// R8 names of navigation-runtime classes (ImageRefreshCallback kind 2).
typealias w_2 = androidx.navigation.NavDestination
typealias j = androidx.navigation.NavBackStackEntry
