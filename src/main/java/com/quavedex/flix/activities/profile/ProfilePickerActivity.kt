package com.quavedex.flix.activities.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.profiles.ProfilePickerClickListener
import app.profiles.SpacingItemDecoration
import app.profiles.profileLoadCoroutine
import app.ui.adapters.ProfileAdapter
import app.ui.binding.ProfilePickerBinding
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.activities.main.MainTvActivity
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.profile.Profile
import com.quavedex.flix.profile.ProfilePinChallenge
import com.quavedex.flix.profile.ProfileStore
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.Themes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import receivers.BaseActivity

/**
 * "Who's watching?" profile picker. Selecting a profile stores it and proceeds to
 * the main screen; a profile with a PIN prompts for it first. Manage mode lets
 * profiles be edited, added or deleted through [ProfileEditorActivity].
 */
class ProfilePickerActivity : BaseActivity() {

    private lateinit var binding: ProfilePickerBinding
    private var useTv = false
    private var manageMode = false
    private var profiles: List<Profile> = emptyList()

    // What to do once the editor returns (a select flow vs. a mandatory first-creation).
    private var pendingMandatory = false
    private var pendingStay = false
    private var pendingExistingId: String? = null

    // Launches the editor and re-runs the pending flow once it returns.
    private val editorLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            val id = data?.getStringExtra("rid")
            if (result.resultCode == RESULT_OK && id != null) {
                if (data.getBooleanExtra("rdeleted", false)) {
                    // The editor's delete: the profile goes on the panel and here.
                    val deleted = profiles.firstOrNull { it.id == id } ?: Profile(id, "")
                    lifecycleScope.launch { profileLoadCoroutine(deleted, 0) }
                } else if (!pendingStay && !manageMode) {
                    // A saved profile (the panel has it) becomes active and the main screen opens;
                    // an "add" or a manage-mode edit stays on the reloaded list.
                    val saved = Profile(id, data.getStringExtra("rname").orEmpty(), data.getStringExtra("ravatar").orEmpty(),
                        pin = data.getStringExtra("rpin").orEmpty(), isKids = data.getBooleanExtra("rkids", false))
                    lifecycleScope.launch { profileLoadCoroutine(saved, 1) }
                } else {
                    showLoading()
                }
            } else if (pendingMandatory && ProfileStore.profilesOf(AuthStore.username).isEmpty()) {
                // Cancelled before the first (mandatory) profile was made — leave.
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        useTv = intent.getBooleanExtra(EXTRA_USE_TV, false)
        // The theme has to be set before super.onCreate() so the inflated views use it.
        setTheme(
            if (useTv) Themes.tvStyle(AppSetting.SELECTED_THEME.get() ?: "default")
            else Themes.mobileStyle(AppSetting.SELECTED_THEME.get() ?: "default")
        )
        super.onCreate(savedInstanceState)
        binding = ProfilePickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only the flow flags are restored. The initial load below still runs and rebuilds the
        // list.
        savedInstanceState?.let {
            pendingMandatory = it.getBoolean("pendingMandatory", false)
            pendingStay = it.getBoolean("pendingStay", false)
            pendingExistingId = it.getString("pendingExistingId")
            manageMode = it.getBoolean("manageMode", false)
        }

        // TV gets the poster art and scrim used on the login screen.
        if (useTv) {
            binding.ivBackdrop.setImageResource(R.drawable.login_hero_tv)
            binding.vScrim.setBackgroundResource(R.drawable.bg_login_hero_scrim)
        }

        binding.rvProfiles.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // 14 dp converted to pixels and truncated. For example, a density of 2.0 gives 28 px and
        // 2.625 gives 36 px.
        val spacing = (14 * resources.displayMetrics.density).toInt()
        binding.rvProfiles.addItemDecoration(SpacingItemDecoration(spacing))

        // Reloading rebuilds the adapter, which is how the new mode reaches the items.
        binding.btnManage.setOnClickListener {
            manageMode = !manageMode
            showLoading()
        }

        binding.pbPickerLoading.visibility = View.VISIBLE
        binding.llPickerContent.visibility = View.GONE
        lifecycleScope.launch {
            // The store is read off the main thread. The result is applied back on the main thread
            // by lifecycleScope.
            val list = withContext(Dispatchers.Default) {
                ProfileStore.profilesOf(AuthStore.username)
            }
            if (list.isEmpty()) {
                // The first profile has to be created before anything else.
                launchEditor(mandatory = true)
            } else {
                showProfiles(list)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("pendingMandatory", pendingMandatory)
        outState.putBoolean("pendingStay", pendingStay)
        outState.putString("pendingExistingId", pendingExistingId)
        outState.putBoolean("manageMode", manageMode)
    }

    /** Enter the main screen for the active profile (clears this picker). */
    fun openMainScreen() {
        // Guards against a second start, for example from a quick double selection after the first
        // one already finished this activity.
        if (isFinishing) return
        val target = if (useTv) MainTvActivity::class.java else MainMobileActivity::class.java
        startActivity(
            Intent(this, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    fun launchEditor(
        mandatory: Boolean,
        stay: Boolean = false,
        existingId: String? = null,
        name: String = "",
        avatar: String = "",
        isKids: Boolean = false,
        pinHash: String = "",
    ) {
        // Recorded before launching so the result callback can tell which flow it is finishing.
        pendingMandatory = mandatory
        pendingStay = stay
        pendingExistingId = existingId
        editorLauncher.launch(
            Intent(this, ProfileEditorActivity::class.java).apply {
                putExtra(ProfileEditorActivity.EXTRA_USE_TV, useTv)
                putExtra(ProfileEditorActivity.EXTRA_MANDATORY, mandatory)
                putExtra(ProfileEditorActivity.EXTRA_EXISTING_ID, existingId)
                putExtra(ProfileEditorActivity.EXTRA_NAME, name)
                putExtra(ProfileEditorActivity.EXTRA_AVATAR, avatar)
                putExtra(ProfileEditorActivity.EXTRA_IS_KIDS, isKids)
                // An empty hash tells the editor the profile has no PIN.
                putExtra(ProfileEditorActivity.EXTRA_PIN_HASH, pinHash)
            },
        )
    }

    /** Shows the loading state and reloads the profiles. */
    fun showLoading() {
        binding.pbPickerLoading.visibility = View.VISIBLE
        binding.llPickerContent.visibility = View.GONE
        lifecycleScope.launch {
            val list = withContext(Dispatchers.Default) {
                ProfileStore.profilesOf(AuthStore.username)
            }
            showProfiles(list)
        }
    }

    private fun showProfiles(list: List<Profile>) {
        profiles = list
        binding.pbPickerLoading.visibility = View.GONE
        binding.llPickerContent.visibility = View.VISIBLE
        binding.tvPickerSubtitle.text = getString(
            if (manageMode) R.string.profile_manage_hint else R.string.profile_picker_subtitle,
        )
        binding.btnManage.text = getString(
            if (manageMode) R.string.profile_manage_done else R.string.profile_manage_button,
        )

        // A new adapter is built on each load so it gets the current manageMode and active profile
        // id.
        binding.rvProfiles.adapter = ProfileAdapter(
            profiles = list,
            activeId = ProfileStore.activeProfileId(AuthStore.username),
            manageMode = manageMode,
            onSelect = ProfilePickerClickListener(this, 0),
            onEdit = pinFirst(1),
            onAdd = {
                launchEditor(
                    mandatory = false, stay = true, existingId = null,
                    name = "", avatar = "", isKids = false, pinHash = "",
                )
            },
            onLongPress = pinFirst(2),
        )
        // Posting defers the focus request until the new adapter has laid out its items.
        binding.rvProfiles.post {
            binding.rvProfiles.requestFocus()
        }
    }

    /**
     * [ProfilePickerClickListener] of [kind] (1 edit, 2 delete), behind the profile's PIN: a protected profile
     * cannot be opened in the editor or deleted without it.
     */
    private fun pinFirst(kind: Int): (Profile) -> Unit = { p ->
        lifecycleScope.launch {
            val accepted = p.pin.isNullOrEmpty() || ProfilePinChallenge.requestPin(
                activity = this@ProfilePickerActivity,
                title = getString(R.string.profile_pin_title, p.name),
                storedHash = p.pin.orEmpty(),
                useTv = useTv,
            )
            if (accepted) ProfilePickerClickListener(this@ProfilePickerActivity, kind).invoke(p)
        }
    }

    companion object {
        const val EXTRA_USE_TV = "useTv"
        const val NO_FLAGS = 0
    }
}
