package cn.org.welmevan.notify

import android.content.Context
import android.content.Intent
import cn.org.welmevan.data.model.DynamicEntryBo
import cn.org.welmevan.data.model.NewsBo
import cn.org.welmevan.util.ActivityManager
import cn.org.welmevan.util.JsonUtils
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

/**
 * Opens the screen a push notification's "datas" payload (JSON) points to.
 */
object NotificationRouter {

    /**
     * The payload is a JSON object naming its screen by one key: "news", a news item as the news
     * lists give it (id, type, title, url), opens through ActivityManager.openNews; "url" (with
     * "title"), a click target as a dynamic entry holds it, opens through openDynamicEntry: a web
     * address in H5Activity, a "ghapp://action?openPage=X" address the app's screen X. A payload
     * that does not parse or names neither opens the launcher screen.
     */
    @JvmStatic
    fun openFromNotification(context: Context?, datas: String?) {
        context ?: return
        try {
            val json = JSONObject(datas ?: "{}")
            val news = json.optJSONObject("news")
            if (news != null) {
                ActivityManager.getInstance().openNews(context, JsonUtils.fromJson(news.toString(), object : TypeToken<NewsBo>() {}))
                return
            }
            if (json.has("url")) {
                ActivityManager.getInstance().openDynamicEntry(context, JsonUtils.fromJson(json.toString(), object : TypeToken<DynamicEntryBo>() {}))
                return
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: JsonParseException) {
            e.printStackTrace()
        }
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
