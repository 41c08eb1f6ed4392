/*
 * Declares the Retrofit endpoints of the school course section. They cover a paged, filtered
 * subject list, an id-number check and a form-posted enrollment. Enrollment listing, cancellation
 * and user lookup take caller-built query maps, and filter options are chosen by a path segment.
 * Every method returns an RxJava Flowable wrapping a BaseResponse or BaseListResponse, so the HTTP
 * call runs only once a caller subscribes.
 */
package cn.org.welmevan.api;

import cn.org.welmevan.base.BaseListResponse;
import cn.org.welmevan.base.BaseResponse;
import cn.org.welmevan.data.model.BigSchoolUserInfo;
import cn.org.welmevan.data.model.MyCourse;
import cn.org.welmevan.data.model.WorkerBigSchoolActivityBean;
import cn.org.welmevan.data.model.workerbigshcool.WorkerBigSchoolScreenBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 数据接口/大学堂
 */
public interface BigSchoolApiService {

    /**
     * All six arguments go into the query string; the int filters are always sent, while Retrofit
     * leaves out a null keyword.
     */
    @GET("school/client/subject/list")
    Flowable<BaseListResponse<WorkerBigSchoolActivityBean>> loadSubjectList(@Query("schoolId") int schoolId, @Query("clazzId") int clazzId,
                                                                     @Query("tagId") int tagId,
                                                                     @Query("currentPage") int currentPage,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("keyword") String keyword);

    @GET("school/client/idNo/check")
    Flowable<BaseResponse<BigSchoolUserInfo>> checkIdNo(@Query("idNo") String idNo);

    @FormUrlEncoded
    @POST("school/client/enter")
    Flowable<BaseResponse<String>> enterSubject(@Field("oid") String oid,
                                         @Field("workUnit") String workUnit,
                                         @Field("subjectId") String subjectId,
                                         @Field("name") String name,
                                         @Field("idNo") String idNo,
                                         @Field("phone") String phone);

    /**
     * The caller chooses every key and value; cancelEnter and loadUserInfo below use the same
     * query-map pattern.
     */
    @GET("school/client/enter/list")
    Flowable<BaseListResponse<MyCourse>> loadEnterList(@QueryMap Map<String, String> options);

    /**
     * The argument is URL-encoded and substituted into the last path segment, so one method serves
     * several option lists.
     */
    @GET("school/client/option/{path}")
    Flowable<BaseListResponse<WorkerBigSchoolScreenBean>> loadScreenOptions(@Path("path") String path);

    @GET("school/client/enter/cancle")
    Flowable<BaseResponse<String>> cancelEnter(@QueryMap Map<String, String> options);

    @GET("school/client/user")
    Flowable<BaseResponse<BigSchoolUserInfo>> loadUserInfo(@QueryMap Map<String, String> options);
}
