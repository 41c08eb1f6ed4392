package cn.org.welmevan.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import cn.org.welmevan.data.model.UserBo;

/**
 * The signed user token that web pages get in the "mmii" header.
 */
public class UserSignUtil {

    /**
     * Base64 of "userid:userPhone:sign"; "" when there is no user or no sign.
     */
    public static String buildSignedToken(UserBo user) {
        if (user == null || TextUtils.isEmpty(user.getSign())) {
            return "";
        }
        String token = user.getUserid() + ":" + user.getUserPhone() + ":" + user.getSign();
        return Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
