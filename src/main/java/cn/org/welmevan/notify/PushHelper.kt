/*
 * Sets up Umeng push and the Xiaomi, Huawei and Meizu vendor channels, using the values from
 * PushConfig. preInit and init both pass the Umeng key and the build flavor as the channel, while
 * init also passes the push secret. init registers the vendor channels, then configures the shared
 * PushAgent with a register callback, a notification limit and a click handler. Tapped
 * notifications are sent to NotificationRouter.
 */
package cn.org.welmevan.notify

import android.app.Application
import android.content.Context
import cn.org.welmevan.BuildConfig
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.xiaomi.MiPushRegistar

object PushHelper {

    val tag = "upush"

    fun preInit(context: Application) {
        UMConfigure.preInit(context, PushConfig.umengAppKey, BuildConfig.FLAVOR)
    }

    fun onAppStart(context: Context) {
        PushAgent.getInstance(context).onAppStart()
    }

    fun init(context: Application) {
        UMConfigure.init(context, PushConfig.umengAppKey, BuildConfig.FLAVOR, UMConfigure.DEVICE_TYPE_PHONE, PushConfig.umengPushSecret)
        MiPushRegistar.register(context, PushConfig.miAppId, PushConfig.miAppKey)
        HuaWeiRegister.register(context)
        MeizuRegister.register(context, PushConfig.meizuAppId, PushConfig.meizuAppKey)

        val mPushAgent = PushAgent.getInstance(context)
        mPushAgent.register(PushRegisterCallback())
        // Sets the PushAgent's displayNotificationNumber to 10.
        mPushAgent.displayNotificationNumber = 10
        mPushAgent.notificationClickHandler = NotificationClickHandler()
        mPushAgent.isPushCheck = false
    }

    /**
     * Register Callback
     */
    class PushRegisterCallback : IUmengRegisterCallback {

        override fun onSuccess(deviceToken: String) {
        }

        override fun onFailure(errCode: String, errDesc: String) {
        }
    }

    class NotificationClickHandler : UmengNotificationClickHandler() {

        override fun dealWithCustomAction(context: Context?, msg: UMessage?) {
            super.dealWithCustomAction(context, msg)
            // If msg is null, the base handler has already run before the NullPointerException is
            // thrown.
            if (msg == null) throw NullPointerException()
            // The "datas" extra is passed as is and may be null when the push carries no such key.
            // Custom actions and app launches take the same route.
            NotificationRouter.openFromNotification(context, msg.extra["datas"])
        }

        override fun launchApp(context: Context, msg: UMessage?) {
            super.launchApp(context, msg)
            if (msg == null) throw NullPointerException()
            NotificationRouter.openFromNotification(context, msg.extra["datas"])
        }
    }
}
