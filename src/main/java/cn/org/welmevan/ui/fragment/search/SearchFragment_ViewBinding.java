/*
 * Binds the read-record list of a SearchFragment to the view with id search_read_record_list and
 * clears it again in unbind. A second unbind throws, because the target has already been dropped.
 */
package cn.org.welmevan.ui.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

public class SearchFragment_ViewBinding implements Unbinder {

    private SearchFragment target;

    @UiThread
    public SearchFragment_ViewBinding(SearchFragment target, View view) {
        this.target = target;
        // Throws when the layout has no view with this id, or when that view is not a
        // RecyclerView.
        target.searchReadRecordList = Utils.findRequiredViewAsType(view
                , R.id.search_read_record_list, "field 'searchReadRecordList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchReadRecordList = null;
    }
}
