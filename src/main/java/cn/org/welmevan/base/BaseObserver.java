package cn.org.welmevan.base;

import android.util.Log;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber of the Flowable calls. onFinish runs once the stream ends, after completion and after
 * an error alike. An error is only logged here; subclasses that tell the user override onError.
 */
public abstract class BaseObserver<T> extends DisposableSubscriber<T> {

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        Log.w("BaseObserver", e);
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public void onFinish() {
    }
}
