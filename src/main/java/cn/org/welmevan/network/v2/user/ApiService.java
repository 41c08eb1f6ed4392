/*
 * Declares form-encoded POST calls for phone verification codes, login by code, binding and
 * changing a phone, and binding a social account. Each call emits one BaseResponse, whose data is
 * Object when only the outcome is read and UserBo when the account comes back.
 */
package cn.org.welmevan.network.v2.user;

import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.network.v2.BaseResponse;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * rmctodo-api (ApiFactory.getRmcTodoApi(), signed by SignInterceptor): SMS codes, login and
 * account binding.
 */
public interface ApiService {

    /**
     * Sends an SMS code to the phone; the data is md5(phone + code), for checking the code here.
     */
    @FormUrlEncoded
    @POST("sendSmsCode.do")
    Observable<BaseResponse<String>> sendSmsCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("sendVerifyCode.do")
    Observable<BaseResponse<Object>> sendVerifyCode(@Field("phone") String phone);

    /**
     * Sends the code received on the phone together with the user id and platform type.
     */
    @FormUrlEncoded
    @POST("bindPhone.do")
    Observable<BaseResponse<UserBo>> bindPhone(@Field("userid") String userid, @Field("phone") String phone,
                                               @Field("code") String code, @Field("platformType") String platformType);

    @FormUrlEncoded
    @POST("loginByCode.do")
    Observable<BaseResponse<UserBo>> loginByCode(@Field("code") String code, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("sendCode.do")
    Observable<BaseResponse<Object>> sendCode(@Field("phone") String phone);

    /**
     * Both phones are checked in one request, each with its own code.
     */
    @FormUrlEncoded
    @POST("changePhone.do")
    Observable<BaseResponse<UserBo>> changePhone(@Field("oldPhone") String oldPhone, @Field("oldCode") String oldCode,
                                                 @Field("newPhone") String newPhone, @Field("newCode") String newCode);

    /**
     * force is sent as an integer form field, not as a boolean.
     */
    @FormUrlEncoded
    @POST("bindUserWX.do")
    Observable<BaseResponse<UserBo>> bindUserWX(@Field("userid") String userid, @Field("socialType") String socialType,
                                                @Field("sourcePlatformId") String sourcePlatformId, @Field("force") int force);
}
