package cn.org.welmevan.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.org.welmevan.standin.StandInServer;

/**
 * Robolectric's WebView loads nothing; this one loads pages as a browser would, from the backend
 * stand-in: a GET with the extra headers (the JVM's proxy settings take literal hosts to the
 * stand-in), a refresh page followed to its target, the page's title taken, history kept, and the
 * clients told (page started, progress, page finished) on the main looper. Scripts don't run: a
 * test answers evaluateJavascript through getLastEvaluatedJavascriptCallback().
 */
@Implements(WebView.class)
public class ShadowStandInWebView extends ShadowWebView {

    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);
    private static final Pattern REFRESH = Pattern.compile("http-equiv=\"refresh\" content=\"\\d+; url=([^\"]+)\"");

    @RealObject
    private WebView realView;

    private final List<String> urls = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private int index = -1;
    /** Every address fetched, in order, with the refresh targets. */
    public final List<String> fetched = new ArrayList<>();

    @Implementation
    protected void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        if (!url.startsWith("javascript:")) {
            open(url, headers, true);
        }
    }

    /** A tap on a link of the current page: the client may take it, else the page opens. */
    public void clickLink(String href) {
        String url = href;
        try {
            url = new URL(new URL(getUrl()), href).toString();
        } catch (Exception notRelative) {
            // an app scheme such as ghapp:// stays as written
        }
        WebViewClient client = getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(realView, url)) {
            open(url, null, true);
        }
    }

    @Implementation
    protected String getUrl() {
        return index < 0 ? null : urls.get(index);
    }

    @Implementation
    protected String getTitle() {
        return index < 0 ? null : titles.get(index);
    }

    @Implementation
    protected boolean canGoBack() {
        return index > 0;
    }

    @Implementation
    protected void goBack() {
        if (index > 0) {
            index--;
            report(urls.get(index));
        }
    }

    @Implementation
    protected void reload() {
        super.reload();
        if (index >= 0) {
            open(urls.get(index), null, false);
        }
    }

    private void open(String url, Map<String, String> headers, boolean push) {
        String title = url;
        try {
            for (int hops = 0; hops < 5; hops++) {
                fetched.add(url);
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (headers != null) {
                    for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
                }
                String page;
                try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                    page = in == null ? "" : new String(StandInServer.readAll(in), StandardCharsets.UTF_8);
                }
                Matcher refresh = REFRESH.matcher(page);
                if (refresh.find()) {
                    url = refresh.group(1).replace("&amp;", "&");
                    headers = null;
                    continue;
                }
                Matcher m = TITLE.matcher(page);
                title = m.find() ? m.group(1).trim() : url;
                break;
            }
        } catch (Exception e) {
            title = url;
        }
        if (push) {
            while (urls.size() > index + 1) {
                urls.remove(urls.size() - 1);
                titles.remove(titles.size() - 1);
            }
            urls.add(url);
            titles.add(title);
            index++;
        } else {
            titles.set(index, title);
        }
        report(url);
    }

    private void report(final String url) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebViewClient client = getWebViewClient();
                WebChromeClient chrome = getWebChromeClient();
                if (client != null) client.onPageStarted(realView, url, null);
                if (chrome != null) chrome.onProgressChanged(realView, 100);
                if (client != null) client.onPageFinished(realView, url);
            }
        });
    }

}
