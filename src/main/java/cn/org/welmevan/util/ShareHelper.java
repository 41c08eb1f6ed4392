/*
 * Lets the user share a web page to one of two ShareSDK platforms. share shows a list dialog of
 * PLATFORM_LABELS, and the chosen index picks the matching name in PLATFORMS. shareTo then fills
 * web-page ShareParams and starts the share on that platform. shareArticle works out the title,
 * text, image and url from a news item before going through the same dialog.
 */
package cn.org.welmevan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.org.welmevan.data.model.ContextDetailBo;
import cn.org.welmevan.data.model.NewsBo;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/**
 * Shares a web page through ShareSDK: the user picks WeChat or QQ, and the page (title, text,
 * image, url) goes to that platform. The outcome is shown as a toast (the
 * platform may report on another thread).
 */
public final class ShareHelper {

    /**
     * This array is index-aligned with PLATFORM_LABELS: dialog item i shares to PLATFORMS[i], so
     * reorder or extend both arrays together.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, QQ.NAME};
    private static final String[] PLATFORM_LABELS = {"微信", "QQ"};

    private ShareHelper() {
    }

    public static void share(Context context, String title, String text, String url) {
        // With a null imageUrl, shareTo sets no image on the share.
        share(context, title, text, null, url);
    }

    public static void share(final Context context, final String title, final String text, final String imageUrl,
                             final String url) {
        // Nothing is shared until the user picks an item; dismissing the dialog shares nothing and
        // shows no toast.
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(PLATFORM_LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareTo(context, PLATFORMS[which], title, text, imageUrl, url);
                    }
                })
                .show();
    }

    public static void shareArticle(Activity activity, NewsBo news) {
        shareArticle(activity, news, null);
    }

    /**
     * The article's own fields; the detail's page address, when there is one, is the shared url.
     */
    public static void shareArticle(Activity activity, NewsBo news, ContextDetailBo detail) {
        // A null detail or an empty detail url falls back to the news url; a detail url of ""
        // gives news.getUrl().
        String url = detail != null && !TextUtils.isEmpty(detail.getUrl()) ? detail.getUrl() : news.getUrl();
        // The brief becomes the share text, and the image path goes through ApiUrls.toAbsoluteUrl
        // first.
        share(activity, news.getTitle(), news.getBrief(), ApiUrls.toAbsoluteUrl(news.getImage()), url);
    }

    private static void shareTo(final Context context, String platformName, String title, String text,
                                String imageUrl, String url) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(text);
        params.setTitleUrl(url);
        // The same address serves as both the title link and the page link.
        params.setUrl(url);
        // An empty or null image url leaves the params without an image.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.setImageUrl(imageUrl);
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        // The listener is set on the platform object before each share and replaces whichever
        // listener the previous share set.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                ToastUtils.postShort(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable error) {
                ToastUtils.postShort(context, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.postShort(context, "取消分享");
            }
        });
        platform.share(params);
    }
}
