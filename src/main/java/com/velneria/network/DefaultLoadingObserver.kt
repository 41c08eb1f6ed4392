/*
 * A loading observer for untyped results, with its dialog off by default. Each item passes
 * unchanged through to handleResult, which ignores it.
 */
package com.velneria.network

import android.content.Context

abstract class DefaultLoadingObserver @JvmOverloads constructor(context: Context, showLoading: Boolean=false, message: CharSequence?=context.getString(R.string.loading)) : SimpleLoadingObserver<Any>(context, showLoading,
        message) {

    override fun shouldTransform(t: Any): Boolean = true

    /**
     * 一般情况不需要重写
     */
    override fun handleResult(result: Any?) {

    }

}
