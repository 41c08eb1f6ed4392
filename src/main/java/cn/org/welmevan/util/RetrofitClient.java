/*
 * Holds process-wide Retrofit instances for two backends. Both are built over one shared OkHttp
 * client with Gson conversion and RxJava2 call adapters. initClient rebuilds both from the current
 * ServerConfig addresses, and the getters build them lazily on first use. All three methods are
 * synchronized on the class, so a rebuild and a getter call cannot interleave.
 */
package cn.org.welmevan.util;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instances of the main backend (MainApiService, LawApiService) and of the workers'
 * university backend (BigSchoolApiService). GzTradeunionApplication calls initClient at start-up.
 */
public class RetrofitClient {

    /**
     * The main backend address as of the last initClient; changing the system property has no
     * effect here until initClient runs again.
     */
    public static String baseUrl;

    public static Retrofit retrofit;

    private static Retrofit secondaryRetrofit;

    /**
     * Can be called again to rebuild both instances with new addresses. Services already created
     * from the old instances keep the old address.
     */
    public static synchronized void initClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // ServerConfig's defaults end in "/", which Retrofit requires of a base URL that has a
        // path.
        baseUrl = ServerConfig.getApiServer();
        retrofit = build(client, baseUrl);
        secondaryRetrofit = build(client, ServerConfig.getSchoolServer());
    }

    private static Retrofit build(OkHttpClient client, String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // This rebuilds both instances, not only the missing one; getSecondaryRetrofit does
            // the same.
            initClient();
        }
        return retrofit;
    }

    public static synchronized Retrofit getSecondaryRetrofit() {
        if (secondaryRetrofit == null) {
            initClient();
        }
        return secondaryRetrofit;
    }
}
