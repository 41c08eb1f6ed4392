/*
 * Declares GET calls on remote-api-v3 for the UI configuration, entries, map types, channels and
 * paged news; parameters travel as query strings, and each result comes wrapped in a BaseResponse.
 */
package cn.org.welmevan.network.v2.user;

import java.util.ArrayList;
import java.util.List;

import cn.org.welmevan.data.model.ChannelBo;
import cn.org.welmevan.data.model.DynamicEntryBo;
import cn.org.welmevan.data.model.EntryMoreBo;
import cn.org.welmevan.data.model.MapTypeBo;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.data.model.UIConfig;
import cn.org.welmevan.network.v2.BaseResponse;
import cn.org.welmevan.network.v2.ListResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * remote-api-v3 (ApiFactory.getRemoteApiV3(), signed by SignInterceptor).
 */
public interface NewsApi {

    /**
     * The UI configuration.
     */
    @GET("uiConfig.do")
    Observable<BaseResponse<UIConfig>> getUIConfig();

    @GET("dynamicEntries.do")
    Observable<BaseResponse<List<DynamicEntryBo>>> getDynamicEntries(@Query("type") String type);

    @GET("entryMoreList.do")
    Observable<BaseResponse<List<EntryMoreBo>>> getEntryMoreList();

    @GET("mapTypes.do")
    Observable<BaseResponse<List<MapTypeBo>>> getMapTypes();

    /**
     * Declared as ArrayList rather than List, so Gson builds that concrete type.
     */
    @GET("channels.do")
    Observable<BaseResponse<ArrayList<ChannelBo>>> getChannels();

    /**
     * Retrofit leaves keyword out of the query when it is null; page is an int and is always sent.
     */
    @GET("newsList.do")
    Observable<BaseResponse<ListResponse<NewsBo>>> getNewsList(@Query("keyword") String keyword, @Query("page") int page);
}
