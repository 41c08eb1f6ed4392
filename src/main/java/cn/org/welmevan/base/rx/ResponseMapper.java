/*
 * Turns one BaseResponse into a Flowable that emits its data, or fails with a ResponseException
 * built from the response's code and message; ResponseTransformer applies it through flatMap.
 */
package cn.org.welmevan.base.rx;

import cn.org.welmevan.base.BaseResponse;
import cn.org.welmevan.data.exception.ResponseException;

import io.reactivex.Flowable;
import io.reactivex.FlowableOperator;
import io.reactivex.functions.Function;
import io.reactivex.internal.util.EmptyComponent;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * 一般响应数据映射转换器.
 */
@Deprecated
public class ResponseMapper<T> implements Function<BaseResponse<T>, Publisher<T>> {

    @Override
    public Publisher<T> apply(final BaseResponse<T> response) throws Exception {
        T data = response.data;
        // Null data is replaced with an empty string only when the response's runtime class has
        // Object as its direct, non-generic superclass. The cast is unchecked, so that string
        // reaches the subscriber whatever T is.
        if (data == null && response.getClass().getGenericSuperclass() == Object.class) {
            data = (T) "";
        }
        return Flowable.just(data).lift(new FlowableOperator<T, T>() {

            @Override
            public Subscriber<? super T> apply(Subscriber<? super T> subscriber) throws Exception {
                // Success is code 0 only; any other value replaces the emission with an error.
                if (response.code != 0) {
                    // The subscriber is subscribed to the error, and the data is cancelled unread.
                    Flowable.<T>error(new ResponseException(response.code, response.msg)).subscribe(subscriber);
                    return EmptyComponent.asSubscriber();
                }
                return subscriber;
            }
        });
    }

}
