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
    public static final Companion Companion = HuodongApi.Companion.INSTANCE;

    @GET("getzghticketlistv2")
    @NotNull
    Observable<BaseResponse<List<Ticket>>> getTicketList(@Query("location") @Nullable String location, @Query("showtime") @Nullable String showtime, @Query("showtype") @Nullable String showType, @Query("lastid") @Nullable String lastId, @Query("page") int page, @Query("size") int size, @Query("keyword") @Nullable String keyword, @Query("test") boolean test);

    @GET("getconstants")
    @NotNull
    Observable<BaseResponse<TicketFilterList>> getTicketFilterList(@Query("code") @Nullable String code);

    // Kotlin 默认参数的桥接方法
    public static final class DefaultImpls {
        public static Observable getTicketList$default(HuodongApi huodongApi, String location, String showtime, String showType, String lastId, int page, int size, String keyword, boolean test, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTicketList");
            }
            return huodongApi.getTicketList(location, showtime, showType, lastId, page, (mask & 32) != 0 ? 10 : size, (mask & 64) != 0 ? null : keyword, (mask & 128) != 0 ? false : test);
        }

        public static Observable getTicketFilterList$default(HuodongApi huodongApi, String code, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTicketFilterList");
            }
            if ((mask & 1) != 0) {
                code = null;
            }
            return huodongApi.getTicketFilterList(code);
        }
    }

    public static final class Companion {
        @NotNull
        public static final String BASE_URL = "http://events.example/nticketapi/";
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
