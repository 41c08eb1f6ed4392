/*
 * Fixes the output type to the input type with an identity transform, so handleResult receives
 * each item unchanged.
 */
package com.velneria.network

import android.content.Context

abstract class SimpleLoadingObserver<T> @JvmOverloads constructor(
        context: Context, showLoading: Boolean=true, message: CharSequence?=context.getString(R.string.loading)
) : LoadingObserver<T, T>(context,
        showLoading,
        message) {

    final override fun transform(t: T): T = t

    override fun handleRaw(t: T)  {

    }
}
