/*
 * Moves subscription and the network call to the IO scheduler, unwraps each response with
 * ListResponseMapper, and delivers the results on the Android main thread.
 */
package cn.org.welmevan.base.rx;

import cn.org.welmevan.base.BaseListResponse;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.util.List;

/**
 * 列表响应数据转换器.
 */
@Deprecated
public class ListResponseTransformer<T> implements FlowableTransformer<BaseListResponse<T>, List<T>> {

    @Override
    public Publisher<List<T>> apply(Flowable<BaseListResponse<T>> upstream) {
        // observeOn comes after flatMap, so the unwrapping still runs on the IO thread.
        return upstream
                .subscribeOn(Schedulers.io())
                .flatMap(new ListResponseMapper<T>())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
