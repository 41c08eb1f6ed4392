/*
 * OkHttp interceptor that rewrites each outgoing request's URL. It sets appKey and a millisecond
 * timestamp, then collects every query parameter and, for form bodies, every form field into one
 * map. The sign computed from that map is appended as a further query parameter, and the body
 * passes on unchanged.
 */
package cn.org.welmevan.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds appKey and timestamp to the query, then a sign over all query parameters plus the fields of
 * a form body (ApiSigner.signStrings).
 */
public class SignInterceptor implements Interceptor {

    public static final String APP_KEY = "YOUR_APP_KEY";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url().newBuilder()
                .setQueryParameter("appKey", APP_KEY)
                .setQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()))
                .build();
        Map<String, String> params = new HashMap<>();
        // The map is keyed by name: a repeated query name contributes only its first value, and a
        // form field with the same name as a query parameter overwrites it.
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                params.put(form.name(i), form.value(i));
            }
        }
        // The sign is computed after appKey and timestamp are in the URL, so both are covered by
        // it.
        url = url.newBuilder().setQueryParameter("sign", ApiSigner.signStrings(params)).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
