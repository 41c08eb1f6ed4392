/*
 * Fixes one order for every screen: the layout is set and its views bound before the top bar is
 * looked up, and the three hooks run last so they can use bound views and topBar. A
 * BehaviorSubject of event names drives the request transformers, and the four disposable fields
 * start as one shared container.
 */
package cn.org.welmevan.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import butterknife.ButterKnife;
import cn.org.welmevan.R;
import cn.org.welmevan.ui.view.TopBar;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Base of the app's screens: sets the layout (getLayoutId, or getLayoutResId from Kotlin
 * subclasses), binds its views, finds the top bar (id topbar; its left action goes back), then
 * runs init, initData and initListener. Requests composed with bindToLifecycle() (or
 * bindLifecycle()/transformer()) end when the activity is destroyed, and the disposable
 * containers are cleared then.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String DESTROY = "destroy";

    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;
    protected Context context;
    protected TopBar topBar;

    /**
     * The next three fields start as this same container, so anything added through any of them is
     * cleared together; a subclass that assigns a new container to one field is still cleared,
     * because onDestroy clears each field.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    protected CompositeDisposable subscriptions = disposables;
    protected CompositeDisposable compositeDisposable = disposables;
    protected CompositeDisposable mCompositeDisposable = disposables;

    /**
     * Holds the last event name; a BehaviorSubject replays it, so a stream bound after onDestroy
     * sees "destroy" at once and ends.
     */
    private final BehaviorSubject<String> lifecycle = BehaviorSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        context = this;
        lifecycle.onNext("create");
        // getLayoutId falls back to getLayoutResId, whose default 0 names no layout, so a subclass
        // overrides one of them.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Looked up only after setContentView; a layout with no topbar view gives null, and the
        // back action is skipped.
        topBar = findViewById(R.id.topbar);
        if (topBar != null) {
            topBar.doOnActionClicked(new Function3<View, TopBar, TopBar.Action, Unit>() {
                @Override
                public Unit invoke(View view, TopBar bar, TopBar.Action action) {
                    if (action == TopBar.Action.ACTION_LEFT) {
                        onBackPressed();
                    }
                    // Function3 is Kotlin's function type, so invoke must return Unit.INSTANCE.
                    return Unit.INSTANCE;
                }
            });
        }
        init(savedInstanceState);
        initData();
        initListener();
    }

    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    public void init(Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public void initListener() {
    }

    @Override
    public void onClick(View v) {
    }

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bindUntilEvent(lifecycle, DESTROY);
    }

    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    public <T> LifecycleTransformer<T> transformer() {
        return bindToLifecycle();
    }

    @Override
    protected void onDestroy() {
        // Sent before the containers are cleared and before super.onDestroy, so bound streams end
        // while the activity still exists.
        lifecycle.onNext(DESTROY);
        disposables.clear();
        subscriptions.clear();
        compositeDisposable.clear();
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
