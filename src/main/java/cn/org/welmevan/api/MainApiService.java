/*
 * Declares the app's core Retrofit endpoints for accounts, user-generated content and content
 * browsing, spread over several server path prefixes. Almost every call is a form-encoded or empty
 * POST returning an RxJava Flowable of a BaseResponse or BaseListResponse, which runs when
 * subscribed. The icon upload instead returns its own UploadPhoto type. The file download returns
 * a plain Retrofit Call that streams the raw body.
 */
package cn.org.welmevan.api;

import cn.org.welmevan.base.BaseListResponse;
import cn.org.welmevan.base.BaseResponse;
import cn.org.welmevan.data.model.AddressBo;
import cn.org.welmevan.data.model.ContextDetailBo;
import cn.org.welmevan.data.model.IndexBo;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.data.model.SpecialBo;
import cn.org.welmevan.data.model.UploadPhoto;
import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.data.model.VersionBo;
import cn.org.welmevan.data.model.response.UnionLiveBo;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 数据接口，包含基础接口
 */
public interface MainApiService {

    /**
     * 更新用户基本信息
     */

    @FormUrlEncoded
    @POST("rmctodo-api/todoPostUserInfo.do")
    Flowable<BaseResponse<String>> postUserInfo(@Field("userId") final int userId, @Field("userName") final String userName,
                                         @Field("userPhoto") final String userPhoto);

    @FormUrlEncoded
    @POST("rmctodo-api/todoPostUserPlatform.do")
    /*
     * logPlatform 客户端登陆来源类型 logMark 设备标识
     */
    Flowable<BaseResponse<Boolean>> postUserPlatform(@Field("userId") final int userId,
                                              @Field("logPlatform") final String logPlatform, @Field("logMark") final String logMark);

    /**
     * All four arguments are posted as form fields, and the reply is parsed into a UserBo.
     */
    @FormUrlEncoded
    @POST("rmctodo-api/todoLogin.do")
    /*
     * userMark 用户登陆标识 logType 登陆类型 userDefaultName 用户默认昵称 userDefaultIcon
     * 用户默认头像地址
     */
    Flowable<BaseResponse<UserBo>> todoLogin(@Field("userMark") final String userMark, @Field("logType") final String logType,
                                      @Field("userDefaultName") final String userDefaultName,
                                      @Field("userDefaultIcon") final String userDefaultIcon);

    @Deprecated
    @FormUrlEncoded
    @POST("remote-api/loadUserInfo.do")
    /*
     * userId 用户id
     */
    Flowable<BaseResponse<UserBo>> loadUserInfo(@Field("userId") final int userId);

    /**
     * contextIds is sent as one String field, with the int flag alongside it; neither is checked
     * on the client side.
     */
    @FormUrlEncoded
    @POST("rmctodo-api/todoAddFavorite.do")
    /*
     * userId 用户id contextIds 收藏内容id
     */
    Flowable<BaseResponse<String>> addFavorite(@Field("userId") final int userId, @Field("contextIds") final String contextIds,
                                        @Field("flag") final int flag);

    /**
     * The Java parameters currentPage and pageSize are sent under the form names page and size.
     */
    @FormUrlEncoded
    @POST("remote-api/loadFavoriteList.do")
    /*
     * userId 用户id
     */
    Flowable<BaseListResponse<NewsBo>> loadFavoriteList(@Field("userId") final int userId,
                                                 @Field("page") final int currentPage, @Field("size") final int pageSize);

    @FormUrlEncoded
    @POST("rmctodo-api/todoAddComment.do")
    /*
     * 评论接口 userId 用户id contextId 内容id comment 评论
     */
    Flowable<BaseResponse<String>> addComment(@Field("userId") final int userId, @Field("contextId") final String contextId,
                                       @Field("comment") final String comment);

