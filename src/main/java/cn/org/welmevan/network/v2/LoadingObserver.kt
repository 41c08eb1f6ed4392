/*
 * Wraps a network response observer so that a LoadingDialog is shown while a request runs, a
 * BaseResponse result has its message toasted, and a failure becomes a toast. onError sorts the
 * Throwable into a DefObserver.ExceptionReason and passes it to handleException, which toasts a
 * fixed text for that reason and then calls onFinish. showDialog and dismissDialog share the
 * loadingDialog field: the first creates the dialog on demand, and the second clears it so the
 * next request builds a new one.
 */
package cn.org.welmevan.network.v2

import android.content.Context
import android.text.TextUtils
import cn.org.welmevan.R
import cn.org.welmevan.ui.view.LoadingDialog
import cn.org.welmevan.util.ToastUtils
import com.google.gson.JsonParseException
import com.velneria.network.SimpleLoadingObserver
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException
import org.json.JSONException
import retrofit2.HttpException

/**
 * 1、处理返回
 * 2、处理LoadingDialog
 */
abstract class LoadingObserver<T> @JvmOverloads constructor(
    private val context: Context,
    cancelable: Boolean = true,
    loadingMessage: String? = context.getString(R.string.loading)
) : SimpleLoadingObserver<T>(context, cancelable, loadingMessage) {
    /**
     * Null whenever no dialog has been created since the last dismissDialog.
     */
    protected var loadingDialog: LoadingDialog? = null

    override fun handleRaw(rawObject: T) {
        super.handleRaw(rawObject)
        if(rawObject is BaseResponse<*>) {
            val msg = rawObject.message
            // TextUtils.isEmpty is true for both null and "", so a response without a message
            // still gets the generic failure toast.
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showShortFormat(context, "请求失败")
            } else {
                ToastUtils.showShortFormat(context, msg)
            }
        }
    }

    /**
     * Final, so subclasses change failure handling by overriding handleException rather than this
     * mapping.
     */
    final override fun onError(throwable: Throwable) {
        super.onError(throwable)
        //HttpException
        if (throwable is HttpException) {
            handleException(DefObserver.ExceptionReason.BAD_NETWORK, throwable)
        } else if (throwable is ConnectException
                || throwable is UnknownHostException) {
            handleException(DefObserver.ExceptionReason.CONNECT_ERROR, throwable)
        } else if (throwable is InterruptedIOException) {
            handleException(DefObserver.ExceptionReason.CONNECT_TIMEOUT, throwable)
        } else if (throwable is JsonParseException
                || throwable is JSONException
                || throwable is ParseException) {
            handleException(DefObserver.ExceptionReason.PARSE_ERROR, throwable)
        } else {
            handleException(DefObserver.ExceptionReason.UNKNOWN_ERROR, throwable)
        }
    }

    override fun dismissDialog(context: Context) {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun showDialog(context: Context, msg: CharSequence?) {
        // A second showDialog before a dismiss reuses the same dialog and only replaces its
        // message.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context)
        }
        loadingDialog?.setMessage(msg)
    }

    open fun handleException(reason: DefObserver.ExceptionReason, throwable: Throwable) {
        // The when is used as a value with no else branch, so adding a reason to the enum will not
        // compile until it gets a message here.
        val msg = when (reason) {
            DefObserver.ExceptionReason.CONNECT_ERROR -> "网络连接失败,请检查网络"
            DefObserver.ExceptionReason.CONNECT_TIMEOUT -> "连接超时,请稍后再试"
            DefObserver.ExceptionReason.BAD_NETWORK -> "服务器异常"
            DefObserver.ExceptionReason.PARSE_ERROR -> "解析服务器响应数据失败"
            DefObserver.ExceptionReason.UNKNOWN_ERROR -> "未知错误"
        }
        ToastUtils.showShort(context, msg)
        // An override that does not call super skips both the toast and onFinish.
        onFinish()
    }
}
