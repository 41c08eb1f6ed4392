/*
 * An RxJava Observer that can show a loading dialog when it is built and hides it after each item,
 * an error or completion. For each item, shouldTransform chooses the path: transform then
 * handleResult, or handleRaw. Because onNext and then onComplete both call onFinish, dismissDialog
 * must tolerate being called more than once.
 */
package com.velneria.network

import android.content.Context
import android.support.annotation.CallSuper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class LoadingObserver<T1, T2> @JvmOverloads constructor(
        private val context: Context, showLoading: Boolean=true, message: CharSequence?=context.getString(R.string.loading)
)
    : Observer<T1> {


    /**
     * The dialog appears at construction, before any subscription, so an observer that is built
     * but never subscribed leaves it showing.
     */
    init {
        if (showLoading) {
            showDialog(context, message)
        }
    }

    /**
     * No Disposable is kept, so the observer cannot cancel its own subscription.
     */
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Errors also dismiss the dialog, and so does completion, also when no item came.
     */
    @CallSuper
    override fun onError(e: Throwable) {
        onFinish()
    }

    override fun onComplete() {
        onFinish()
    }

    final override fun onNext(t: T1) {
        if (shouldTransform(t)) {
            handleResult(transform(t))
        } else {
            handleRaw(t)
        }
        // The dialog is dismissed only after the handler returns, so the handler runs while the
        // dialog is still up.
        onFinish()
    }

    @CallSuper
    protected open fun onFinish() {
        dismissDialog(context)
    }

    protected abstract fun shouldTransform(t: T1): Boolean

    /**
     * 无需转换结果时调用此方法
     */
    protected abstract fun handleRaw(t: T1)

    /**
     * 接收 transform 转换后的数据，在 dismissDialog 前被调用
     */
    protected abstract fun handleResult(result: T2?)

    /**
     * shouldTransform 返回 true 时调用，结果交给 handleResult，在 dismissDialog 之前调用
     */
    protected abstract fun transform(t: T1): T2?

    abstract fun showDialog(context: Context, message: CharSequence?)

    abstract fun dismissDialog(context: Context)
}
