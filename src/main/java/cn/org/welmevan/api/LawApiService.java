/*
 * Declares the Retrofit endpoints of the law section. They cover index and category lists, paged
 * context lists by source key, regional lists, submitting and reading legal consultations, and a
 * file upload. Every method is a POST returning an RxJava Flowable of a BaseResponse or
 * BaseListResponse, so parameters travel in a form or multipart body rather than the URL.
 */
package cn.org.welmevan.api;

import cn.org.welmevan.base.BaseListResponse;
import cn.org.welmevan.base.BaseResponse;
import cn.org.welmevan.data.model.IndexContextsDetail;
import cn.org.welmevan.data.model.LawConsultBo;
import cn.org.welmevan.data.model.LawFile;
import cn.org.welmevan.data.model.LawTab;
import cn.org.welmevan.data.model.NewsBo;

import io.reactivex.Flowable;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 数据接口/法制版
 */
public interface LawApiService {

    /**
     * Takes no arguments, so the POST carries no form fields.
     */
    @POST("remote-api-v2/loadIndexContextsDetailLists.do")
    Flowable<BaseListResponse<IndexContextsDetail>> loadIndexContextsDetailLists();

    @POST("remote-api-v2/loadLawLibSectionList.do")
    /*
     * 法律法规分类
     */
    Flowable<BaseListResponse<LawTab>> loadLawLibSectionList();

    /**
     * Paging uses the page and size values exactly as given; srckey and spcId are sent as two
     * separate form fields.
     */
    @FormUrlEncoded
    @POST("remote-api-v2/loadContextLibBySrckey.do")
    Flowable<BaseListResponse<NewsBo>> loadContextLibBySrckey(@Field("srckey") final String srckey,
                                                       @Field("spcId") final String spcId, @Field("page") final int page, @Field("size") final int size);

    @FormUrlEncoded
    @POST("remote-api-v2/loadRegionColsContextsLists.do")
    /*
     * region 地区
     */
    Flowable<BaseListResponse<IndexContextsDetail>> loadRegionColsContextsLists(@Field("region") final String region);

    /**
     * files is one String form field, so no file bytes travel with this request; uploadLawFile
     * below is the method that sends a multipart body.
     */
    @FormUrlEncoded
    @POST("rmctodo-api-v2/todoAddLawAdvice.do")
    /*
     * 咨询提交接口 userId 用户id phone 手机号码 type 类型 title 标题 name 姓名 contact 联系方式
     * devicType 设备类型 devicId 设备标识 comment 内容 files 文件
     */
    Flowable<BaseResponse<Boolean>> addLawAdvice(@Field("userId") final String userId, @Field("phone") final String phone,
                                          @Field("type") final int type, @Field("title") final String title,
                                          @Field("name") final String name, @Field("contact") final String contact,
                                          @Field("devicType") final String devicType, @Field("devicId") final String devicId,
                                          @Field("comment") final String comment, @Field("files") final String files);

    /**
     * Shares its URL with loadMyLawAdviceById. This one sends page and parses a list, while the
     * other sends cntxId and parses a single item.
     */
    @FormUrlEncoded
    @POST("remote-api-v2/loadMyLawAdvice.do")
    /*
     * 咨询列表 userId 用户id consType 类型 page 页数
     */
    Flowable<BaseListResponse<LawConsultBo>> loadMyLawAdvice(@Field("userId") final int userId,
                                                      @Field("consType") final String consType, @Field("page") final int page);

    /**
     * Same endpoint as the list query above, but the reply is parsed as one LawConsultBo, so the
     * response shape must match that type for this call.
     */
    @FormUrlEncoded
    @POST("remote-api-v2/loadMyLawAdvice.do")
    /*
     * 根据咨询id查询详情 userId 用户id consType 类型 cntxId 咨询id
     */
    Flowable<BaseResponse<LawConsultBo>> loadMyLawAdviceById(@Field("userId") final int userId,
                                                      @Field("consType") final String consType, @Field("cntxId") final String cntxId);

    @Multipart
    @POST("uptodo-api/doLawFileUpload.do")
    /*
     * 文件上传接口
     */
    Flowable<BaseResponse<LawFile>> uploadLawFile(@Part final MultipartBody.Part file);


}
