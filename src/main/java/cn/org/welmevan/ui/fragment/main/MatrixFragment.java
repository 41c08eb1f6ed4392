/*
 * Shows the matrix list. The list has one entry per string in the title array, and each entry
 * pairs the icon and title resource ids found at the same index. All content is built in initView.
 * loadData, onClick and onResume add nothing beyond the base behaviour.
 */
package cn.org.welmevan.ui.fragment.main;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.MatrixAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.SimpleImageTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 阵地服务管理页
 */
public class MatrixFragment extends BaseFragment {

    @SuppressLint("StaticFieldLeak")
    private static volatile MatrixFragment instance = null;
    @BindView(R.id.matrix_list)
    RecyclerView matrixList;
    @BindArray(R.array.matrix_list_item_title)
    TypedArray matrixTitles;
    @BindArray(R.array.matrix_list_item_icon)
    TypedArray matrixIcons;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Double-checked lazy singleton that locks on the AdviceFragment class object.
     */
    public static MatrixFragment getInstance() {
        if (instance == null) {
            synchronized (AdviceFragment.class) {
                if (instance == null) {
                    instance = new MatrixFragment();
                    Bundle args = new Bundle();
                    instance.setArguments(args);
                }
            }
        }
        return instance;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The entry count comes from reading the title resource as a plain string array, while the
        // ids are read from the typed arrays bound to the same resources. For example, 6 titles
        // produce 6 entries, each taking icon i and title i.
        String[] titles =  getResources().getStringArray(R.array.matrix_list_item_title);
        List<String> titleList = Arrays.asList(titles);
        List<SimpleImageTab> data = new ArrayList<>();
        for (int i = 0; i < titleList.size() ; i++) {
            // getResourceId falls back to 0 when the entry at index i is not a resource reference.
            data.add(new SimpleImageTab(matrixIcons.getResourceId(i,0),matrixTitles.getResourceId(i,0)));
        }
        MatrixAdapter adapter = new MatrixAdapter(data);

        matrixList.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_matrix;
    }

    @Override
    public void initListener() {

    }


    @OnClick({})
    public void onClick(View view) {
    }
    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }



}
