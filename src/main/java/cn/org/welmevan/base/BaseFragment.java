package cn.org.welmevan.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the Java fragments. Inflates getLayoutId() and binds its views, then runs the view hooks
 * (initView, initViews, setupViews, initData(Bundle)), the listener hooks (initListener,
 * initListeners, bindListeners, setupListeners), onSetupComplete, and the load hooks (loadData,
 * initData(), reload). Every hook is a no-op here, so a fragment overrides the names it uses.
 * With lazy loading on (the default) the load waits until the fragment is visible to the user (a
 * pager's current page); setLazyLoad(false)/setAutoLoad(false) load right after the setup.
 * bindToLifecycle() ends a request when the view is destroyed, and the disposable containers are
 * cleared then.
 */
public abstract class BaseFragment extends Fragment {

    private static final String DESTROY_VIEW = "destroyView";

    protected final String TAG = getClass().getSimpleName();

    protected Context context;
    protected View rootView;

    protected CompositeDisposable disposables = new CompositeDisposable();
    protected CompositeDisposable subscriptions = disposables;
    protected CompositeDisposable compositeDisposable = disposables;
    protected CompositeDisposable SubscriptionHelper = disposables;

    private final BehaviorSubject<String> lifecycle = BehaviorSubject.create();
    private boolean lazyLoad = true;
    private boolean loadPending;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        lifecycle.onNext("createView");
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initViews(savedInstanceState);
        setupViews(savedInstanceState);
        initData(savedInstanceState);
        initListener();
        initListeners();
        bindListeners();
        setupListeners();
        onSetupComplete();
        if (!lazyLoad || getUserVisibleHint()) {
            load();
        } else {
            loadPending = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && loadPending && getView() != null) {
            load();
        }
    }

    private void load() {
        loadPending = false;
        loadData();
        initData();
        reload();
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initViews(Bundle savedInstanceState) {
    }

    public void setupViews(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindListeners() {
    }

    public void setupListeners() {
    }

    public void onSetupComplete() {
    }

    public void loadData() {
    }

    public void initData() {
    }

    public void reload() {
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.lazyLoad = autoLoad;
    }

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bindUntilEvent(lifecycle, DESTROY_VIEW);
    }

    /**
     * Hands the result to EasyPermissions, which runs this fragment's @AfterPermissionGranted
     * methods for the request code again once everything asked for was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onDestroyView() {
        lifecycle.onNext(DESTROY_VIEW);
        clear(disposables);
        clear(subscriptions);
        clear(compositeDisposable);
        clear(SubscriptionHelper);
        super.onDestroyView();
    }

    private static void clear(CompositeDisposable disposable) {
        if (disposable != null) {
            disposable.clear();
        }
    }
}
