/*
 * Shows a services page with two image views, each opening an H5 screen on a fixed web address.
 * bindListeners wires both through getCachedView, which looks up views under the fragment's root
 * and keeps them in a map by id. onDestroyView empties the map so a later view is searched afresh.
 */
package cn.org.welmevan.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.org.welmevan.R;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.ui.activity.H5Activity;

import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class ServicesFragment extends BaseFragment implements View.OnClickListener {

    private HashMap viewCache;

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void loadData() {

    }

    /**
     * getCachedView returns null before the fragment's view exists, so this must run after the
     * view is created or the call throws.
     */
    @Override
    public void bindListeners() {
        this.getCachedView(R.id.iv_1).setOnClickListener(this);
        this.getCachedView(R.id.iv_2).setOnClickListener(this);
    }

    @Override
    public void onClick(@Nullable View v) {
        // A null view yields a null id, and neither branch below runs.
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == R.id.iv_2) {
            Intent intent = new Intent(context, H5Activity.class);
            intent.putExtra("web_url", "http://training.union.example/");
            startActivity(intent);
        }

        if (id != null && id == R.id.iv_1) {
            Intent intent = new Intent(context, H5Activity.class);
            intent.putExtra("web_url", "http://www.union.example/Home/Publication");
            startActivity(intent);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_services;
    }

    // Finds a view under the fragment's root once and caches it by id.
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A lookup that found nothing is stored as null too, so it is tried again on the next
        // call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // Without a root, nothing is cached and the caller gets null.
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the map keeps views from the destroyed layout from being returned for the next
        // one.
        this.clearViewCache();
    }
}
