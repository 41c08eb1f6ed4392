/*
 * Moves subscription to the IO scheduler and delivery to the Android main thread without touching
 * the items, for streams that need no response unwrapping.
 */
package cn.org.welmevan.base.rx;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * 无数据调度转换器.
 * <p>指定起始在子线程运行，后续在主线程运行.</p>
 */
@Deprecated
public class SchedulerTransformer<T> implements FlowableTransformer<T, T> {

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        return upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
