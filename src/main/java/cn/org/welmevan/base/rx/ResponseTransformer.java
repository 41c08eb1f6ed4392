/*
 * Runs the subscription on the IO scheduler, and ResponseMapper then unwraps each BaseResponse or
 * turns it into an error. Results are delivered on the Android main thread.
 */
package cn.org.welmevan.base.rx;

import cn.org.welmevan.base.BaseResponse;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * 一般响应数据转换器.
 */
@Deprecated
public class ResponseTransformer<T> implements FlowableTransformer<BaseResponse<T>, T> {

    @Override
    public Publisher<T> apply(Flowable<BaseResponse<T>> upstream) {
        return upstream
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseMapper<T>())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
