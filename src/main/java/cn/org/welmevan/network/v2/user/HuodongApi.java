package cn.org.welmevan.network.v2.user;

import cn.org.welmevan.data.model.TicketFilterList;
import cn.org.welmevan.data.model.response.Ticket;
import cn.org.welmevan.network.v2.BaseResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Observable;

import java.util.List;

import kotlin.Metadata;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Metadata(bv = {1, 0, 3}, d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002\bf\u0018\0 \u00152\u00020\u0001:\u0001\u0015J \u0010\u0002\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00040\u00032\n\b\u0003\u0010\u0006\u001a\u0004\u0018\u00010\u0007H'Jt\u0010\b\u001a\u0014\u0012\u0010\u0012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\n0\t0\u00040\u00032\n\b\u0001\u0010\u000b\u001a\u0004\u0018\u00010\u00072\n\b\u0001\u0010\f\u001a\u0004\u0018\u00010\u00072\n\b\u0001\u0010\r\u001a\u0004\u0018\u00010\u00072\n\b\u0001\u0010\u000e\u001a\u0004\u0018\u00010\u00072\b\b\u0001\u0010\u000f\u001a\u00020\u00102\b\b\u0003\u0010\u0011\u001a\u00020\u00102\n\b\u0003\u0010\u0012\u001a\u0004\u0018\u00010\u00072\b\b\u0003\u0010\u0013\u001a\u00020\u0014H'\u00a8\u0006\u0016", d2 = {"Lcn/org/welmevan/network/v2/api/IHuodongApi;", "", "getTicketFilterList", "Lio/reactivex/Observable;", "Lcn/org/welmevan/network/v2/BaseResponse;", "Lcn/org/welmevan/data/model/TicketFilterList;", "code", "", "getTicketList", "", "Lcn/org/welmevan/data/model/response/Ticket;", "location", "showtime", "showType", "lastId", "page", "", "size", "keyword", "test", "", "Companion", "app_mainRelease"}, k = 1, mv = {1, 1, 15})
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
