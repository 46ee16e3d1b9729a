package app.ui.binding

/** The TV shows the same update dialog as the phone. */
typealias UpdateDialogTvBinding = UpdateDialogBinding
