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

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the Kotlin fragments: inflates getLayoutResId(), then runs init, initData and
 * initListener once the view exists. The transformers (bindToLifecycle and its other names) end a
 * request when the view is destroyed, and the disposable containers are cleared then.
 */
public abstract class BaseSupportFragment extends Fragment {

    private static final String DESTROY_VIEW = "destroyView";

    protected Context mContext;
    protected Context hostContext;
    protected View rootView;

    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected CompositeDisposable SubscriptionHelper = compositeDisposable;
    protected CompositeDisposable subscriptionHelper = compositeDisposable;

    private final BehaviorSubject<String> lifecycle = BehaviorSubject.create();

    protected abstract int getLayoutResId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        hostContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        lifecycle.onNext("createView");
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(savedInstanceState);
        initData();
        initListener();
    }

    public void init(Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * This base has no optional feature of its own (loading overlay, lazy loading) to switch.
     */
    public void setFeatureEnabled(boolean enabled) {
    }

    /**
     * The fragment's view; it throws before onCreateView and after onDestroyView, when there is none.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bindUntilEvent(lifecycle, DESTROY_VIEW);
    }

    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    public <T> LifecycleTransformer<T> lifecycleTransformer() {
        return bindToLifecycle();
    }

    public <T> LifecycleTransformer<T> autoUnsubscribeTransformer() {
        return bindToLifecycle();
    }

    public <T> LifecycleTransformer<T> transformer() {
        return bindToLifecycle();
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
        compositeDisposable.clear();
        if (SubscriptionHelper != null) {
            SubscriptionHelper.clear();
        }
        if (subscriptionHelper != null) {
            subscriptionHelper.clear();
        }
        super.onDestroyView();
    }
}
