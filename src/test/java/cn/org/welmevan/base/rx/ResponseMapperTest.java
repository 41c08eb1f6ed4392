/*
 * Checks the two mappers that unwrap backend envelopes parsed by Gson. For code 0 they emit the
 * data; a missing string becomes "" and a null list becomes an empty list. Any other code fails
 * with a ResponseException carrying the envelope's code and msg. The first two tests reach the
 * mappers through flatMap, and the third subscribes to the Publisher that apply returns.
 */
package cn.org.welmevan.base.rx;

import static org.junit.Assert.assertEquals;

import cn.org.welmevan.base.BaseListResponse;
import cn.org.welmevan.base.BaseResponse;
import cn.org.welmevan.data.exception.ResponseException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The mappers as the transformers use them, behind flatMap; hide() because the app's upstream is a
 * network call, never a constant that flatMap would subscribe to directly.
 */
public class ResponseMapperTest {

    @Test
    public void codeZeroUnwrapsDataAndFillsNullData() {
        BaseResponse<String> one = new Gson().fromJson("{\"code\":0,\"msg\":\"\",\"data\":\"ok\"}",
                new TypeToken<BaseResponse<String>>() { }.getType());
        // For a code 0 envelope only the data is emitted; the empty msg plays no part in the
        // result.
        Flowable.just(one).hide().flatMap(new ResponseMapper<String>()).test().assertValue("ok");

        BaseResponse<String> empty = new Gson().fromJson("{\"code\":0}", new TypeToken<BaseResponse<String>>() { }.getType());
        // Gson leaves data null when the field is absent, and the mapper emits "" in its place.
        // RxJava 2 does not allow null values.
        Flowable.just(empty).hide().flatMap(new ResponseMapper<String>()).test().assertValue("");

        BaseListResponse<String> list = new Gson().fromJson("{\"code\":0,\"data\":null}",
                new TypeToken<BaseListResponse<String>>() { }.getType());
        // With explicit null data, the list mapper emits an empty list rather than failing.
        Flowable.just(list).hide().flatMap(new ListResponseMapper<String>()).test()
                .assertValue(Collections.<String>emptyList());
    }

    @Test
    public void otherCodeFailsWithCodeAndMsg() {
        BaseListResponse<String> list = new Gson().fromJson("{\"code\":401,\"msg\":\"sign error\",\"data\":[\"a\"]}",
                new TypeToken<BaseListResponse<String>>() { }.getType());
        // The data is present but is ignored, because the non-zero code wins and no value may
        // arrive before the error.
        TestSubscriber<List<String>> sub = Flowable.just(list).hide().flatMap(new ListResponseMapper<String>()).test();
        sub.assertNoValues();
        sub.assertError(ResponseException.class);
        Throwable error = sub.errors().get(0);
        assertEquals(401, ((ResponseException) error).getCode());
        assertEquals("sign error", ((ResponseException) error).getMsg());
    }

    @Test
    public void otherCodeIsTheOnlySignalAfterSubscription() throws Exception {
        BaseListResponse<String> list = new Gson().fromJson("{\"code\":401,\"msg\":\"sign error\",\"data\":[\"a\"]}",
                new TypeToken<BaseListResponse<String>>() { }.getType());
        // Without flatMap in between, assertFailure also proves the error is the only signal, with
        // no value or completion before it. The same is checked for ResponseMapper with code 4.
        Flowable.fromPublisher(new ListResponseMapper<String>().apply(list)).test().assertFailure(ResponseException.class);
        BaseResponse<String> one = new Gson().fromJson("{\"code\":4,\"msg\":\"already bound\",\"data\":\"a\"}",
                new TypeToken<BaseResponse<String>>() { }.getType());
        Flowable.fromPublisher(new ResponseMapper<String>().apply(one)).test().assertFailure(ResponseException.class);
    }
}
