/*
 * A phone settings panel that shows and hides itself by visibility. Each category is handed to the
 * SettingsMenu, which fills the list and header it was given from the inflated layout. The close
 * and back buttons are wired at construction.
 */
package com.quavedex.flix.fragments.player.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.player.settings.PlayerOptionsView
import app.player.settings.SettingsCategory
import app.player.settings.SettingsMenu
import app.ui.binding.ViewPlayerSettingsMobileBinding
import callbacks.ClickCallback

/** The phone player's settings panel. */
class PlayerSettingsMobileView(context: Context, attrs: AttributeSet?) : PlayerOptionsView(context, attrs) {
    private val binding = ViewPlayerSettingsMobileBinding.inflate(LayoutInflater.from(context), this, true)
    val menu = SettingsMenu(this, binding.settingsList, binding.settingsHeader)

    /**
     * Left null here; callers assign it.
     */
    override var onSubtitlesClicked: ClickCallback? = null

    init {
        binding.closeButton.setOnClickListener { hide() }
        // From any sub-category, back returns to MAIN; from MAIN it closes the panel.
        binding.backButton.setOnClickListener {
            if (currentSettings == SettingsCategory.MAIN) hide() else displaySettings(SettingsCategory.MAIN)
        }
    }

    /**
     * The panel is made visible before the menu fills it, so it opens already on the given
     * category.
     */
    fun showCategory(category: SettingsCategory) {
        visibility = View.VISIBLE
        displaySettings(category)
    }

    override fun displaySettings(category: SettingsCategory) = menu.show(category)

    fun hide() {
        visibility = View.GONE
    }
}
