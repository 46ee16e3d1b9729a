package com.quavedex.flix.activities.profile

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.profiles.AvatarAdapter
import app.profiles.PinSwitchListener
import app.profiles.ProfileEditorClickListener
import app.regex.AppActionLambda
import app.ui.binding.ActivityProfileEditorBinding
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.profile.AvatarCatalog
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.Themes
import receivers.BaseActivity

/**
 * Create or edit a profile: a name, a Kids flag, an optional PIN and a
 * preset-avatar picker. Saving stores the PIN **hash** (never the raw PIN).
 */
class ProfileEditorActivity : BaseActivity() {

    lateinit var binding: ActivityProfileEditorBinding
    var existingId: String? = null

    var hasPin = false
    private var pinEdited = false
    @JvmField var pinHash = ""
    var avatarId = ""

    /** Set while a save is on its way to the panel, so that a second tap starts no second save. */
    var keepOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val useTv = intent.getBooleanExtra(EXTRA_USE_TV, false)
        // The theme has to be set before super.onCreate() and inflation so that the views are
        // created with it. A missing setting falls back to "default".
        setTheme(
            if (useTv) Themes.tvStyle(AppSetting.SELECTED_THEME.get() ?: "default")
            else Themes.mobileStyle(AppSetting.SELECTED_THEME.get() ?: "default")
        )
        super.onCreate(savedInstanceState)
        binding = ActivityProfileEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        existingId = intent.getStringExtra(EXTRA_EXISTING_ID)
        // A blank or absent hash extra means the profile has no PIN.
        hasPin = intent.getStringExtra(EXTRA_PIN_HASH).orEmpty().isNotBlank()
        pinHash = intent.getStringExtra(EXTRA_PIN_HASH).orEmpty()

        val name = intent.getStringExtra(EXTRA_NAME).orEmpty()
        avatarId = intent.getStringExtra(EXTRA_AVATAR).orEmpty()
        val isKids = intent.getBooleanExtra(EXTRA_IS_KIDS, false)

        val editing = existingId != null
        binding.tvEditorTitle.text = getString(
            if (editing) R.string.profile_editor_edit_title else R.string.profile_editor_create_title
        )
        // When editing, the primary action becomes "Save".
        binding.btnCreate.text = getString(
            if (editing) R.string.profile_save else R.string.profile_editor_create_title
        )
        binding.etProfileName.setText(name)
        binding.switchKids.isChecked = isKids
        binding.switchPin.isChecked = hasPin
        binding.pinContainer.visibility = if (hasPin) View.VISIBLE else View.GONE

        // A new profile, which has a blank avatar id, starts with a preset picked at random so the
        // picker always has a selection.
        if (avatarId.isBlank()) avatarId = AvatarCatalog.random().id
        val drawable = AvatarCatalog.drawableFor(avatarId)
        // A 0 resource id is not a drawable, so the preview keeps its layout default.
        if (drawable != 0) binding.ivPreviewAvatar.setImageResource(drawable)

        // Horizontal row of preset avatars.
        binding.rvAvatars.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvAvatars.isNestedScrollingEnabled = false
        // Picking an avatar updates avatarId, which the save reads, and the preview.
        binding.rvAvatars.adapter = AvatarAdapter(AvatarCatalog.all, avatarId) { picked ->
            AppActionLambda(this, 3).invoke(AvatarCatalog.all.first { it.id == picked })
        }

        binding.switchPin.setOnCheckedChangeListener(PinSwitchListener(this))

        binding.btnCancel.setOnClickListener(ProfileEditorClickListener(this, 0))
        // A mandatory first-time creation can't be cancelled.
        if (intent.getBooleanExtra(EXTRA_MANDATORY, false)) {
            binding.btnCancel.visibility = View.GONE
        }
        binding.btnCreate.setOnClickListener(ProfileEditorClickListener(this, 1))

        // Delete is only offered when editing an existing profile.
        binding.btnDelete.visibility = if (editing) View.VISIBLE else View.GONE
        binding.btnDelete.setOnClickListener(ProfileEditorClickListener(this, 2))

        binding.etProfileName.requestFocus()
    }

    /**
     * These keys are filled by ProfilePickerActivity.launchEditor(). An absent EXTRA_EXISTING_ID
     * means create mode.
     */
    companion object {
        const val EXTRA_USE_TV = "useTv"
        const val EXTRA_EXISTING_ID = "existingId"
        const val EXTRA_NAME = "name"
        const val EXTRA_AVATAR = "avatar"
        const val EXTRA_IS_KIDS = "isKids"
        const val EXTRA_PIN_HASH = "pinHash"
        const val EXTRA_MANDATORY = "mandatory"
        const val NO_FLAGS = 0
    }
}
