/*
 * Turns one BaseListResponse into a Flowable that either emits its list or fails with a
 * ResponseException carrying the response's code and message. It is meant for flatMap, which is
 * how ListResponseTransformer applies it.
 */
package cn.org.welmevan.base.rx;

import cn.org.welmevan.base.BaseListResponse;
import cn.org.welmevan.data.exception.ResponseException;

import io.reactivex.Flowable;
import io.reactivex.FlowableOperator;
import io.reactivex.functions.Function;
import io.reactivex.internal.util.EmptyComponent;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表响应数据映射转换器.
 */
@Deprecated
public class ListResponseMapper<T> implements Function<BaseListResponse<T>, Publisher<List<T>>> {

    @Override
    public Publisher<List<T>> apply(final BaseListResponse<T> response) throws Exception {
        List<T> data = response.data;
        // A null list becomes an empty one, so a successful reply with no data emits [] rather
        // than passing null to Flowable.just.
        if (data == null) {
            data = new ArrayList<>();
        }
        return Flowable.just(data).lift(new FlowableOperator<List<T>, List<T>>() {

            @Override
            public Subscriber<? super List<T>> apply(Subscriber<? super List<T>> subscriber) throws Exception {
                // Only code 0 counts as success; any other code, say 500, fails the stream with
                // that code and msg.
                if (response.code != 0) {
                    // The subscriber is subscribed to the error, and the data is cancelled unread.
                    Flowable.<List<T>>error(new ResponseException(response.code, response.msg)).subscribe(subscriber);
                    return EmptyComponent.asSubscriber();
                }
                return subscriber;
            }
        });
    }

}
