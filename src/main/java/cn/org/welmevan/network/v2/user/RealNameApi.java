/*
 * Retrofit interface that looks up real-name identity information by phone number. BASE_URL is a
 * relative path ending in a slash, so it can follow a server address.
 */
package cn.org.welmevan.network.v2.user;

import cn.org.welmevan.data.model.RealNameInfo;
import cn.org.welmevan.network.v2.BaseResponse;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RealNameApi {
    @NotNull
    public static final String BASE_URL = "gonghuishiming/identityAuthenticationApi/";

    @GET("getIdentityAuthenticationByPhone")
    @NotNull
    Observable<BaseResponse<RealNameInfo>> getRealNameInfo(@Query("phone") @NotNull String phone);
}
