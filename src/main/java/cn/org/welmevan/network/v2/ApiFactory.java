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

import kotlin.jvm.JvmStatic;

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
    @JvmStatic
    public static final HuodongApi getHuodongApi() {
        NetService.Companion companion = NetService.Companion;
        // HuodongApi uses its own absolute BASE_URL, not ServerConfig, and gets no
        // SignInterceptor; the interceptors and timeouts take their defaults.
        return (HuodongApi) NetService.Companion.create(HuodongApi.BASE_URL, HuodongApi.class);
    }

    @NotNull
    @JvmStatic
    public static final RealNameApi getRealNameApi() {
        NetService.Companion companion = NetService.Companion;
        StringBuilder sb = new StringBuilder();
        // The base URL is the server from ServerConfig plus a relative path. The path keeps its
        // trailing slash because Retrofit rejects base URLs without one.
        sb.append(ServerConfig.getApiServer());
        sb.append(RealNameApi.BASE_URL);
        // The interceptor array is explicit, so signing applies, while the timeouts take their
        // defaults.
        return (RealNameApi) NetService.Companion.create(sb.toString(), RealNameApi.class, new Interceptor[]{new SignInterceptor()});
    }

    @NotNull
    @JvmStatic
    public static final RemoteApi getRemoteApi() {
        NetService.Companion companion = NetService.Companion;
        StringBuilder sb = new StringBuilder();
        sb.append(ServerConfig.getApiServer());
        sb.append(RemoteApi.BASE_URL);
        return (RemoteApi) NetService.Companion.create(sb.toString(), RemoteApi.class, new Interceptor[]{new SignInterceptor()});
    }

    @NotNull
    @JvmStatic
    public static final NewsApi getRemoteApiV3() {
        NetService.Companion companion = NetService.Companion;
        StringBuilder sb = new StringBuilder();
        sb.append(ServerConfig.getApiServer());
        sb.append("remote-api-v3/");
        return (NewsApi) NetService.Companion.create(sb.toString(), NewsApi.class, new Interceptor[]{new SignInterceptor()});
    }

    @NotNull
    @JvmStatic
    public static final ApiService getRmcTodoApi() {
        NetService.Companion companion = NetService.Companion;
        StringBuilder sb = new StringBuilder();
        sb.append(ServerConfig.getApiServer());
        sb.append("rmctodo-api/");
        return (ApiService) NetService.Companion.create(sb.toString(), ApiService.class, new Interceptor[]{new SignInterceptor()});
    }

    @NotNull
    @JvmStatic
    public static final String getPrivacyUrl() {
        // These URLs are fixed and do not follow ServerConfig.
        return "https://app.portal.example/privacy.html";
    }

    @NotNull
    @JvmStatic
    public static final String getUserPrivacyUrl() {
        return "https://app.portal.example/user_privacy.html";
    }
}
