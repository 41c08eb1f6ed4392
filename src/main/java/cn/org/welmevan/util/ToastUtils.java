/*
 * Shows short messages through one shared Toast that is reused between calls. Every show and post
 * method reduces to showToast, either with plain text or after reading or formatting a string
 * resource or format string. show* methods run on the caller's thread, which must be the main
 * thread. post* methods wrap the same call in a Runnable on a main-looper Handler, so they can be
 * called from any thread. setCancelPrevious decides whether a new message reuses the current toast
 * or replaces it.
 */
package cn.org.welmevan.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast相关工具类
 */
public class ToastUtils {

    /**
     * Created at class load on the main looper, so posted Runnables run on the main thread
     * whichever thread calls post*.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read and written without locking, so it must only be touched from the main thread.
     */
    private static Toast currentToast;
    /**
     * False by default: a new message updates the text and duration of the toast already in use.
     */
    private static boolean cancelPrevious;

    /**
     * Throws even when called through reflection, so the class is used only through its static
     * methods.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 在主线程长时间显示Toast
     *
     * @param text 文本
     */
    public static void postLong(final Context context, final CharSequence text) {
        mainHandler.post( new Runnable() {
            @Override
            public void run() {
                showToast(context, text, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 短时间显示Toast
     *
     * @param text 文本
     */
    public static void showShort(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 在主线程短时间显示Toast
     *
     * @param text 文本
     */
    public static void postShort(final Context context, final CharSequence text) {
        mainHandler.post( new Runnable() {
            @Override
            public void run() {
                showToast(context, text, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 在主线程长时间显示Toast
     *
     * @param resId 资源Id
     */
    public static void postLongRes(final Context context, final int resId) {
        mainHandler.post( new Runnable() {
            @Override
            public void run() {
                showToastRes(context, resId, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 短时间显示Toast
     *
     * @param resId 资源Id
     */
    public static void showShortRes(Context context, int resId) {
        showToastRes(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * 在主线程短时间显示Toast
     *
     * @param resId 资源Id
     */
    public static void postShortRes(final Context context, final int resId) {
        mainHandler.post( new Runnable() {
            @Override
            public void run() {
                showToastRes(context, resId, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 在主线程长时间显示Toast
     *
     * @param resId 资源Id
     * @param args  参数
     */
    public static void postLongResFormat(final Context context, final int resId, final Object... args) {
        mainHandler.post( new Runnable() {
            @Override
            public void run() {
                showToastResFormat(context, resId, Toast.LENGTH_LONG, args);
            }
        });
    }

    /**
     * 短时间显示Toast
     *
     * @param resId 资源Id
     * @param args  参数
     */
    public static void showShortResFormat(Context context, int resId, Object... args) {
        showToastResFormat(context, resId, Toast.LENGTH_SHORT, args);
    }

    /**
     * 在主线程短时间显示Toast
     *
     * @param resId 资源Id
     * @param args  参数
     */
    public static void postShortResFormat(final Context context, final int resId, final Object... args) {
        mainHandler.post( new Runnable() {
            @Override
            public void run() {
                showToastResFormat(context, resId, Toast.LENGTH_SHORT, args);
            }
        });
    }

    /**
     * 在主线程长时间显示Toast
     *
     * @param format 格式
     * @param args   参数
     */
    public static void postLongFormat(final Context context, final String format, final Object... args) {
        mainHandler.post( new Runnable() {
            @Override
            public void run() {
                showToastFormat(context, format, Toast.LENGTH_LONG, args);
            }
        });
    }

    /**
     * 短时间显示Toast
     *
     * @param format 格式
     * @param args   参数
     */
    public static void showShortFormat(Context context, String format, Object... args) {
        showToastFormat(context, format, Toast.LENGTH_SHORT, args);
    }

    /**
     * 在主线程短时间显示Toast
     *
     * @param format 格式
     * @param args   参数
     */
    public static void postShortFormat(final Context context, final String format, final Object... args) {
        mainHandler.post( new Runnable() {
            @Override
            public void run() {
                showToastFormat(context, format, Toast.LENGTH_SHORT, args);
            }
        });
    }

    /**
     * Takes effect from the next showToast call; a toast already on screen is left as is.
     */
    public static void setCancelPrevious(boolean cancelPrevious) {
        ToastUtils.cancelPrevious = cancelPrevious;
    }

    private static void showToast(Context context, CharSequence text, int duration) {
        // With cancelPrevious set, cancelToast nulls the field, so a fresh toast is built every
        // time. Otherwise the existing one is updated in place and shown again.
        if (cancelPrevious) cancelToast();
        if (currentToast == null) {
            // The application context is used because the toast is kept in a static field, which
            // would otherwise hold on to an Activity.
            currentToast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            currentToast.setText(text);
            currentToast.setDuration(duration);
        }
        currentToast.show();
    }

    /**
     * 长时间显示Toast
     *
     * @param text 文本
     */
    public static void showLong(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    /**
     * 长时间显示Toast
     *
     * @param resId 资源Id
     */
    public static void showLongRes(Context context, int resId) {
        showToastRes(context, resId, Toast.LENGTH_LONG);
    }

    /**
     * 长时间显示Toast
     *
     * @param resId 资源Id
     * @param args  参数
     */
    public static void showLongResFormat(Context context, int resId, Object... args) {
        showToastResFormat(context, resId, Toast.LENGTH_LONG, args);
    }

    /**
     * 长时间显示Toast
     *
     * @param format 格式
     * @param args   参数
     */
    public static void showLongFormat(Context context, String format, Object... args) {
        showToastFormat(context, format, Toast.LENGTH_LONG, args);
    }

    /**
     * 取消吐司显示
     */
    public static void cancelToast() {
        // Nulling the field makes the next showToast build a new toast instead of reusing a
        // cancelled one.
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }

    // 根据资源Id 显示Toast
    private static void showToastRes(Context context, int resId, int duration) {
        // getText can return styled text; toString drops the styling, so plain text is shown.
        CharSequence text = context.getResources().getText(resId);
        showToast(context, text.toString(), duration);
    }

    // 根据资源Id 显示Toast
    private static void showToastResFormat(Context context, int resId, int duration, Object... args) {
        // String.format uses the default locale; e.g. a resource "%d items" with argument 3 shows
        // "3 items". Too few arguments for the specifiers throws MissingFormatArgumentException.
        String format = context.getResources().getString(resId);
        String text = String.format(format, args);
        showToast(context, text, duration);
    }

    // 根据字符串格式 显示Toast
    private static void showToastFormat(Context context, String format, int duration, Object... args) {
        // Same formatting as the resource variant, but the format string is passed in directly.
        String text = String.format(format, args);
        showToast(context, text, duration);
    }
}
