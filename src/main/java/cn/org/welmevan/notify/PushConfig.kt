/*
 * Gives the push-service credentials for Xiaomi, Meizu, Huawei and Umeng, each chosen by comparing
 * BuildConfig.FLAVOR with "gzghDemo". That flavor gets one set of values and every other flavor
 * gets the other set.
 */
package cn.org.welmevan.notify

import cn.org.welmevan.BuildConfig

// gzghDemo 渠道使用测试配置，其余渠道使用正式配置
object PushConfig {
    /**
     * 小米推送
     */
    val miAppId = if (BuildConfig.FLAVOR == "gzghDemo") "YOUR_DEMO_MI_APP_ID" else "YOUR_MI_APP_ID"
    val miAppKey = if (BuildConfig.FLAVOR == "gzghDemo") "YOUR_DEMO_MI_APP_KEY" else "YOUR_MI_APP_KEY"
    val miAppSecret = if (BuildConfig.FLAVOR == "gzghDemo") "YOUR_DEMO_MI_APP_SECRET" else "YOUR_MI_APP_SECRET"

    /**
     * 魅族推送
     */
    val meizuAppId = if (BuildConfig.FLAVOR == "gzghDemo") "YOUR_DEMO_MEIZU_APP_ID" else "YOUR_MEIZU_APP_ID"
    val meizuAppKey = if (BuildConfig.FLAVOR == "gzghDemo") "YOUR_DEMO_MEIZU_APP_KEY" else "YOUR_MEIZU_APP_KEY"

    /**
     * 华为推送
     */
    val huaweiAppId = if (BuildConfig.FLAVOR == "gzghDemo") "YOUR_DEMO_HUAWEI_APP_ID" else "YOUR_HUAWEI_APP_ID"

    /**
     * 友盟推送
     */
    val umengPushSecret = if (BuildConfig.FLAVOR == "gzghDemo") "YOUR_DEMO_UMENG_PUSH_SECRET" else "YOUR_UMENG_PUSH_SECRET"
    /**
     * Both PushHelper.preInit and PushHelper.init read this key, so both calls use the same value.
     */
    val umengAppKey = if (BuildConfig.FLAVOR == "gzghDemo") "YOUR_DEMO_UMENG_APP_KEY" else "YOUR_UMENG_APP_KEY"
}
