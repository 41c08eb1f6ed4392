/*
 * Retrofit interface for the events ticket service that returns RxJava Observables of
 * BaseResponse. Its BASE_URL is absolute, so endpoint paths resolve against that host and not a
 * configured server.
 */
package cn.org.welmevan.network.v2.user;

import cn.org.welmevan.data.model.TicketFilterList;
import cn.org.welmevan.data.model.response.Ticket;
import cn.org.welmevan.network.v2.BaseResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Observable;

import java.util.List;


import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HuodongApi {
    @NotNull
    public static final String BASE_URL = "http://events.example/nticketapi/";

    /**
     * Retrofit leaves null string filters out of the query. page and size are primitives, so they
     * are always sent. test is sent as "true" or "false".
     */
    @GET("getzghticketlistv2")
    @NotNull
    Observable<BaseResponse<List<Ticket>>> getTicketList(@Query("location") @Nullable String location, @Query("showtime") @Nullable String showtime, @Query("showtype") @Nullable String showType, @Query("lastid") @Nullable String lastId, @Query("page") int page, @Query("size") int size, @Query("keyword") @Nullable String keyword, @Query("test") boolean test);

    @GET("getconstants")
    @NotNull
    Observable<BaseResponse<TicketFilterList>> getTicketFilterList(@Query("code") @Nullable String code);
}
