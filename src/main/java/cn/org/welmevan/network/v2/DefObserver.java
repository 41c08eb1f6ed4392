/*
 * Bridges an RxJava request for a BaseResponse to overridable callbacks in two layers: each handle
 * method only forwards to its on counterpart, so a subclass can take over either the routing or
 * just the final result. The dialog field is the only mutable state, set in onSubscribe and
 * cleared in onFinish, so one instance serves one subscription. The default failure and exception
 * callbacks end in a short toast, which is skipped when the context is null.
 */
package cn.org.welmevan.network.v2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import cn.org.welmevan.R;
import cn.org.welmevan.ui.view.LoadingDialog;
import cn.org.welmevan.util.ToastUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of a BaseResponse: a successful response (code 0 or 200) hands its data to
 * handleSuccess/onSuccess, any other to handleFail/onFail/onFailure; a failed request goes to
 * handleException/onException with its ExceptionReason. onFinish runs after completion and after
 * an error, and closes the loading dialog that showLoading opens on an activity.
 */
public abstract class DefObserver<T> implements Observer<BaseResponse<T>> {

    /**
     * Coarse error categories: onError picks exactly one per throwable, and onException maps each
     * to a fixed toast message.
     */
    public enum ExceptionReason {
        CONNECT_ERROR, CONNECT_TIMEOUT, BAD_NETWORK, PARSE_ERROR, UNKNOWN_ERROR
    }

    /**
     * May be null; both the instanceof check in onSubscribe and the null check in toast tolerate
     * it.
     */
    protected final Context context;
    private final boolean showLoading;
    private final String loadingMessage;
    /**
     * Non-null only between an onSubscribe on a live activity and the next onFinish.
     */
    private LoadingDialog loadingDialog;

    /**
     * Defaults to building a loading dialog with the resource message.
     */
    public DefObserver(Context context) {
        this(context, true);
    }

    public DefObserver(Context context, boolean showLoading) {
        this(context, showLoading, null);
    }

    public DefObserver(Context context, boolean showLoading, String loadingMessage) {
        this.context = context;
        this.showLoading = showLoading;
        this.loadingMessage = loadingMessage;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // A null or non-Activity context, or a finishing activity, skips the dialog, since a
        // dialog needs a live activity window.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = new LoadingDialog(context);
            // An empty or null custom message falls back to the R.string.loading text.
            loadingDialog.setMessage((CharSequence) (TextUtils.isEmpty(loadingMessage)
                    ? context.getString(R.string.loading) : loadingMessage));
        }
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.isSuccess()) {
            // Only the data is passed on for success; the response wrapper is dropped.
            handleSuccess(response.getData());
        } else {
            // The whole response goes on so that onFailure can read its message.
            handleFail(response);
        }
    }

    @Override
    public void onError(Throwable e) {
        ExceptionReason reason;
        // The checks run in order and the first match wins; SocketTimeoutException is an
        // InterruptedIOException, so socket timeouts land in CONNECT_TIMEOUT.
        if (e instanceof HttpException) {
            reason = ExceptionReason.BAD_NETWORK;
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            reason = ExceptionReason.CONNECT_ERROR;
        } else if (e instanceof InterruptedIOException) {
            reason = ExceptionReason.CONNECT_TIMEOUT;
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            reason = ExceptionReason.PARSE_ERROR;
        } else {
            reason = ExceptionReason.UNKNOWN_ERROR;
        }
        // handleException runs before onFinish, so an override still sees the dialog field set.
        handleException(reason, e);
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    /**
     * Success; hands the data on to onSuccess.
     */
    protected void handleSuccess(T data) {
        onSuccess(data);
    }

    protected void onSuccess(T data) {
    }

    /**
     * A response whose code is not success; hands it on to onFail.
     */
    @SuppressWarnings("unchecked")
    protected void handleFail(BaseResponse<?> response) {
        // The cast is unchecked, but it holds for calls from onNext, which passes a
        // BaseResponse<T>.
        onFail((BaseResponse<T>) response);
    }

    protected void onFail(BaseResponse<T> response) {
        onFailure(response);
    }

    /**
     * Shows the response's message, or "请求失败" when it has none.
     */
    protected void onFailure(BaseResponse<T> response) {
        String msg = response.getMessage();
        // A null message and an empty message both fall back to the fixed text.
        toast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
    }

    /**
     * A failed request; hands it on to onException.
     */
    protected void handleException(ExceptionReason reason, Throwable e) {
        onException(reason, e);
    }

    protected void onException(ExceptionReason reason, Throwable e) {
        String msg;
        switch (reason) {
            case CONNECT_ERROR:
                msg = "网络连接失败,请检查网络";
                break;
            case CONNECT_TIMEOUT:
                msg = "连接超时,请稍后再试";
                break;
            case BAD_NETWORK:
                msg = "服务器异常";
                break;
            case PARSE_ERROR:
                msg = "解析服务器响应数据失败";
                break;
            default:
                msg = "未知错误";
                break;
        }
        // Every reason yields a message; the default branch covers UNKNOWN_ERROR.
        toast(msg);
    }

    private void toast(String msg) {
        if (context != null) {
            ToastUtils.showShort(context, msg);
        }
    }

    protected void onFinish() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes a repeated onFinish a no-op.
            loadingDialog = null;
        }
    }
}
