/*
 * Retrofit interface that loads a user's info by POSTing the userId as a form-encoded field.
 * BASE_URL is relative and needs a server address in front of it.
 */
package cn.org.welmevan.network.v2.user;

import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.network.v2.BaseResponse;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RemoteApi {
    @NotNull
    public static final String BASE_URL = "remote-api/";

    @FormUrlEncoded
    @POST("loadUserInfo.do")
    @NotNull
    Observable<BaseResponse<UserBo>> loadUserInfo(@Field("userId") int userId);
}
