package cn.org.welmevan.util

import android.content.Context
import android.widget.EditText

/**
 * Height of the status bar in pixels, 0 when the system gives none.
 */
fun Context.getStatusBarHeight(): Int {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

/**
 * Focuses the field and opens the soft keyboard for it.
 */
fun EditText?.showKeyboard() {
    this ?: return
    KeyboardUtils.showKeyboard(context, this)
}
