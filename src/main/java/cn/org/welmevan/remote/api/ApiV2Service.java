package cn.org.welmevan.remote.api;

import cn.org.welmevan.base.BaseListResponse;
import cn.org.welmevan.data.model.IndexContextsDetail;
import io.reactivex.Flowable;
import retrofit2.http.POST;

public interface ApiV2Service {

    /**
     * The home page's columns with their contents (the same call as LawApiService's).
     */
    @POST("remote-api-v2/loadIndexContextsDetailLists.do")
    Flowable<BaseListResponse<IndexContextsDetail>> loadIndexContextsDetailLists();
}
