package cn.org.welmevan.network.v2.user;

import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.network.v2.BaseResponse;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;

import kotlin.Metadata;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Metadata(bv = {1, 0, 3}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\bf\u0018\0 \b2\u00020\u0001:\u0001\bJ\u001e\u0010\u0002\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00040\u00032\b\b\u0001\u0010\u0006\u001a\u00020\u0007H'\u00a8\u0006\t", d2 = {"Lcn/org/welmevan/network/v2/api/IRemoteApi;", "", "loadUserInfo", "Lio/reactivex/Observable;", "Lcn/org/welmevan/network/v2/BaseResponse;", "Lcn/org/welmevan/data/model/UserBo;", "userId", "", "Companion", "app_mainRelease"}, k = 1, mv = {1, 1, 15})
public interface RemoteApi {
    @NotNull
    public static final String BASE_URL = "remote-api/";
    public static final Companion Companion = RemoteApi.Companion.INSTANCE;

    @FormUrlEncoded
    @POST("loadUserInfo.do")
    @NotNull
    Observable<BaseResponse<UserBo>> loadUserInfo(@Field("userId") int userId);

    public static final class Companion {
        @NotNull
        public static final String BASE_URL = "remote-api/";
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
