package cn.org.welmevan.util;

import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing: the MD5 of "k1=v1&k2=v2..." over the parameters sorted by key, leaving out
 * "sign" itself and empty values. The backend checks requests the same way.
 */
public class ApiSigner {

    public static String signStrings(Map map) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            sorted.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if ("sign".equals(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return SignUtil.md5(sb.toString());
    }

    public static String sign(Map<String, Object> params) {
        return signStrings(params);
    }

    /**
     * Checks the sign a login returns for the user: md5(phone + ":" + userid).
     */
    public static boolean verifyToken(String sign, String phone, int userid) {
        return sign != null && sign.equalsIgnoreCase(SignUtil.md5(phone + ":" + userid));
    }
}
