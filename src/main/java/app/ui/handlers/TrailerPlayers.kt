package app.ui.handlers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.utils.ProviderHolder

/**
 * A trailer's players, for the card holders ([MovieHolder], [ActionController]): YouTube, or one of
 * the installed SmartTube variants; the variant the user chose to keep (the setting
 * preferred_smarttube_package) plays at once.
 */
internal object TrailerPlayers {
    const val PREFERRED = "preferred_smarttube_package"
    private val SMARTTUBE = listOf("org.smarttube.stable", "org.smarttube.beta", "com.teamsmart.videomanager.tv", "com.liskovsoft.smarttubetv")

    private fun installed(context: Context, packageName: String) =
        try { context.packageManager.getPackageInfo(packageName, 0); true } catch (e: PackageManager.NameNotFoundException) { false }

    /**
     * Plays [url]: YouTube when no SmartTube is installed, the kept variant when it is, else the user
     * picks YouTube or SmartTube in a dialog whose clicks [ask] handles (YouTube's intent, the variants).
     */
    fun open(
        context: Context, label: String, url: String, play: (String) -> Unit, launch: (Intent) -> Unit,
        ask: (Intent, java.util.ArrayList<String>) -> DialogInterface.OnClickListener,
    ) {
        val youtube = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val packages = SMARTTUBE.filter { installed(context, it) }
        val preferred = ProviderHolder.preferences.getString(PREFERRED, null)
        when {
            packages.isEmpty() -> launch(youtube)
            preferred in packages -> { Log.d(label, "$label: SmartTube kept: $preferred"); play(preferred!!) }
            else -> AlertDialog.Builder(context).setTitle(R.string.trailer_play_with)
                .setItems(arrayOf("YouTube", "SmartTube"), ask(youtube, java.util.ArrayList(packages))).show()
        }
    }

    fun launch(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.trailer_no_player, Toast.LENGTH_SHORT).show()
        }
    }

    fun play(context: Context, packageName: String, url: String) =
        launch(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName))

    /** The SmartTube [packages] to pick from; unless [remember], "Always use the one I pick" asks [again], keeping the pick. */
    fun choose(context: Context, packages: List<*>, remember: Boolean, again: () -> Unit, listener: () -> DialogInterface.OnClickListener) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(if (remember) R.string.trailer_smarttube_keep else R.string.trailer_smarttube)
            .setItems(packages.map { it.toString() }.toTypedArray(), listener())
        if (!remember) dialog.setNeutralButton(R.string.trailer_smarttube_always) { _, _ -> again() }
        dialog.show()
    }
}
