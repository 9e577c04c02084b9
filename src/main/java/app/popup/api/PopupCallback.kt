package app.popup.api

/** Told when a popup view's exit has finished and the popup can go. */
interface PopupCallback {
    fun onDismiss()
}
