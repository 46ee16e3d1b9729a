package com.quavedex.flix.activities.profile

import android.os.Bundle
import android.support.v4.media.session.b_2
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.profiles.AvatarAdapter
import app.profiles.PinSwitchListener
import app.regex.AppActionLambda
import app.ui.binding.ActivityProfileEditorBinding
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.profile.AvatarCatalog
import com.quavedex.flix.profile.Profile
import com.quavedex.flix.profile.ProfilePin
import com.quavedex.flix.profile.ProfileStore
import com.quavedex.flix.utils.AppSetting
import receivers.BaseActivity

/**
 * Create or edit a profile: a name, a Kids flag, an optional PIN and a
 * preset-avatar picker. Saving stores the PIN **hash** (never the raw PIN).
 */
class ProfileEditorActivity : BaseActivity() {

    lateinit var binding: ActivityProfileEditorBinding
    private var existingId: String? = null

    private var hasPin = false
    private var pinEdited = false
    private var pinHash = ""
    var avatarId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        val useTv = intent.getBooleanExtra(EXTRA_USE_TV, false)
        // The theme has to be set before super.onCreate() and inflation so that the views are
        // created with it. A missing setting falls back to "default".
        setTheme(
            if (useTv) b_2.i0(AppSetting.SELECTED_THEME.get() ?: "default")
            else b_2.P(AppSetting.SELECTED_THEME.get() ?: "default")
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

        binding.btnCancel.setOnClickListener { finish() }
        // A mandatory first-time creation can't be cancelled.
        if (intent.getBooleanExtra(EXTRA_MANDATORY, false)) {
            binding.btnCancel.visibility = View.GONE
        }
        binding.btnCreate.setOnClickListener { save() }

        // Delete is only offered when editing an existing profile.
        binding.btnDelete.visibility = if (editing) View.VISIBLE else View.GONE
        binding.btnDelete.setOnClickListener { deleteProfile() }

        binding.etProfileName.requestFocus()
    }

    private fun save() {
        // The name is trimmed first, so a whitespace-only name counts as blank and is rejected.
        val name = binding.etProfileName.text?.trim()?.toString().orEmpty()
        if (name.isBlank()) {
            AlertDialog.Builder(this)
                .setTitle(R.string.profile_editor_name_required)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            return
        }

        val pin = binding.etPin.text?.toString().orEmpty()
        // The order matters. Switch off wins over the field contents, and an empty kept hash
        // becomes null, never "".
        val newPinHash: String? = when {
            !binding.switchPin.isChecked -> null          // PIN off
            pin.isEmpty() -> pinHash.ifEmpty { null }     // keep the existing hash
            else -> ProfilePin.hash(pin)                  // hash a freshly entered PIN
        }

        // Reusing existingId points the upsert at the profile being edited. A new profile gets a
        // fresh id.
        val profile = Profile(
            id = existingId ?: ProfileStore.newId(),
            name = name,
            avatar = avatarId,
            isKids = binding.switchKids.isChecked,
            pin = newPinHash.orEmpty(),
        )

        // Profiles are stored per signed-in username.
        ProfileStore.upsert(AuthStore.username, profile)
        // RESULT_OK makes the picker reload or proceed. A cancel finishes without it.
        setResult(RESULT_OK)
        finish()
    }

    private fun deleteProfile() {
        val name = binding.etProfileName.text?.trim()?.toString().orEmpty()
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.profile_delete_title, name))
            .setMessage(R.string.profile_delete_message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.profile_delete) { _, _ ->
                ProfileStore.delete(AuthStore.username, existingId ?: return@setPositiveButton)
                setResult(RESULT_OK)
                finish()
            }
            .show()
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
