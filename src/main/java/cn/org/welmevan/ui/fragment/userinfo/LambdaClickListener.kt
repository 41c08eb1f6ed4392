/*
 * Wraps a lambda as a View.OnClickListener that passes each clicked view to it.
 */
package cn.org.welmevan.ui.fragment.userinfo

import android.view.View

internal class LambdaClickListener(private val block: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = block(v)
}
