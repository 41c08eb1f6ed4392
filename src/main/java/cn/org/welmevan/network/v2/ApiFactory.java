package cn.org.welmevan.network.v2;

import cn.org.welmevan.network.v2.user.ApiService;
import cn.org.welmevan.network.v2.user.HuodongApi;
import cn.org.welmevan.network.v2.user.NewsApi;
import cn.org.welmevan.network.v2.user.RealNameApi;
import cn.org.welmevan.network.v2.user.RemoteApi;
import cn.org.welmevan.util.ServerConfig;
import cn.org.welmevan.util.SignInterceptor;

import com.velneria.network.NetService;

import org.jetbrains.annotations.NotNull;

import okhttp3.Interceptor;

/**
 * 网络请求工厂方法
 *
 * @see BaseResponse
 */
public final class ApiFactory {

    public static final ApiFactory INSTANCE = new ApiFactory();

    private ApiFactory() {
    }

    @NotNull
    public static final HuodongApi getHuodongApi() {
        // HuodongApi uses its own absolute BASE_URL, not ServerConfig, and gets no
        // SignInterceptor; the interceptors and timeouts take their defaults.
        return NetService.Companion.create(HuodongApi.BASE_URL, HuodongApi.class);
    }

    @NotNull
    public static final RealNameApi getRealNameApi() {
        // The base URL is the server from ServerConfig plus a relative path. The path keeps its
        // trailing slash because Retrofit rejects base URLs without one.
        // The interceptor array is explicit, so signing applies, while the timeouts take their
        // defaults.
        return NetService.Companion.create(ServerConfig.getApiServer() + RealNameApi.BASE_URL, RealNameApi.class, new Interceptor[]{new SignInterceptor()});
    }

    @NotNull
    public static final RemoteApi getRemoteApi() {
        return NetService.Companion.create(ServerConfig.getApiServer() + RemoteApi.BASE_URL, RemoteApi.class, new Interceptor[]{new SignInterceptor()});
    }

    @NotNull
    public static final NewsApi getRemoteApiV3() {
        return NetService.Companion.create(ServerConfig.getApiServer() + "remote-api-v3/", NewsApi.class, new Interceptor[]{new SignInterceptor()});
    }

    @NotNull
    public static final ApiService getRmcTodoApi() {
        return NetService.Companion.create(ServerConfig.getApiServer() + "rmctodo-api/", ApiService.class, new Interceptor[]{new SignInterceptor()});
    }

    @NotNull
    public static final String getPrivacyUrl() {
        // These URLs are fixed and do not follow ServerConfig.
        return "https://app.portal.example/privacy.html";
    }

    @NotNull
    public static final String getUserPrivacyUrl() {
        return "https://app.portal.example/user_privacy.html";
    }
}
