package cn.org.welmevan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's web view (X5). getJavascriptResult reads the value of a script synchronously, for
 * systems without evaluateJavascript (below API 19).
 */
public class MyWebView extends WebView {

    private static final String RESULT_BRIDGE = "ghJsResult";
    private static final long RESULT_TIMEOUT_MS = 500;

    private final ResultBridge resultBridge = new ResultBridge();

    public MyWebView(Context context) {
        super(context);
        addJavascriptInterface(resultBridge, RESULT_BRIDGE);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(resultBridge, RESULT_BRIDGE);
    }

    /**
     * The script's value as a string, or null when the page gives none in time. The page's
     * scripts report back on their own thread, which this one waits for.
     */
    public String getJavascriptResult(String js) {
        CountDownLatch latch = resultBridge.expect();
        loadUrl("javascript:" + RESULT_BRIDGE + ".onResult(String(" + js + "))");
        try {
            latch.await(RESULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return resultBridge.value;
    }

    static class ResultBridge {
        volatile String value;
        private volatile CountDownLatch latch = new CountDownLatch(1);

        CountDownLatch expect() {
            value = null;
            latch = new CountDownLatch(1);
            return latch;
        }

        @JavascriptInterface
        public void onResult(String result) {
            value = result;
            latch.countDown();
        }
    }
}
