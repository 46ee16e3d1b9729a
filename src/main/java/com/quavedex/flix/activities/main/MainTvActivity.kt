package com.quavedex.flix.activities.main

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.background.AppScopedSuspendTask
import app.settings.ProviderRefreshCoroutine
import app.support.BackPressCallback
import app.support.BackgroundTask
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

/** The main screen on TV: the side menu and the navigation host of the screens. */
class MainTvActivity : BaseActivity() {
    var binding: ActivityMainTvBinding? = null
    val viewModel: MainViewModel by viewModels()
    /** The update dialog; the view model's update results reach it through AppScopedSuspendTask. */
    val updatePrompt by lazy { UpdatePrompt(this) }
    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!ProfileGate.ensure(this, true)) return
        // The stored config serves at once; the panel's fresh copy replaces it when it arrives. The
        // screens then load the provider the config selected.
        lifecycleScope.launch {
            RemoteConfigManager.ensureLoaded(); ProviderRefresher.refresh()
            BackgroundTask(0).invoke(this); ProviderRefresher.refresh()
        }
        // The panel's provider list, which the providers screen offers.
        PanelEndpoints.providers?.let { url ->
            lifecycleScope.launch { runCatching { ProviderRefreshCoroutine(1, ProviderConfigUrl(url)).run() } }
        }
        lifecycleScope.launch { AppScopedSuspendTask(this@MainTvActivity, 2).invoke(this) }
        updatePrompt.start()
        val binding = ActivityMainTvBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_main_fragment) as NavHostFragment
        navController = navHost.navController
        binding.navMain.setupWithNavController(navController)
        navController.addOnDestinationChangedListener(NavDestinationListener(this, 1))
        // Back closes the player's panels first, then goes home from a top-level screen
        onBackPressedDispatcher.addCallback(this, BackPressCallback(navController, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /** Marks the menu entry of the current destination as the selected one. */
    fun refreshNavigation() {
        val current = navController.currentDestination?.id
        binding?.navigationMenu?.children?.forEach { it.isSelected = it.id == current }
    }
}
