// A stand-in for an outside widget: com.tanasi.navigation's NavigationSlideHeaderView, which no registry serves.
// It is the header of the TV navigation menu (content_header_menu_main_tv) and holds its views in a column;
// NavigationSlideView tells it when the menu opens and closes.
package com.tanasi.navigation.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class NavigationSlideHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var onOpen: (() -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun setOnOpenListener(listener: (() -> Unit)?) {
        onOpen = listener
    }

    fun setOnCloseListener(listener: (() -> Unit)?) {
        onClose = listener
    }

    fun open() {
        onOpen?.invoke()
    }

    fun close() {
        onClose?.invoke()
    }
}
