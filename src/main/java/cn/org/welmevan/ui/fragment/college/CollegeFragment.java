/*
 * Shows a two-column grid of menu tiles and opens an in-development screen for a tile view passed
 * to onClick. Each tile pairs an icon and a title taken at the same index from two resource
 * arrays, which CollegeFragment_ViewBinding places in the fields along with the RecyclerView.
 * MapMenuAdapter receives the fragment manager as well as the tile list.
 */
package cn.org.welmevan.ui.fragment.college;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindArray;
import butterknife.BindView;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.MapMenuAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.SimpleImageTab;
import cn.org.welmevan.ui.fragment.common.InDevelopmentFragment;
import cn.org.welmevan.util.FragmentUtil;

import java.util.ArrayList;
import java.util.List;

public class CollegeFragment extends BaseFragment {
    @BindView(R.id.college_list)
    RecyclerView collegeList;
    /**
     * Holds drawable resource ids; its length sets how many tiles are built.
     */
    @BindArray(R.array.college_icons)
    TypedArray icons;
    /**
     * Holds string resource ids read at the same index as icons, so it needs at least as many
     * entries as icons.
     */
    @BindArray(R.array.college_titles)
    TypedArray titles;


    public static CollegeFragment newInstance() {
        Bundle args = new Bundle();

        CollegeFragment fragment = new CollegeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        collegeList.setLayoutManager(new GridLayoutManager(context, 2));
        List<SimpleImageTab> data = new ArrayList<>();
        // One tile per icon entry: with 6 icons, indexes 0 to 5 are read from both arrays. An
        // entry that is not a resource reference yields the default 0.
        for (int i = 0; i < icons.length(); i++) {
            data.add(new SimpleImageTab(icons.getResourceId(i, 0), titles.getResourceId(i, 0)));
        }
        collegeList.setAdapter(new MapMenuAdapter(R.layout.rv_item_college_menu, data, getFragmentManager()));
    }

    public void onClick(View view) {
        // Replaces whatever sits in R.id.container with a new InDevelopmentFragment, tagged with
        // the clicked view's tag. A view with no tag makes toString() throw a
        // NullPointerException.
        FragmentUtil.replaceFragmentWithAnimTag(R.id.container, getFragmentManager(), InDevelopmentFragment.newInstance(), view.getTag().toString());
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_college;
    }
}
