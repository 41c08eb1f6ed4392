/*
 * Shows a two-column grid of map entries. The grid has one entry per icon in the bound icon array,
 * and each entry is paired with the title id at the same index. The data is built once in
 * initView, and loadData does nothing.
 */
package cn.org.welmevan.ui.fragment.main;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.MapMenuAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.SimpleImageTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图
 */
public class MapFragment extends BaseFragment {

    @BindView(R.id.map_list)
    RecyclerView mapList;
    @BindArray(R.array.map_btn_icons)
    TypedArray icons;
    @BindArray(R.array.map_view_titles)
    TypedArray titles;
    @SuppressLint("StaticFieldLeak")
    private static volatile MapFragment instance = null;


    /**
     * Double-checked lazy singleton that locks on the AdviceFragment class object.
     */
    public static MapFragment getInstance() {
        if (instance == null) {
            synchronized (AdviceFragment.class) {
                if (instance == null) {
                    instance = new MapFragment();
                    Bundle args = new Bundle();
                    instance.setArguments(args);
                }
            }
        }
        return instance;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mapList.setLayoutManager(new GridLayoutManager(context, 2));
        List<SimpleImageTab> data = new ArrayList<>();
        // The loop length follows the icons array; for example, 5 icons fill the two-column grid
        // as rows of 2, 2 and 1.
        for (int i = 0; i < icons.length(); i++) {
           data.add(new SimpleImageTab(icons.getResourceId(i,0),titles.getResourceId(i,0)));
        }
        mapList.setAdapter(new MapMenuAdapter((data)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    public void initListener() {

    }
}
