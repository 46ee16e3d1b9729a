/*
 * Holds a settings screen's optional root key and title.
 */
package app.settings

data class SettingsScreenState2(
    val rootKey: String?,
    val title: String?
) {
    override fun toString(): String = "SettingsScreenState(rootKey=$rootKey, title=$title)"
}
