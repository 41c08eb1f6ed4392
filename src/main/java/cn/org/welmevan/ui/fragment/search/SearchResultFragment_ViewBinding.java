/*
 * Binds the no-result tip and the result list of a SearchResultFragment to their views by id and
 * clears both in unbind. unbind drops the target and throws if it is called again, so it can run
 * only once for each binding.
 */
package cn.org.welmevan.ui.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

public class SearchResultFragment_ViewBinding implements Unbinder {

    private SearchResultFragment target;

    @UiThread
    public SearchResultFragment_ViewBinding(SearchResultFragment target, View view) {
        this.target = target;
        // Each lookup throws if its id is missing from the layout or if its view has a different
        // type, so both views must be present.
        target.noResultTip = Utils.findRequiredViewAsType(view
                , R.id.no_result_tip, "field 'noResultTip'", TextView.class);
        target.searchResultList = Utils.findRequiredViewAsType(view
                , R.id.search_result_list, "field 'searchResultList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are set to null so that the fragment keeps no references to views from a
        // destroyed layout.
        target.noResultTip = null;
        target.searchResultList = null;
    }
}
