package cn.org.welmevan.notify

import android.content.Context
import android.content.Intent
import org.json.JSONException
import org.json.JSONObject

/**
 * Opens the screen a push notification's "datas" payload (JSON) points to.
 */
object NotificationRouter {

    @JvmStatic
    fun openFromNotification(context: Context?, datas: String?) {
        context ?: return
        try {
            JSONObject(datas ?: "{}")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Routing by the payload's target is completed with the push work; for now the launcher
        // screen opens.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
