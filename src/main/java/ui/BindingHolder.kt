package ui

import androidx.viewbinding.ViewBinding

/** Holds the binding of the views it shows (the update dialog's, for the download button). */
interface BindingHolder {
    val binding: ViewBinding?
}
