package com.quavedex.flix.activities.main

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import app.background.AppScopedSuspendTask
import app.settings.ProviderRefreshCoroutine
import app.support.BackPressCallback
import app.support.BackgroundTask
import app.support.MainMobileCallbacks
import app.support.NavDestinationListener
import app.support.UpdatePrompt
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.config.PanelEndpoints
import com.quavedex.flix.config.RemoteConfigManager
import com.quavedex.flix.providers.ProviderConfigUrl
import com.quavedex.flix.utils.ProviderRefresher
import kotlinx.coroutines.launch
import com.quavedex.flix.profile.ProfileGate
import receivers.BaseActivity

/** The main screen on phones: the drawer and the navigation host of the screens. */
class MainMobileActivity : BaseActivity() {
    var binding: ActivityMainMobileBinding? = null
    val viewModel: MainViewModel by viewModels()
    /** The update dialog; the view model's update results reach it through AppScopedSuspendTask. */
    val updatePrompt by lazy { UpdatePrompt(this) }
    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!ProfileGate.ensure(this, false)) return
        // The stored config serves at once; the panel's fresh copy replaces it when it arrives. The
        // screens then load the provider the config selected.
        lifecycleScope.launch {
            RemoteConfigManager.ensureLoaded(); ProviderRefresher.refresh()
            BackgroundTask(0).invoke(this); ProviderRefresher.refresh()
        }
        // The panel's provider list, which the providers screen offers.
        PanelEndpoints.providers?.let { url ->
            lifecycleScope.launch { runCatching { ProviderRefreshCoroutine(0, ProviderConfigUrl(url)).run() } }
        }
        lifecycleScope.launch { AppScopedSuspendTask(this@MainMobileActivity, 1).invoke(this) }
        updatePrompt.start()
        val binding = ActivityMainMobileBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        // System-bar padding on every screen but the player; each destination change asks for it again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.container, MainMobileCallbacks(this))

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_main_fragment) as NavHostFragment
        navController = navHost.navController
        NavigationUI.setupWithNavController(binding.navMain, navController)
        navController.addOnDestinationChangedListener(NavDestinationListener(this, 0))
        // Back closes the player's panels first, then goes home from a top-level screen
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, navController))
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /** Checks the drawer entry of a top-level destination; the drawer's clicks navigate through NavigationUI. */
    fun attachListeners(destinationId: Int) {
        binding?.navMain?.menu?.findItem(destinationId)?.isChecked = true
    }

    /** The drawer opens only on the top-level screens; elsewhere it stays closed. */
    fun setDrawerLockMode(destinationId: Int) {
        binding?.root?.setDrawerLockMode(
            if (isMainDestination(destinationId)) DrawerLayout.LOCK_MODE_UNLOCKED
            else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
    }

    companion object {
        private val mainDestinations = setOf(R.id.home, R.id.search, R.id.movies, R.id.tv_shows, R.id.providers, R.id.settings)

        /** The top-level screens the drawer reaches. */
        fun isMainDestination(destinationId: Int?): Boolean = destinationId in mainDestinations
    }
}
