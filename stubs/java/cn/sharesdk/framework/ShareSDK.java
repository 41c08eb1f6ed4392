// Stands in for ShareSDK (the SDK and its services cannot be had here): one Platform per name; keeps
// what was shared, and the sign-in account that a test sets for the next sign-in on a platform.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final Map<String, String[]> SIGN_IN_ACCOUNTS = new HashMap<>();
    private static final List<Platform.ShareParams> SHARED = new ArrayList<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** Test hook: the next sign-in on this platform succeeds with this account. */
    public static synchronized void setSignInAccount(String platformName, String userId, String userName, String userIcon) {
        SIGN_IN_ACCOUNTS.put(platformName, new String[]{userId, userName, userIcon});
    }

    static synchronized String[] takeSignInAccount(String platformName) {
        return SIGN_IN_ACCOUNTS.remove(platformName);
    }

    static synchronized void keepShared(Platform.ShareParams params) {
        SHARED.add(params);
    }

    /** What has been shared so far, oldest first. */
    public static synchronized List<Platform.ShareParams> getSharedParams() {
        return new ArrayList<>(SHARED);
    }
}
