// Stand-in for Umeng's Xiaomi vendor-channel registrar: there is no Xiaomi push service here.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
