// A stand-in for an outside widget: com.tanasi.navigation's NavigationSlideView, which no registry serves.
// It is the TV side menu: a column holding the header (NavigationSlideHeaderView) and the menu entries, each
// entry a view whose id is a destination of the navigation graph.
package com.tanasi.navigation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.navigation.NavController
import androidx.navigation.navOptions

class NavigationSlideView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    /** The header of the menu, if the layout holds one. */
    val headerView: NavigationSlideHeaderView?
        get() = children.firstOrNull { it is NavigationSlideHeaderView } as NavigationSlideHeaderView?

    /** Each entry whose id is a destination of the graph navigates there, as NavigationUI does for a menu. */
    fun setupWithNavController(navController: NavController) {
        entries(this).filter { navController.graph.findNode(it.id) != null }.forEach { entry ->
            entry.setOnClickListener {
                navController.navigate(entry.id, null, navOptions {
                    launchSingleTop = true
                    popUpTo(navController.graph.startDestinationId)
                })
            }
        }
        // The header opens while the menu holds the focus and closes when the focus leaves it.
        viewTreeObserver.addOnGlobalFocusChangeListener { _, newFocus ->
            val inside = newFocus != null && generateSequence(newFocus) { it.parent as? View }.any { it === this }
            if (inside) headerView?.open() else headerView?.close()
        }
    }

    private fun entries(group: ViewGroup): List<View> = group.children.flatMap { child ->
        if (child is ViewGroup && child !is NavigationSlideHeaderView) entries(child).asSequence()
        else if (child.id != View.NO_ID && child !is NavigationSlideHeaderView) sequenceOf(child) else emptySequence()
    }.toList()
}
