/*
 * Shows a full-screen filter dropdown whose options are loaded from the network for one
 * screenType, where 0, 1 and 2 map to the keys tag, school and clazz. The constructor inflates the
 * view, wires the list and window, and starts the request at once. The progress view is hidden
 * when the request finishes. A result replaces the list with a leading all entry and caps the list
 * height when there are many rows. Tapping an option marks it, reports screenType and the item to
 * the listener, and dismisses the popup. Tapping outside the list also dismisses it.
 */
package cn.org.welmevan.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.WorkerBigSchoolScreenAdapter;
import cn.org.welmevan.adapater.decoration.DividerItemDecoration;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ListResponseTransformer;
import cn.org.welmevan.data.model.workerbigshcool.WorkerBigSchoolScreenBean;
import cn.org.welmevan.api.BigSchoolApiService;
import cn.org.welmevan.util.DensityUtil;
import cn.org.welmevan.util.RetrofitClient;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkerScreenPopup extends PopupWindow implements BaseQuickAdapter.OnItemClickListener {
    RecyclerView recyclerView;
    RelativeLayout progressView;
    WorkerBigSchoolScreenAdapter adapter;
    private List<WorkerBigSchoolScreenBean> items = new ArrayList<>();
    BaseObserver<List<WorkerBigSchoolScreenBean>> subscription;
    Context context;
    private int screenType;
    private OnScreenSelectedListener listener;
    final View contentView;

    public WorkerScreenPopup(Context context, int screenType, OnScreenSelectedListener listener) {
        super(context);
        this.context = context;
        contentView = View.inflate(context, R.layout.ppw_worker_big_school_screen, null);
        this.screenType = screenType;
        this.listener = listener;
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setupPopup();
        loadScreenData();
    }

    private void loadScreenData() {
        String resource = null;
        // Any other screenType leaves resource null, and null is passed to loadScreenOptions as it
        // is.
        switch (screenType) {
            case 0://类型
                resource = "tag";
                break;
            case 1://校区
                resource = "school";
                break;
            case 2://时间
                resource = "clazz";
                break;
        }
        subscription = RetrofitClient.getSecondaryRetrofit().create(BigSchoolApiService.class)
                .loadScreenOptions(resource)
                .compose(new ListResponseTransformer<WorkerBigSchoolScreenBean>())
                .subscribeWith(new BaseObserver<List<WorkerBigSchoolScreenBean>>() {
                    @Override
                    public void onFinish() {
                        progressView.setVisibility(View.GONE);
                        // The field is assigned only after subscribeWith returns, so the null
                        // check covers a call that arrives before that assignment.
                        if (subscription != null && !subscription.isDisposed()) {
                            subscription.dispose();
                        }
                        super.onFinish();
                    }

                    @Override
                    public void onNext(List<WorkerBigSchoolScreenBean> beans) {
                        // The adapter was built over this same list, so it is filled in place and
                        // then handed back through setNewData.
                        items.clear();
                        items.addAll(beans);
                        // The all entry is built with -1 and sits at position 0. For example,
                        // screenType 1 gives 全部校区, and any value other than 0 or 1 gives 全部时间.
                        items.add(0, new WorkerBigSchoolScreenBean(-1, screenType == 0 ? "全部类型" :
                                (screenType == 1 ? "全部校区" : "全部时间")));
                        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                        // For example, 10 server rows plus the all entry make 11, which fixes the
                        // list at 409dp; 9 rows make 10, and the list wraps its content.
                        if (items.size() > 10) {
                            params.height = DensityUtil.dpToPx(context, 409f);
                        } else {
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        recyclerView.setLayoutParams(params);
                        adapter.setNewData(items);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position counts the prepended all entry, so position 0 selects it.
        this.adapter.setSelectedPosition(position);
        // listener is used without a null check, so the constructor must receive a non-null one.
        listener.onItemClick(this.screenType, items.get(position));
        dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && anchor != null) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // For example, with heightPixels 1920 and the anchor's visible bottom at 400, the
            // popup is 1520px plus the system navigation-bar height, filling the screen below the
            // anchor.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(h + anchor.getResources().getDimensionPixelSize(
                    anchor.getResources().getIdentifier("navigation_bar_height", "dimen", "android")));
            // This calls the three-argument overload, not this method, so it does not recurse.
            showAsDropDown(anchor, 0, 0);
        } else {
            super.showAsDropDown(anchor);
        }
    }

    protected void setupPopup() {
        initRecyclerView();
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    protected void initRecyclerView() {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        progressView = contentView.findViewById(R.id.progress);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        adapter = new WorkerBigSchoolScreenAdapter(items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Rows consume their own clicks through the adapter, so only taps on the surrounding area
        // reach this listener and close the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnScreenSelectedListener {
        void onItemClick(int screenType, WorkerBigSchoolScreenBean selectedItem);
    }
}
