// Stand-in for MobTech's MobSDK (ShareSDK core): there is no MobTech service here; the privacy
// grant and init are accepted and nothing else happens.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }

    public static void init(Context context) {
    }
}
