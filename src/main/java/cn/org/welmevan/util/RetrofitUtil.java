package cn.org.welmevan.util;

import retrofit2.Retrofit;

public class RetrofitUtil {

    /**
     * The main backend's Retrofit, the same instance as RetrofitClient.getRetrofit().
     */
    public static Retrofit get() {
        return RetrofitClient.getRetrofit();
    }
}
