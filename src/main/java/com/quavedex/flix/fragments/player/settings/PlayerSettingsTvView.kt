/*
 * The TV counterpart of the phone panel: the same menu and visibility handling, with no buttons
 * wired. When shown, focus moves into the list so the remote can navigate it.
 */
package com.quavedex.flix.fragments.player.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.player.settings.PlayerOptionsView
import app.player.settings.SettingsCategory
import app.player.settings.SettingsMenu
import app.ui.binding.ViewPlayerSettingsTvBinding
import callbacks.ClickCallback

/** The TV player's settings panel. */
class PlayerSettingsTvView(context: Context, attrs: AttributeSet?) : PlayerOptionsView(context, attrs) {
    private val binding = ViewPlayerSettingsTvBinding.inflate(LayoutInflater.from(context), this, true)
    val menu = SettingsMenu(this, binding.settingsList, binding.settingsHeader)

    override var onSubtitlesClicked: ClickCallback? = null

    init {
        // The panel itself never takes focus; showCategory hands focus to the list instead.
        isFocusable = false
    }

    fun showCategory(category: SettingsCategory) {
        visibility = View.VISIBLE
        displaySettings(category)
        // Focus is requested after the menu has filled the list for this category.
        binding.settingsList.requestFocus()
    }

    override fun displaySettings(category: SettingsCategory) = menu.show(category)

    fun hide() {
        visibility = View.GONE
    }
}
