/*
 * Creates Retrofit service interfaces, each backed by a fresh OkHttp client with fixed timeouts,
 * optional interceptors, Gson conversion and a custom call adapter factory.
 * MainThreadCallAdapterFactory wraps the RxJava2 adapter created with the io scheduler, so calls
 * subscribe on io. It then adds observeOn(main thread) to any Observable it produces. Other RxJava
 * return types pass through exactly as RxJava2 adapted them.
 */
package com.velneria.network

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * Builds Retrofit services whose Observables run their call on the io scheduler and deliver on
 * the main thread.
 */
class NetService {

    companion object {

        @JvmOverloads
        fun <T> create(baseUrl: String, clazz: Class<T>, interceptors: Array<Interceptor>? = null): T {
            val builder = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
            // Interceptors are added in array order, which is the order OkHttp runs them; a null
            // or empty array adds none.
            interceptors?.forEach { builder.addInterceptor(it) }
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(MainThreadCallAdapterFactory())
                .build()
                .create(clazz)
        }
    }

    private class MainThreadCallAdapterFactory : CallAdapter.Factory() {
        /**
         * createWithScheduler makes every adapted call subscribe on the io scheduler.
         */
        private val rxFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())

        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            @Suppress("UNCHECKED_CAST")
            val delegate = rxFactory.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
            return object : CallAdapter<Any, Any> {
                override fun responseType(): Type = delegate.responseType()

                override fun adapt(call: retrofit2.Call<Any>): Any {
                    val adapted = delegate.adapt(call)
                    // Only Observable is moved to the main thread; Single, Flowable, Maybe and
                    // Completable still deliver on the io thread.
                    return if (adapted is Observable<*>) adapted.observeOn(AndroidSchedulers.mainThread()) else adapted
                }
            }
        }
    }
}
