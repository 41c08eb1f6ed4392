// Stands in for ShareSDK's Platform (the SDK and its services cannot be had here; no client app is on
// the device). Results reach the PlatformActionListener as the SDK reports them: a share is kept where
// a test can read it (ShareSDK.getSharedParams) and completes; a sign-in fails with an error unless a
// test has set the account it returns (ShareSDK.setSignInAccount).
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Unlike ShareSDK's Platform, which reports results through the listener later and off the calling
 * thread, this stub calls the listener at once on the caller's thread. removeAccount ignores its
 * cookie flag. showUser ignores the account it is given and signs in as authorize does, where the
 * SDK would fetch that account's information.
 */
public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null);
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    private void signIn(int action) {
        String[] account = ShareSDK.takeSignInAccount(name);
        if (account == null) {
            if (listener != null) {
                listener.onError(this, action, new IllegalStateException(name + " client is not installed"));
            }
            return;
        }
        db.set(account[0], account[1], account[2]);
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<>();
            res.put("userId", account[0]);
            res.put("nickname", account[1]);
            res.put("icon", account[2]);
            listener.onComplete(this, action, res);
        }
    }

    public void share(ShareParams params) {
        ShareSDK.keepShared(params);
        if (listener != null) {
            listener.onComplete(this, SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        private String title;
        private String text;
        private int shareType;
        private String wxUserName;
        private String wxPath;
        private String url;
        private String titleUrl;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getWxUserName() {
            return wxUserName;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public String getWxPath() {
            return wxPath;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
