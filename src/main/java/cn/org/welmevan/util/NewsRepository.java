/*
 * Loads a channel's focus images and paged content from MainApiService as Flowables of NewsBo
 * lists. The by-name methods first turn a channel name into its ID through getChannelId. The
 * banner and list methods just forward to them.
 */
package cn.org.welmevan.util;

import android.content.Context;
import android.text.TextUtils;

import cn.org.welmevan.GzTradeunionApplication;
import cn.org.welmevan.api.MainApiService;
import cn.org.welmevan.base.rx.ListResponseTransformer;
import cn.org.welmevan.data.model.NewsBo;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * 新闻数据: 栏目的焦点图和栏目内容列表, 按栏目ID或栏目名称查询.
 * 栏目名称到栏目ID的对应表在启动时保存 (sp_constants / all_channel_ids).
 */
public class NewsRepository {

    /**
     * Asks RetrofitClient's Retrofit for a MainApiService proxy anew on every request method.
     */
    private static MainApiService service() {
        return RetrofitClient.getRetrofit().create(MainApiService.class);
    }

    /**
     * 栏目名称对应的栏目ID; 对应表还没有或没有这个名称时为null
     */
    public static String getChannelId(String name) {
        Context context = GzTradeunionApplication.context();
        if (context == null || name == null) {
            return null;
        }
        // The map is read and parsed from JSON on every lookup, so a map saved later is picked up
        // at once; names must match exactly.
        String json = context.getSharedPreferences("sp_constants", Context.MODE_PRIVATE).getString("all_channel_ids", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Map<String, String> ids = JsonUtils.fromJson(json, new TypeToken<Map<String, String>>() {
        });
        return ids == null ? null : ids.get(name);
    }

    /**
     * 栏目的焦点图
     */
    public static Flowable<List<NewsBo>> getNewsDetail(String channelId) {
        return service().loadFocusImgByChannel(channelId).compose(new ListResponseTransformer<NewsBo>());
    }

    /**
     * 栏目的内容列表, page从1开始
     */
    public static Flowable<List<NewsBo>> getNewsByChannelId(String channelId, int page, int size) {
        return service().loadContextLibByChannel(channelId, page, size).compose(new ListResponseTransformer<NewsBo>());
    }

    public static Flowable<List<NewsBo>> getNewsDetailByName(String name) {
        // A name with no ID passes null on as the channel ID.
        return getNewsDetail(getChannelId(name));
    }

    public static Flowable<List<NewsBo>> getNewsByChannelName(String name, int page, int size) {
        return getNewsByChannelId(getChannelId(name), page, size);
    }

    /**
     * Same as getNewsDetailByName; getNewsList likewise forwards to getNewsByChannelName.
     */
    public static Flowable<List<NewsBo>> getBannerNews(String name) {
        return getNewsDetailByName(name);
    }

    public static Flowable<List<NewsBo>> getNewsList(String name, int page, int size) {
        return getNewsByChannelName(name, page, size);
    }
}
