/*
 * Drives DefObserver, BaseObserver and LoadingObserver with RxJava streams and records which hooks
 * fire, and in what order, into plain lists that each test then compares. The success and failure
 * cases feed hand-built BaseResponse values through Observable.just, which is synchronous, so
 * every hook has run before the assertions without any waiting. The exception case instead makes
 * real HTTP calls, built by NetService from @GET interfaces, against the server that startStandIn
 * brings up once per class. It polls the main looper until each call's onFinish has run. The
 * loading case builds a Robolectric activity so the observer's dialog has a window to show in.
 */
package cn.org.welmevan.network.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.velneria.network.NetService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.data.model.UIConfig;
import cn.org.welmevan.network.v2.user.NewsApi;
import cn.org.welmevan.standin.StandInServer;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The observers' dispatch rules: DefObserver's success (code 0 and 200), failure and exception
 * reasons, BaseObserver's onFinish and LoadingObserver's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DefObserverTest {

    /**
     * Requests made against the running server only to provoke errors: wrongShape reads an
     * existing path into a type whose data is a list, and missing asks for a path the server
     * doesn't have.
     */
    interface ProbeApi {
        /** JSON of another shape: the catalog's data is an object, not a list. */
        @GET("remote-api/loadAllCatalog.do")
        Observable<BaseResponse<List<UIConfig>>> wrongShape();

        /**
         * The test expects this call to be reported as BAD_NETWORK, not PARSE_ERROR.
         */
        @GET("no-such-path.do")
        Observable<BaseResponse<List<UIConfig>>> missing();
    }

    /**
     * Shared by every test in the class; its baseUrl() is the root that ProbeApi is created
     * against.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        // Runs once before any test, so the HTTP calls in
        // failedRequestsReachOnExceptionWithTheirReason have a server to answer them.
        server = StandInServer.ensureStarted();
    }

    /**
     * Builds the only input DefObserver sees in the success and failure tests; for example,
     * response(4, "already bound", null) is a failure that carries no data.
     */
    private static BaseResponse<String> response(int code, String msg, String data) {
        BaseResponse<String> response = new BaseResponse<>();
        response.setCode(code);
        response.setMsg(msg);
        response.setData(data);
        return response;
    }

    @Test
    public void successGoesToHandleSuccessAndOnSuccessFailureToHandleFailAndOnFail() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        // Two items with codes 0 and 200 both reach onSuccess in turn, and finish is recorded only
        // after both, when the stream completes.
        Observable.just(response(0, "", "a"), response(200, "", "b")).subscribe(new DefObserver<String>(context, false) {
            @Override
            protected void onSuccess(String data) {
                events.add("onSuccess " + data);
            }

            @Override
            protected void onFinish() {
                events.add("finish");
            }
        });
        // A subclass may hook handleSuccess instead of onSuccess; this one still receives "c", and
        // it adds no finish event because it doesn't override onFinish.
        Observable.just(response(0, "", "c")).subscribe(new DefObserver<String>(context, false) {
            @Override
            protected void handleSuccess(String data) {
                events.add("handleSuccess " + data);
            }
        });
        // The order also spans subscriptions: the first observer's finish comes before anything
        // from the second, since each synchronous stream ends before the next subscribe.
        assertEquals(Arrays.asList("onSuccess a", "onSuccess b", "finish", "handleSuccess c"), events);

        final List<Object> failures = new ArrayList<>();
        // Code 4 is neither 0 nor 200, so both observers below take the failure path with this
        // same object.
        BaseResponse<String> failed = response(4, "already bound", null);
        // onSuccess is overridden too, so a failure routed the wrong way would add "success" and
        // break the size check below.
        Observable.just(failed).subscribe(new DefObserver<String>(context, false) {
            @Override
            protected void onSuccess(String data) {
                failures.add("success");
            }

            @Override
            protected void onFail(BaseResponse<String> response) {
                failures.add(response);
            }
        });
        // handleFail takes BaseResponse<?> rather than the typed response, and assertSame checks
        // that it gets the very same instance.
        Observable.just(failed).subscribe(new DefObserver<String>(context, false) {
            @Override
            protected void handleFail(BaseResponse<?> response) {
                failures.add(response);
            }
        });
        assertEquals(2, failures.size());
        assertSame(failed, failures.get(0));
        assertSame(failed, failures.get(1));
    }

    /**
     * The suppression covers the raw Observable cast that lets one observer type subscribe to
     * calls with different response types.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void failedRequestsReachOnExceptionWithTheirReason() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<Object> reasons = new ArrayList<>();
        final List<String> finished = new ArrayList<>();
        // ProbeApi points at the running server, while NewsApi below is given a base URL where
        // nothing is expected to listen, which should give CONNECT_ERROR.
        ProbeApi probe = NetService.Companion.create(server.baseUrl(), ProbeApi.class);
        // The order of the calls fixes the order of the expected reasons: connection failure,
        // wrong JSON shape, missing path.
        List<Observable<? extends BaseResponse<?>>> calls = Arrays.<Observable<? extends BaseResponse<?>>>asList(
                NetService.Companion.create("http://127.0.0.1:1/", NewsApi.class).getUIConfig(),
                probe.wrongShape(),
                probe.missing());
        for (int n = 0; n < calls.size(); n++) {
            ((Observable) calls.get(n)).subscribe(new DefObserver<Object>(context, false) {
                @Override
                protected void onException(ExceptionReason reason, Throwable e) {
                    reasons.add(reason);
                }

                @Override
                protected void onFinish() {
                    finished.add("finish");
                }
            });
            // One call at a time, so the reasons come in the order of the calls.
            for (int i = 0; i < 200 && finished.size() <= n; i++) {
                // Each round runs the work posted to the main looper and then sleeps 50 ms so the
                // network call can progress; 200 rounds cap the wait at about 10 seconds per call.
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        }
        assertEquals(Arrays.<Object>asList(DefObserver.ExceptionReason.CONNECT_ERROR,
                DefObserver.ExceptionReason.PARSE_ERROR, DefObserver.ExceptionReason.BAD_NETWORK), reasons);
        // Every failed call still ends with onFinish, exactly once each.
        assertEquals(3, finished.size());
    }

    /**
     * BaseObserver is subscribed to Flowables here, and onFinish must follow onComplete for the
     * first stream and onError for the second.
     */
    @Test
    public void baseObserverFinishesAfterCompletionAndAfterError() {
        final List<String> events = new ArrayList<>();
        Flowable.just(1).subscribeWith(new BaseObserver<Integer>() {
            @Override
            public void onNext(Integer value) {
                events.add("next " + value);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        // The error stream emits no item, so its only event is the finish that follows the error,
        // recorded after the first stream's events.
        Flowable.<Integer>error(new IllegalStateException()).subscribeWith(new BaseObserver<Integer>() {
            @Override
            public void onNext(Integer value) {
                events.add("next " + value);
            }

            @Override
            public void onFinish() {
                events.add("finish after error");
            }
        });
        assertEquals(Arrays.asList("next 1", "finish", "finish after error"), events);
    }

    @Test
    public void loadingObserverShowsItsDialogUntilTheStreamEndsWithoutItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is shown as soon as the observer is constructed, before any subscription.
        LoadingObserver<String> observer = new LoadingObserver<String>(activity) {
            @Override
            protected boolean shouldTransform(String value) {
                return true;
            }

            @Override
            protected void handleResult(String result) {
            }
        };
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // An empty stream completes with no onNext, so handleResult never runs; the dialog must
        // still be dismissed on completion.
        Observable.<String>empty().subscribe(observer);
        assertFalse(dialog.isShowing());
    }
}