    /**
     * The user id goes under the lower-case field name userid here, unlike the userId used by the
     * other endpoints.
     */
    @FormUrlEncoded
    @POST("rmctodo-api/todoAddFeedback.do")
    /*
     * comment 意见内容 type 意见类型 title 标题 userid 用户ID name 姓名 phone 手机号码 devicId 设备标识
     * devicType 设备类型
     */
    Flowable<BaseResponse<Boolean>> addFeedback(@Field("comment") final String comment, @Field("type") final int type,
                                         @Field("title") final String title, @Field("userid") final int userid,
                                         @Field("name") final String name, @Field("phone") final String phone, @Field("devicId") final String devicId,
                                         @Field("devicType") final String devicType);

    @Multipart
    @POST("uptodo-api/doIconUpload.do")
    Flowable<UploadPhoto> uploadIcon(@Part final MultipartBody.Part file);

    /**
     * Pagination again maps currentPage and pageSize to the page and size fields.
     */
    @FormUrlEncoded
    @POST("remote-api/loadLivesByGov.do")
    /*
     * 视频直播列表
     */
    Flowable<BaseListResponse<UnionLiveBo>> loadLivesByGov(@Field("page") final int currentPage,
                                                    @Field("size") final int pageSize);

    @FormUrlEncoded
    @POST("remote-api/loadSpecialContextById.do")
    /*
     * cntxId 内容ID
     */
    Flowable<BaseResponse<SpecialBo>> loadSpecialContextById(@Field("cntxId") final String cntxId);

    /**
     * Has no arguments and no form encoding; the data is parsed as a String-to-String map.
     */
    @POST("remote-api/loadAllCatalog.do")
    /*
     * 加载全部栏目
     */
    Flowable<BaseResponse<Map<String, String>>> loadAllCatalog();

    @FormUrlEncoded
    @POST("remote-api/loadFocusImgByChannel.do")
    /*
     * channelId 栏目ID
     */
    Flowable<BaseListResponse<NewsBo>> loadFocusImgByChannel(@Field("channelId") final String channelId);

    @POST("remote-api/loadVersion.do")
    /*
     * 加载软件版本信息
     */
    Flowable<BaseResponse<VersionBo>> loadVersion();

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl); //used in download files

    @FormUrlEncoded
    @POST("remote-api/loadContextLibByChannel.do")
    /*
     * channelId 栏目ID
     */
    Flowable<BaseListResponse<NewsBo>> loadContextLibByChannel(@Field("channelId") final String channelId,
                                                        @Field("page") final int page, @Field("size") final int size);

    /**
     * Posts only the keyword; loadContextByKeyword below hits the same endpoint with an extra int
     * consType field.
     */
    @FormUrlEncoded
    @POST("remote-api/loadContextByKeyword.do")
    Flowable<BaseListResponse<NewsBo>> loadContextsByKeyword(@Field("keyword") final String keyword);

    /**
     * Uses the remotegh-api prefix rather than remote-api and takes no arguments.
     */
    @POST("remotegh-api/loadGHIndexPage.do")
    /*
     * 加载首页数据
     */
    Flowable<BaseResponse<IndexBo>> loadGHIndexPage();

    @FormUrlEncoded
    @POST("remote-api/loadContextByKeyword.do")
    Flowable<BaseListResponse<NewsBo>> loadContextByKeyword(@Field("keyword") final String keyword,
                                                     @Field("consType") final int consType);

    /**
     * type is a String here, and the request goes to the same remotegh-api prefix as the index
     * page.
     */
    @FormUrlEncoded
    @POST("remotegh-api/loadGhMapByType.do")
    Flowable<BaseListResponse<AddressBo>> loadGhMapByType(@Field("type") final String type);

    /**
     * Sends the content id together with the int userId and channelId, under the rmcRemote-api
     * prefix.
     */
    @FormUrlEncoded
    @POST("rmcRemote-api/loadContextDetailById.do")
    /*
     * 根据内容cntxId加载内容详情
     */
    Flowable<BaseResponse<ContextDetailBo>> loadContextDetailById(@Field("cntxId") final String cntxId,
                                                           @Field("userId") final int userId, @Field("channelId") final String channelId);

    @FormUrlEncoded
    @POST("remote-api/loadGalleryById.do")
    /*
     * cntxId 图集内容ID
     */
    Flowable<BaseResponse<NewsBo>> loadGalleryById(@Field("cntxId") final String cntxId);

}
